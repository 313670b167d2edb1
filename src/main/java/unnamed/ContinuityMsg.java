/*
 * Carries one handoff message between JSON and plain fields. The JSONObject constructor copies
 * each known key that is present and leaves the later keys to parseExtras. toJsonObject writes
 * back only the fields that differ from their defaults, and toString turns that object into text.
 * Because an omitted key parses back to the same default, a round trip keeps every int and flag.
 * getDataContentTitle and getDeviceName return an empty string instead of null, while getNodeId
 * and getPackageName return the raw field, which may be null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContinuityMsg {

   public String msgType;
   public String dataContent;
   public String dataContentTitle;
   public String nodeId;
   public String packageName;
   public String deviceName;
   public String appName;
   public String fileName;
   public String timeStamp;
   public JSONObject eligibility;
   /**
    * srcPid and dstPid use 0 as unset, the int default, so toJsonObject leaves them out when they
    * are 0.
    */
   public int srcPid;
   public int dstPid;
   public int appId;
   public int errorCode;
   public boolean foldPhoneFlag;
   public boolean flipPhoneFlag;
   public int onlineDevNum;
   public int broadcastTipsDuration;
   public int handoverType;
   /**
    * Built from the sinkPkgProperty string by the AppProperty constructor, and written back under
    * the same key only when toJsonOptional yields a value.
    */
   public AppProperty sinkProperty;
   public String failedMsgContent;

   @Override
   public String toString() {
      // toJsonObject returns null only after a JSONException, and the text is then the empty
      // string rather than "null".
      JSONObject json = this.toJsonObject();
      String text;
      if (json == null) {
         text = "";
      } else {
         text = json.toString();
      }

      return text;
   }

   public ContinuityMsg() {
      // appId and onlineDevNum use -1 as the unset marker, which toJsonObject checks to leave them
      // out; the other assignments restate Java's zero and false defaults.
      this.appId = -1;
      this.errorCode = 0;
      this.foldPhoneFlag = false;
      this.flipPhoneFlag = false;
      this.onlineDevNum = -1;
      this.broadcastTipsDuration = 0;
   }

   public String getNodeId() {
      return this.nodeId;
   }

   public String getDataContentTitle() {
      String title;
      if (TextUtils.isEmpty(this.dataContentTitle)) {
         title = "";
      } else {
         title = this.dataContentTitle;
      }

      return title;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public String getDeviceName() {
      String name;
      if (TextUtils.isEmpty(this.deviceName)) {
         name = "";
      } else {
         name = this.deviceName;
      }

      return name;
   }

   public ContinuityMsg(JSONObject json) {
      this.appId = -1;
      this.errorCode = 0;
      this.foldPhoneFlag = false;
      this.flipPhoneFlag = false;
      this.onlineDevNum = -1;
      this.broadcastTipsDuration = 0;
      // A null object is logged and leaves every field at its default.
      if (json == null) {
         HandoffUtils.logHandoverError("ContinuityMsg", "parseJson: jsonObject is null.");
      } else {
         // Each key is read only when present, so missing keys keep the defaults above. A
         // JSONException, such as a value getInt cannot read as an int, stops parsing at that key:
         // fields read before it keep their values, later ones stay at defaults, and the error is
         // only logged.
         try {
            if (json.has("msgType")) {
               this.msgType = json.getString("msgType");
            }

            if (json.has("dataContent")) {
               this.dataContent = json.getString("dataContent");
            }

            if (json.has("dataContentTitle")) {
               this.dataContentTitle = json.getString("dataContentTitle");
            }

            if (json.has("nodeId")) {
               this.nodeId = json.getString("nodeId");
            }

            if (json.has("packageName")) {
               this.packageName = json.getString("packageName");
            }

            if (json.has("deviceName")) {
               this.deviceName = json.getString("deviceName");
            }

            if (json.has("appName")) {
               this.appName = json.getString("appName");
            }

            if (json.has("fileName")) {
               this.fileName = json.getString("fileName");
            }

            if (json.has("timeStamp")) {
               this.timeStamp = json.getString("timeStamp");
            }

            if (json.has("eligibility")) {
               this.eligibility = json.getJSONObject("eligibility");
            }

            if (json.has("srcPid")) {
               this.srcPid = json.getInt("srcPid");
            }

            if (json.has("dstPid")) {
               this.dstPid = json.getInt("dstPid");
            }

            if (json.has("appId")) {
               this.appId = json.getInt("appId");
            }

            // An exception thrown from parseExtras reaches the catch below, like those from the
            // reads above.
            this.parseExtras(json);
         } catch (JSONException e) {
            HandoffUtils.logHandoverError("ContinuityMsg", "parseJson: catch JSONException.");
         }
      }

   }

   /**
    * Passes a JSONException to its caller instead of catching it, so direct callers must handle a
    * bad value; only keys present in json overwrite fields.
    */
   public void parseExtras(JSONObject json) throws JSONException {
      if (json.has("errorCode")) {
         this.errorCode = json.getInt("errorCode");
      }

      if (json.has("foldPhoneFlag")) {
         this.foldPhoneFlag = json.getBoolean("foldPhoneFlag");
      }

      if (json.has("flipPhoneFlag")) {
         this.flipPhoneFlag = json.getBoolean("flipPhoneFlag");
      }

      if (json.has("onlineDevNum")) {
         this.onlineDevNum = json.getInt("onlineDevNum");
      }

      if (json.has("broadcastTipsDuration")) {
         this.broadcastTipsDuration = json.getInt("broadcastTipsDuration");
      }

      if (json.has("handoverType")) {
         this.handoverType = json.getInt("handoverType");
      }

      // A missing or empty sinkPkgProperty leaves sinkProperty null; getString runs twice, once
      // for the check and once for the value.
      if (json.has("sinkPkgProperty") && !TextUtils.isEmpty(json.getString("sinkPkgProperty"))) {
         this.sinkProperty = new AppProperty(json.getString("sinkPkgProperty"));
      }

      if (json.has("failedMsgContent")) {
         this.failedMsgContent = json.getString("failedMsgContent");
      }

   }

   /**
    * Fields at their unset values are omitted: null strings and eligibility; 0 for srcPid, dstPid,
    * errorCode, broadcastTipsDuration and handoverType; -1 for appId and onlineDevNum; and false
    * flags. For example, a new ContinuityMsg with only msgType set yields an object with that
    * single key.
    */
   public JSONObject toJsonObject() {
      JSONObject result;
      try {
         JSONObject json = new JSONObject();
         if (this.msgType != null) {
            json.put("msgType", this.msgType);
         }

         if (this.dataContent != null) {
            json.put("dataContent", this.dataContent);
         }

         if (this.dataContentTitle != null) {
            json.put("dataContentTitle", this.dataContentTitle);
         }

         if (this.nodeId != null) {
            json.put("nodeId", this.nodeId);
         }

         if (this.packageName != null) {
            json.put("packageName", this.packageName);
         }

         if (this.deviceName != null) {
            json.put("deviceName", this.deviceName);
         }

         if (this.appName != null) {
            json.put("appName", this.appName);
         }

         if (this.fileName != null) {
            json.put("fileName", this.fileName);
         }

         if (this.timeStamp != null) {
            json.put("timeStamp", this.timeStamp);
         }

         if (this.eligibility != null) {
            json.put("eligibility", this.eligibility);
         }

         if (this.srcPid != 0) {
            json.put("srcPid", this.srcPid);
         }

         if (this.dstPid != 0) {
            json.put("dstPid", this.dstPid);
         }

         if (this.appId != -1) {
            json.put("appId", this.appId);
         }

         if (this.errorCode != 0) {
            json.put("errorCode", this.errorCode);
         }

         if (this.foldPhoneFlag) {
            json.put("foldPhoneFlag", this.foldPhoneFlag);
         }

         if (this.flipPhoneFlag) {
            json.put("flipPhoneFlag", true);
         }

         if (this.onlineDevNum != -1) {
            json.put("onlineDevNum", this.onlineDevNum);
         }

         if (this.broadcastTipsDuration != 0) {
            json.put("broadcastTipsDuration", this.broadcastTipsDuration);
         }

         if (this.handoverType != 0) {
            json.put("handoverType", this.handoverType);
         }

         if (this.sinkProperty != null) {
            Optional serialized = this.sinkProperty.toJsonOptional();
            if (serialized.isPresent()) {
               json.put("sinkPkgProperty", serialized.get());
            }
         }

         // Unlike the other strings, an empty failedMsgContent is also left out, so "" comes back
         // as null after a round trip.
         if (!TextUtils.isEmpty(this.failedMsgContent)) {
            json.put("failedMsgContent", this.failedMsgContent);
         }

         result = json;
      } catch (JSONException e) {
         HandoffUtils.logHandoverError("ContinuityMsg", "toJsonObject: catch JSONException.");
         result = null;
      }

      return result;
   }
}
