/*
 * Holds one clipboard copy event, made of a device type and the copying app, and turns it into a
 * JSONObject with deviceType and copyApp keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClipBoardCopyEntry
        implements JsonConvertible
{
    public int mDeviceType;
    public String mCopyApp;

    @Override
    public final String toString() {
        return "UeClipBoardCopyEntry{mDeviceType = " + mDeviceType
                + ", mCopyApp = " + mCopyApp + "}";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("deviceType", mDeviceType);
            obj.put("copyApp", mCopyApp);
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("UeClipBoardCopyEntry", "create UeContinuityFailedEntry json obj fail");
        }
        return obj;
    }
}
