package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Sink-side parser of the super clipboard TLV parcel built by
 * SuperClipboardManager.handleRequestClipboardData: a 2-byte big-endian version, then entries of
 * one tag byte, the length bytes of HandoffUtils.lengthToBytes (big-endian) and the value. Tags:
 * 1 plain text, 2 HTML, 3 image bytes, 4 image path, 5 HTML's plain text.
 */
public final class ClipStateHolder extends HandoffUtils {
    public static final Object LOCK = new Object();
    public static ClipStateHolder instance;

    /**
     * Returns null when the slice is too short for the header or an entry runs past its end.
     * Image entries (tags 3 and 4) are skipped: the paste carries the text forms only.
     */
    @Override
    public ClipPayload parseTlvMessage(byte[] data, int offset, int length) {
        if (data == null || offset < 0 || length < 2 || offset + length > data.length) {
            logHandoverWarn("SuperClipboard-NBParcelerImp", "parseTlvMessage: data is invalid");
            return null;
        }
        int end = offset + length;
        int version = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
        logHandoverInfo("SuperClipboard-NBParcelerImp", "parseTlvMessage version=" + version);
        int lengthSize = lengthToBytes(0).length;
        ClipPayload payload = new ClipPayload();
        int pos = offset + 2;
        while (pos < end) {
            int tag = data[pos] & 0xFF;
            pos++;
            if (pos + lengthSize > end) {
                logHandoverWarn("SuperClipboard-NBParcelerImp", "parseTlvMessage: length is truncated");
                return null;
            }
            long valueLength = 0L;
            for (int i = 0; i < lengthSize; i++) {
                valueLength = (valueLength << 8) | (data[pos + i] & 0xFF);
            }
            pos += lengthSize;
            if (valueLength < 0 || valueLength > end - pos) {
                logHandoverWarn("SuperClipboard-NBParcelerImp", "parseTlvMessage: value is truncated");
                return null;
            }
            int size = (int) valueLength;
            switch (tag) {
                case 1:
                    payload.plainText = new String(data, pos, size, StandardCharsets.UTF_8);
                    break;
                case 2:
                    payload.htmlText = new String(data, pos, size, StandardCharsets.UTF_8);
                    payload.isHtml = true;
                    break;
                case 5:
                    payload.htmlData = new String(data, pos, size, StandardCharsets.UTF_8);
                    break;
                default:
                    logHandoverDebug("SuperClipboard-NBParcelerImp");
                    break;
            }
            pos += size;
        }
        return payload;
    }
}
