/*
 * Runnable that, when run, hands a received message's id and payload to the TaskDispatcher
 * singleton and logs the dispatch result if debug logging is enabled.
 */
package unnamed;

public final class MessageReceivedTask implements Runnable {
    public final long messageId;
    public final byte[] payload;

    public MessageReceivedTask(long messageId, byte[] payload) {
        this.messageId = messageId;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onMessageReceived ret: ", TaskDispatcher.getInstance().dispatchMessage(this.messageId, this.payload)));
    }
}
