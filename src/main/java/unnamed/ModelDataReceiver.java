/*
 * Receives raw bytes from a channel, parses them into clipboard payloads and passes each one to
 * MultiTypeHolder.handleClipboardResponse once a dispatcher is set. Until then it keeps up to 50
 * payloads in a queue. The constructor registers this object with the channel, so callbacks can
 * arrive as soon as construction finishes.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

public final class ModelDataReceiver implements DataCallback {
    public final ChannelListener channel;
    public final HandoffUtils analyser;
    public final ArrayBlockingQueue pendingModels;
    public MultiTypeHolder dispatcher;

    public ModelDataReceiver(ClipCipherConfig channel, ClipStateHolder analyser) {
        this.channel = channel;
        this.analyser = analyser;
        this.pendingModels = new ArrayBlockingQueue(50);

        channel.registerDataCallback(this);
    }

    @Override
    public final synchronized void onDataReceived(byte[] data, int offset, int length, String sourceId) {
        ClipPayload responseModel = analyser.parseTlvMessage(data, offset, length);
        if (responseModel == null) {
            HandoffUtils.logHandoverWarn("SuperClipboard-ModelChannel", "onDataRead analyse data failed: model is null");
            return;
        }

        if (dispatcher != null) {
            MultiTypeHolder.handleClipboardResponse(responseModel);
        } else if (pendingModels.size() < 50) {
            pendingModels.add(responseModel);
        }
    }
}
