/*
 * Holds one clipboard transfer failure record whose mType picks between two layouts: type 0
 * reports the paste app, and any other type reports the copy app, in both toJson and toString.
 * Callers fill the public fields after construction, then serialize the entry with toJson or log
 * it with toString.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClipboardFailedEntry implements JsonConvertible {
    public long mDataLength;
    public int mErrorCode;
    public int mRecvDeviceType;
    public int mSendDeviceType;
    /**
     * Fixed at construction; 0 selects the paste-side keys and labels, and every other value
     * selects the copy-side ones.
     */
    public final int mType;
    public String mAppName;

    /**
     * Only type 1 presets both device types to -1; other types leave them at 0 until they are set.
     * Every type starts with a data length of -1.
     */
    public ClipboardFailedEntry(int i) {
        this.mType = i;
        if (i != 1) {
            this.mDataLength = -1;
            return;
        }
        this.mSendDeviceType = -1;
        this.mRecvDeviceType = -1;
        this.mDataLength = -1;
    }

    @Override
    public final JSONObject toJson() {
        // Both branches build the same five keys. Only the app key (PASTE_APP for type 0, COPY_APP
        // otherwise) and the log tag differ.
        switch (this.mType) {
            case 0:
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("PASTE_APP", this.mAppName);
                    jSONObject.put("SEND_DEVICE_TYPE", this.mSendDeviceType);
                    jSONObject.put("RECV_DEVICE_TYPE", this.mRecvDeviceType);
                    jSONObject.put("DATA_LENGTH", this.mDataLength);
                    jSONObject.put("ERROR_CODE", this.mErrorCode);
                } catch (JSONException e) {
                    HandoffUtils.logHandoverError("DfxClipBoardCopyFailed", "create UeContinuityFailedEntry json obj fail");
                }
                return jSONObject;
            default:
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("COPY_APP", this.mAppName);
                    jSONObject2.put("SEND_DEVICE_TYPE", this.mSendDeviceType);
                    jSONObject2.put("RECV_DEVICE_TYPE", this.mRecvDeviceType);
                    jSONObject2.put("DATA_LENGTH", this.mDataLength);
                    jSONObject2.put("ERROR_CODE", this.mErrorCode);
                } catch (JSONException e2) {
                    HandoffUtils.logHandoverError("DfxSendClipBoardDataFailed", "create UeContinuityFailedEntry json obj fail");
                }
                return jSONObject2;
        }
    }

    @Override
    public final String toString() {
        // Type 0 renders as DfxRecvClipBoardDataFailed with mPasteApp, and other types as
        // DfxSendClipBoardDataFailed with mCopyApp. The error code and closing brace are appended
        // through StringUtils.concat.
        switch (this.mType) {
            case 0:
                StringBuilder sb = new StringBuilder("DfxRecvClipBoardDataFailed{mPasteApp = ");
                sb.append(this.mAppName);
                sb.append(", mSendDeviceType = ");
                sb.append(this.mSendDeviceType);
                sb.append(", mRecvDeviceType = ");
                sb.append(this.mRecvDeviceType);
                sb.append(", mDataLength = ");
                sb.append(this.mDataLength);
                sb.append(", mErrorCode = ");
                return StringUtils.concat(sb, this.mErrorCode, '}');
            default:
                StringBuilder sb2 = new StringBuilder("DfxSendClipBoardDataFailed{mCopyApp = ");
                sb2.append(this.mAppName);
                sb2.append(", mSendDeviceType = ");
                sb2.append(this.mSendDeviceType);
                sb2.append(", mRecvDeviceType = ");
                sb2.append(this.mRecvDeviceType);
                sb2.append(", mDataLength = ");
                sb2.append(this.mDataLength);
                sb2.append(", mErrorCode = ");
                return StringUtils.concat(sb2, this.mErrorCode, '}');
        }
    }
}
