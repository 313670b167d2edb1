package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A clipboard UE event (991911010) built by ClipBoardReport.reportEvent.
 */
public final class ClipBoardEvent implements JsonConvertible {
    public int elapsedMillis;
    public String packageName;
    public int eventId;
    public int value;
    public long extraValue;
    public int valueFloatSec;
    public int durationFloatSec;

    @Override
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("elapsedMillis", elapsedMillis);
            // A null packageName adds no key, since org.json's put with a null value removes the
            // mapping.
            obj.put("packageName", packageName);
            obj.put("eventId", eventId);
            obj.put("value", value);
            obj.put("extraValue", extraValue);
            obj.put("valueFloatSec", valueFloatSec);
            obj.put("durationFloatSec", durationFloatSec);
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("ClipBoardBDReport", "create ClipBoardEvent json obj fail");
        }
        return obj;
    }
}
