package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Builds a super clipboard TLV parcel. Each entry is one ByteBuffer allocated to its exact size;
 * totalLength is the sum of their sizes. The caller adds the version header and joins the buffers.
 */
public final class TlvPacket {
    public int version;
    public final LinkedList<ByteBuffer> buffers = new LinkedList<>();
    public int totalLength;

    /**
     * Appends one entry: tag byte, length bytes, then the UTF-8 bytes of value. A null value adds
     * an empty entry.
     */
    public final void addString(int tag, String value) {
        byte[] valueBytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        byte[] lengthBytes = HandoffUtils.lengthToBytes(valueBytes.length);
        int size = lengthBytes.length + 1 + valueBytes.length;
        byte[] tagBytes = HandoffUtils.intToBytes(tag);
        buffers.add(ByteBuffer.allocate(size).put(tagBytes[0]).put(lengthBytes).put(valueBytes));
        totalLength += size;
    }
}
