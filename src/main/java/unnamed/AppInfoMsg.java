/*
 * Holds one app's identity, icon and fingerprint strings, and converts between that and a JSON
 * object. The JSON constructor reads each key only if present. toString writes back only the
 * fields that hold a value, so the two directions use the same key names.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoMsg
{
    public String appName;
    
    /**
     * -1 means "not set": the constructors start here, and toString leaves appId out while it is
     * -1.
     */
    public int appId;
    /**
     * Raw list of fingerprint strings; setFingerprintsList and the JSON constructor never add
     * empty or null entries.
     */
    public final ArrayList fingerprints;
    public String iconContent;
    public String iconUrl;
    public String packageName;
    
    public AppInfoMsg() {
        this.fingerprints = new ArrayList();
        this.appId = -1;
    }
    
    /**
     * A JSONException, for example a non-integer appId, stops parsing at that key. Fields read
     * before it keep their values, later ones stay unset, and only an error is logged.
     */
    public AppInfoMsg(final JSONObject jsonObject) {
        this.fingerprints = new ArrayList();
        this.appId = -1;
        Label_0130: {
            try {
                if (jsonObject.has("packageName")) {
                    this.packageName = jsonObject.getString("packageName");
                }
                if (jsonObject.has("appName")) {
                    this.appName = jsonObject.getString("appName");
                }
                if (jsonObject.has("appId")) {
                    this.appId = jsonObject.getInt("appId");
                }
                if (jsonObject.has("iconUrl")) {
                    this.iconUrl = jsonObject.getString("iconUrl");
                }
                if (jsonObject.has("iconContent")) {
                    this.iconContent = jsonObject.getString("iconContent");
                }
                if (!jsonObject.has("fingerprintsList")) {
                    // With no fingerprintsList key, the labeled break skips the array parsing and
                    // leaves fingerprints empty.
                    break Label_0130;
                }
                final JSONArray jsonArray = jsonObject.getJSONArray("fingerprintsList");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final String string = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(string)) {
                        this.fingerprints.add(string);
                    }
                }
            }
            catch (final JSONException ex) {
                HandoffUtils.logHandoverError("AppInfoMsg", "parseJson: catch JSONException.");
            }
        }
    }
    
    /**
     * The list is cleared first, so an empty input leaves no fingerprints behind and logs an
     * error. Elements are read as Strings, and empty ones are dropped, so ["a", "", "b"] stores
     * ["a", "b"].
     */
    public final void setFingerprintsList(final List list) {
        final ArrayList fingerprints = this.fingerprints;
        fingerprints.clear();
        if (list.size() <= 0) {
            HandoffUtils.logHandoverError("AppInfoMsg", "setFingerprintsList: fingerprintsList is empty.");
        }
        else {
            for (final String s : (ArrayList<String>) list) {
                if (!TextUtils.isEmpty(s)) {
                    fingerprints.add(s);
                }
            }
        }
    }
    
    /**
     * Produces the JSON text of the set fields, or "" if building the object throws. For example,
     * packageName "p", appId -1 and fingerprints ["x"] give
     * {"packageName":"p","fingerprintsList":["x"]}.
     */
    @Override
    public final String toString() {
        final ArrayList fingerprints = this.fingerprints;
        JSONObject jsonObject2;
        try {
            final JSONObject jsonObject = new JSONObject();
            final String packageName = this.packageName;
            if (packageName != null) {
                jsonObject.put("packageName", packageName);
            }
            final String appName = this.appName;
            if (appName != null) {
                jsonObject.put("appName", appName);
            }
            final int appId = this.appId;
            if (appId != -1) {
                jsonObject.put("appId", appId);
            }
            final String iconUrl = this.iconUrl;
            if (iconUrl != null) {
                jsonObject.put("iconUrl", iconUrl);
            }
            final String iconContent = this.iconContent;
            if (iconContent != null) {
                jsonObject.put("iconContent", iconContent);
            }
            if (fingerprints.size() > 0) {
                final JSONArray jsonArray = new JSONArray();
                for (final String s : (ArrayList<String>) fingerprints) {
                    // Entries are filtered again because the public list can be changed directly.
                    // If only empty strings remain, the length check below omits the key.
                    if (!TextUtils.isEmpty(s)) {
                        jsonArray.put(s);
                    }
                }
                if (jsonArray.length() > 0) {
                    jsonObject.put("fingerprintsList", jsonArray);
                }
            }
            jsonObject2 = jsonObject;
        }
        catch (final JSONException ex) {
            HandoffUtils.logHandoverError("AppInfoMsg", "toJsonObject: catch JSONException.");
            jsonObject2 = null;
        }
        if (jsonObject2 == null) {
            return "";
        }
        return jsonObject2.toString();
    }
}
