/*
 * Channel contract: checks a callback, sends a message with bytes, accepts callbacks.
 */
package unnamed;

public interface ChannelListener {
    boolean canHandle(DataCallback callback);
    int send(String msg, byte[] data);
    void onAccepted(DataCallback accepted);
}
