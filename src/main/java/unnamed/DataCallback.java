/*
 * Callback contract for receiving a slice of a byte array along with a string tag.
 */
package unnamed;

public interface DataCallback {
    void onDataReceived(byte[] data, int offset, int length, String tag);
}
