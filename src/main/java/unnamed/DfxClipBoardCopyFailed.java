/*
 * Event record for a failed clipboard copy. The device type is fixed at construction from
 * CommonUtils.getDeviceType, while the caller sets copyApp and errorCode before toJson turns all
 * three into a JSONObject with upper-case keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剪贴板复制失败事件
 */
public final class DfxClipBoardCopyFailed implements JsonConvertible {
    /**
     * 设备类型
     */
    public final int deviceType;

    /**
     * 复制应用
     */
    public String copyApp;

    /**
     * 错误码
     */
    public int errorCode;

    public DfxClipBoardCopyFailed() {
        deviceType = CommonUtils.getDeviceType();
    }

    /**
     * toJson
     *
     * @return JsonObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null copyApp leaves COPY_APP
            // out of the JSON instead of failing.
            json.put("COPY_APP", copyApp);
            json.put("DEVICE_TYPE", deviceType);
            json.put("ERROR_CODE", errorCode);
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("DfxClipBoardCopyFailed", "create UeContinuityFailedEntry json obj fail");
        }
        return json;
    }

    /**
     * 数据描述
     *
     * @return 数据描述
     */
    @Override
    public String toString() {
        return "DfxClipBoardCopyFailed{" + "mDeviceType = " + deviceType + ", mCopyApp = " + copyApp
                + ", mErrorCode = " + errorCode + '}';
    }
}
