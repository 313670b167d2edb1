package unnamed;

/**
 * What the channel listener hands on to a session: data that arrived on its channel and the
 * results of its own sends.
 */
public interface SessionCallback {
    void onAudioReceived(byte[] data);

    void onBytesReceived(byte[] data);

    void onCommandReceived(byte[] data);

    int onMessageReceived(byte[] data);

    void onStreamReceived(byte[] data);

    void onVideoReceived(byte[] data);

    void onSendAudioResult(int audioId, int result);

    void onSendBytesResult(int bytesId, int result);

    void onSendCommandResult(int cmdId, int result);

    void onSendMessageResult(int msgId, int result);

    void onSendStreamResult(int streamId, int result);

    void onSendVideoResult(int videoId, int result);
}
