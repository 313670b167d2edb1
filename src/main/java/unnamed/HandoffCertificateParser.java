/*
 * Loads app certificate entries from a bundled JSON asset into a map keyed by package name, and
 * records in mInitState whether that worked. The asset is read into one string, parsed as a JSON
 * array, and each object is kept only if it has a non-empty package name, a non-negative APPID and
 * at least one non-empty SHA256 string. A state of 0 short-circuits later calls. A state of -1
 * means nothing has loaded yet or the last attempt failed, so the next call tries again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HandoffCertificateParser {
    /**
     * Volatile so the instance published inside the synchronized getInstance is seen fully built
     * by other threads.
     */
    public static volatile HandoffCertificateParser INSTANCE;

    /**
     * Starts at -1 and becomes 0 only after a load that accepted at least one entry.
     */
    public int mInitState = -1;

    /**
     * Entries put here stay in the map even when a later step of the same load throws
     * JSONException and the load returns -1.
     */
    public final ConcurrentHashMap<String, AppInfoMsg> mAppInfoMap = new ConcurrentHashMap<>();

    /**
     * The method is synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized HandoffCertificateParser getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HandoffCertificateParser();
        }
        return INSTANCE;
    }

    public int loadLocalCertificates(Context context) {
        int ret = -1;
        // Once a load has succeeded, the state is returned without touching the context or the
        // asset.
        if (mInitState == 0) {
            HandoffUtils.logHandoverInfo("HandoffCertificateParser", "has init early.");
            return mInitState;
        } else if (context == null) {
            HandoffUtils.logHandoverWarn("HandoffCertificateParser", "init: context is null.");
            return -1;
        } else {
            // Read the whole asset file as a UTF-8 string; stays empty on failure
            String fileName = "handoff_certificate_china.json";
            String fileStr = "";
            if (TextUtils.isEmpty(fileName)) {
                HandoffUtils.logHandoverError("FileUtils", "getJsonStrFromAssets: param is null.");
            } else {
                InputStream inputStream = null;
                BufferedReader reader = null;
                Writer writer = null;
                try {
                    // The asset is decoded as UTF-8 and copied through a 1024-char buffer until
                    // read returns -1.
                    inputStream = context.getAssets().open(fileName);
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    writer = new StringWriter();
                    char[] buffer = new char[1024];
                    int read;
                    while ((read = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, read);
                    }
                    fileStr = writer.toString();
                } catch (IOException e) {
                    HandoffUtils.logHandoverError("FileUtils", "getJsonStrFromAssets: catch IOException.");
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            HandoffUtils.logHandoverError("FileUtils",
                                    "getJsonStrFromAssets: catch IOException when close inputStream.");
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            HandoffUtils.logHandoverError("FileUtils",
                                    "getJsonStrFromAssets: catch IOException when close reader.");
                        }
                    }
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            HandoffUtils.logHandoverError("FileUtils",
                                    "getJsonStrFromAssets: catch IOException when close writer.");
                        }
                    }
                }
            }
            // A read failure and an empty asset look the same here; both return -1 without
            // changing mInitState.
            if (TextUtils.isEmpty(fileStr)) {
                HandoffUtils.logHandoverWarn("HandoffCertificateParser", "init: getJson from assets file is null.[China]");
                return -1;
            }
            try {
                // The top level must be a JSON array; anything else throws JSONException and the
                // load fails with -1.
                JSONArray jsonArray = new JSONArray(fileStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // An object missing any of the three keys is skipped and does not fail the
                    // load.
                    if (!jsonObj.has("PACKAGENAME") || !jsonObj.has("APPID") || !jsonObj.has("SHA256")) {
                        HandoffUtils.logHandoverWarn("HandoffCertificateParser", "parseLocalCertificateJson: some field is empty.");
                    } else {
                        String packgeName = jsonObj.getString("PACKAGENAME");
                        // A non-numeric APPID or a non-array SHA256 throws JSONException and
                        // aborts the whole load, not just this entry.
                        int appId = jsonObj.getInt("APPID");
                        JSONArray sha256Array = jsonObj.getJSONArray("SHA256");
                        // An APPID of 0 is accepted; only negative ids are rejected.
                        if (TextUtils.isEmpty(packgeName) || appId < 0 || sha256Array.length() <= 0) {
                            HandoffUtils.logHandoverWarn("HandoffCertificateParser", "parseLocalCertificateJson: some certificate info is null.");
                        } else {
                            AppInfoMsg appInfo = new AppInfoMsg();
                            appInfo.packageName = packgeName;
                            appInfo.appId = appId;
                            List<String> sha256List = new ArrayList<>();
                            for (int j = 0; j < sha256Array.length(); j++) {
                                // Blank fingerprints are dropped: ["", "AB"] keeps only "AB",
                                // while ["", ""] leaves the list empty and rejects the entry.
                                if (!TextUtils.isEmpty(sha256Array.getString(j))) {
                                    sha256List.add(sha256Array.getString(j));
                                }
                            }
                            if (sha256List.isEmpty()) {
                                HandoffUtils.logHandoverWarn("HandoffCertificateParser", "parseLocalCertificateJson: fingerprintsList is empty.");
                            } else {
                                appInfo.setFingerprintsList(sha256List);
                                // If the file repeats a package name, the later entry replaces the
                                // earlier one.
                                mAppInfoMap.put(packgeName, appInfo);
                            }
                        }
                    }
                }
                // Success needs at least one accepted entry; for example, three objects that all
                // lack SHA256 still give -1.
                if (mAppInfoMap.isEmpty()) {
                    HandoffUtils.logHandoverWarn("HandoffCertificateParser", "parseLocalCertificateJson: mAppInfoMap is empty.");
                } else {
                    ret = 0;
                }
                // Storing the result lets a success short-circuit future calls, while -1 leaves
                // the load open to another try.
                mInitState = ret;
                return ret;
            } catch (JSONException e) {
                HandoffUtils.logHandoverError("HandoffCertificateParser", "parseLocalCertificateJson: catch JSONException.");
                mInitState = -1;
                return -1;
            }
        }
    }

}
