/*
 * Handles a click on a handoff tip and then finishes the activity. Subclasses call
 * processTipsClickEvent with their own activity. It rejects callers whose referrer package is
 * missing from TrustedCallers.trustList, then reads the package, source node id and trigger type
 * from a launchInfo bundle, or from a deep-link URI when there is no bundle, and records the click
 * in settings. It then either shows a toast for a pending download or install, or uses the source
 * device's eligibility JSON to decide whether to launch, install or report failure. Each return
 * path ends in exitTipsActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.provider.SettingsEx;
import com.hihonor.handoff.R;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LaunchHandoffBaseActivity extends Activity {
    /**
     * Finishes the activity unless it is already finishing, so the repeated calls made by every
     * exit path are harmless.
     */
    public final void exitTipsActivity() {
        HandoffUtils.logHandoverDebug("LaunchHandoffBaseActivity");
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Expects subClassContext to be an Activity instance, because the reflected field is read from
     * it. Any other Context makes Field.get throw IllegalArgumentException, which leaves the
     * referrer empty and rejects the call.
     */
    public final void processTipsClickEvent(Context subClassContext) {
        Intent intent;

        if (subClassContext == null) {
            HandoffUtils.logHandoverError("LaunchHandoffBaseActivity", "processTipsClickEvent: subClassContext is null.");
            exitTipsActivity();
            return;
        }

        // the caller package is read from the hidden Activity.mReferrer field
        String referrer = "";
        // Each failure below only logs and leaves referrer as the empty string, which the trust
        // check then rejects.
        try {
            Field referrerField = Activity.class.getDeclaredField("mReferrer");
            referrerField.setAccessible(true);
            Object value = referrerField.get(subClassContext);
            if (value instanceof String) {
                referrer = (String) value;
            }
        } catch (IllegalArgumentException e) {
            HandoffUtils.logHandoverError("CommonUtils", "reflectGetReferrer: catch IllegalArgumentException.");
        } catch (IllegalAccessException e) {
            HandoffUtils.logHandoverError("CommonUtils", "reflectGetReferrer: catch IllegalAccessException.");
        } catch (NoSuchFieldException e) {
            HandoffUtils.logHandoverError("CommonUtils", "reflectGetReferrer: catch NoSuchFieldException.");
        } catch (SecurityException e) {
            HandoffUtils.logHandoverError("CommonUtils", "reflectGetReferrer: catch SecurityException.");
        } catch (NullPointerException e) {
            HandoffUtils.logHandoverError("CommonUtils", "reflectGetReferrer: catch NullPointerException.");
        }

        // An empty referrer or one absent from the list stops processing before the intent is even
        // read.
        if (TextUtils.isEmpty(referrer) || !TrustedCallers.trustList.contains(referrer)) {
            StringUtils.logConcat("isActivityCallerInTrustList: caller ", referrer,
                    " is not in trust list, ignore", "CommonUtils");
            HandoffUtils.logHandoverError("LaunchHandoffBaseActivity", "processTipsClickEvent: check isActivityCallerInTrustList failed.");
            exitTipsActivity();
            return;
        }

        intent = getIntent();
        if (intent == null) {
            HandoffUtils.logHandoverError("LaunchHandoffBaseActivity", "processTipsClickEvent: the intent is null.");
            exitTipsActivity();
            return;
        }

        // The bundle takes priority. The deep-link URI is consulted only when the bundle is
        // absent, and the call is abandoned only if both are missing.
        Bundle bundle = intent.getBundleExtra("launchInfo");
        Uri deepLink = intent.getData();
        if (bundle == null && deepLink == null) {
            HandoffUtils.logHandoverError("LaunchHandoffBaseActivity", "processTriggerIntent: the bundle and deepLinkData is null.");
            exitTipsActivity();
            return;
        }

        int state;
        String packageName;
        String nodeId;
        // The bundle defaults are an empty package, an empty node id and trigger type -1, all of
        // which the check before launching rejects. Trigger type 3 is logged as the float source
        // and any other value as the launcher.
        if (bundle != null) {
            packageName = bundle.getString("packageName", "");
            nodeId = bundle.getString("srcDeviceId", "");
            state = bundle.getInt("triggerType", -1);
            HandoffUtils.logHandoverInfo("LaunchHandoffBaseActivity", "receive tips click event from "
                    + (state == 3 ? "yoyo float" : "launcher")
                    + ", packageName:" + packageName + ", triggerType:" + state + ", nodeId:" + HandoffUtils.maskNodeId(nodeId));
        } else {
            // getQueryParameter returns null for a missing parameter, and the TextUtils.isEmpty
            // checks below treat null like an empty string. The trigger type is fixed at 4 for
            // this path.
            packageName = deepLink.getQueryParameter("package");
            nodeId = deepLink.getQueryParameter("nodeid");
            state = 4;
            HandoffUtils.logHandoverInfo("LaunchHandoffBaseActivity", "receive tips click event from yoyo card, packageName:" + packageName
                    + ", triggerType:" + state + ", nodeId:" + HandoffUtils.maskNodeId(nodeId));
        }

        // Both settings writes happen before the payload is validated, so the click is recorded
        // even when the package, node id or trigger type turns out to be missing.
        SettingsEx.Secure.putIntForUser(getContentResolver(), "HANDOFF_TIPS_CLICK_EVENT", 1, UserHandleEx.myUserId());

        // mark the super terminal as used
        Settings.Global.putInt(getContentResolver(), "SUPER_TERMINAL_USED", 1);

        // All three values must be present. For example, a bundle without triggerType leaves state
        // at -1 and skips straight to the final exit.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(nodeId) && state != -1) {
            Context context = getApplication().getApplicationContext();

            AppInstallStatusManager statusManager;
            // Lazily creates the shared AppInstallStatusManager under the class lock, so
            // concurrent callers end up with the same instance.
            synchronized (AppInstallStatusManager.class) {
                if (AppInstallStatusManager.instance == null) {
                    AppInstallStatusManager.instance = new AppInstallStatusManager();
                }
                statusManager = AppInstallStatusManager.instance;
            }

            // a toast is shown instead when the app is still downloading or installing
            boolean statusShown = false;
            // A toast is shown only when the manager's tracked package equals this one. Install
            // state 1 gives the download toast and 2 the install toast. Any other state, or a
            // different package, falls through to the launch logic.
            if (context != null && !TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(statusManager.packageName)
                        && packageName.equals(statusManager.packageName)) {
                    HandoffUtils.logHandoverInfo("AppInstallStatusManager", "showAppInstallStatus: packageName:"
                            + packageName + ", status:" + statusManager.installState);
                    int installStatus = statusManager.installState;
                    if (installStatus == 1) {
                        Toast.makeText(context, R.string.app_download_status_toast, Toast.LENGTH_SHORT).show();
                        statusShown = true;
                    } else if (installStatus != 2) {
                        HandoffUtils.logHandoverDebug("AppInstallStatusManager");
                    } else {
                        Toast.makeText(context, R.string.app_install_status_toast, Toast.LENGTH_SHORT).show();
                        statusShown = true;
                    }
                } else {
                    HandoffUtils.logHandoverWarn("AppInstallStatusManager",
                            "showAppInstallStatus: packageName is not match, skip show toast");
                }
            } else {
                HandoffUtils.logHandoverError("AppInstallStatusManager", "showAppInstallStatus: param is null.");
            }

            // The launch, install, report and cleanup steps all run only when no status toast was
            // shown.
            if (!statusShown) {
                RequestReceiveManager receiveManager = RequestReceiveManager.getInstance();
                // The trigger type is stored on the shared RequestReceiveManager instance.
                receiveManager.myTaskId = state;

                // Starts at 0. The value -1 marks a lookup failure, while 0 means no positive
                // version was found. For example, a missing device-type key leaves it at 0 rather
                // than -1.
                int minVersionCode = 0;
                if (context != null && !TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
                    if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
                        BroadcastReceiveManager broadcastManager = BroadcastReceiveManager.getInstance();

                        // look up the eligibility info broadcast by the source device for this app
                        JSONObject eligibilityJson = null;
                        if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
                            // Looks up the source package that may correspond to this package on
                            // the sending node. The broadcast search uses the mapped name, or the
                            // local package name when no mapping exists.
                            String mappedPackageName = ContinuityMapper.getInstance()
                                    .getMappedSourcePackage(nodeId, packageName);
                            if (!TextUtils.isEmpty(mappedPackageName)) {
                                HandoffUtils.logHandoverInfo("BroadcastReceiveManager",
                                        "getEligibilityJsonInfo: " + packageName + " map to " + mappedPackageName);
                            } else {
                                mappedPackageName = packageName;
                            }
                            boolean infoFound = false;
                            // Scans the broadcast list under the shared lock and takes the
                            // eligibility JSON of the first entry whose node id and package both
                            // match exactly.
                            synchronized (BroadcastReceiveManager.LOCK) {
                                Iterator iterator = broadcastManager.broadcastList.iterator();
                                while (iterator.hasNext()) {
                                    ContinuityMsg info = (ContinuityMsg) iterator.next();
                                    String infoNodeId = info.nodeId;
                                    String infoPackageName = info.packageName;
                                    if (!TextUtils.isEmpty(infoNodeId) && !TextUtils.isEmpty(infoPackageName)
                                            && infoNodeId.equals(nodeId) && infoPackageName.equals(mappedPackageName)) {
                                        eligibilityJson = info.eligibility;
                                        infoFound = true;
                                        break;
                                    }
                                }
                            }
                            if (!infoFound) {
                                HandoffUtils.logHandoverWarn("BroadcastReceiveManager",
                                        "getEligibilityJsonInfo: can not find eligibility info of "
                                        + HandoffUtils.maskNodeId(nodeId) + " " + mappedPackageName);
                            }
                        } else {
                            HandoffUtils.logHandoverError("BroadcastReceiveManager", "getEligibilityJsonInfo: param is null.");
                        }

                        // Without eligibility data the version lookup fails with -1, which leads
                        // to the failure report below.
                        if (eligibilityJson == null) {
                            HandoffUtils.logHandoverError("AppInstallUtils", "getMinVersionCode: eligibilityJson is null.");
                            minVersionCode = -1;
                        } else {
                            // The local device type is the key into the eligibility JSON, and an
                            // unrecognised type also yields -1.
                            String localDevType = HandoffUtils.getLocalDeviceType();
                            if (HandoffUtils.isValidDeviceType(localDevType)) {
                                if (!TextUtils.isEmpty(localDevType) && !TextUtils.isEmpty(packageName)) {
                                    try {
                                        // JSONObject.get throws JSONException when the key is
                                        // missing. That exception is caught below and leaves
                                        // minVersionCode at 0.
                                        Object subObject = eligibilityJson.get(localDevType);
                                        // A single object's parsed value is used even when it is
                                        // not positive. For example, a parse result of 0 keeps
                                        // minVersionCode at 0 and the flow continues to the
                                        // version check.
                                        if (subObject instanceof JSONObject) {
                                            int versionCode = HandoffUtils.parseMinVersionCode(localDevType, packageName,
                                                    (JSONObject) subObject);
                                            if (versionCode > 0) {
                                                HandoffUtils.logHandoverInfo("HandoffEligibilityParseHelper",
                                                        "getMinVersionCode: " + packageName + " " + versionCode);
                                            } else {
                                                HandoffUtils.logHandoverError("HandoffEligibilityParseHelper",
                                                        "getMinVersionCode: can not get version info of " + packageName);
                                            }
                                            minVersionCode = versionCode;
                                        } else if (subObject instanceof JSONArray) {
                                            JSONArray array = (JSONArray) subObject;
                                            boolean versionFound = false;
                                            for (int index = 0; index < array.length(); index++) {
                                                if (array.get(index) instanceof JSONObject) {
                                                    int versionCode = HandoffUtils.parseMinVersionCode(localDevType,
                                                            packageName, (JSONObject) array.get(index));
                                                    if (versionCode > 0) {
                                                        HandoffUtils.logHandoverInfo("HandoffEligibilityParseHelper",
                                                                "getMinVersionCode: " + packageName + " " + versionCode);
                                                        minVersionCode = versionCode;
                                                        versionFound = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!versionFound) {
                                                HandoffUtils.logHandoverError("HandoffEligibilityParseHelper",
                                                        "getMinVersionCode: can not get version info of " + packageName);
                                            }
                                        } else {
                                            HandoffUtils.logHandoverWarn("HandoffEligibilityParseHelper",
                                                    "getMinVersionCode: the subObject is unknown object.");
                                        }
                                    } catch (JSONException e) {
                                        HandoffUtils.logHandoverError("HandoffEligibilityParseHelper", "getMinVersionCode: JSONException");
                                    }
                                } else {
                                    HandoffUtils.logHandoverError("HandoffEligibilityParseHelper", "getMinVersionCode: param is null.");
                                }
                                HandoffUtils.logHandoverInfo("AppInstallUtils",
                                        "getMinVersionCode:" + minVersionCode + ", PackageName:" + packageName);
                            } else {
                                HandoffUtils.logHandoverError("AppInstallUtils",
                                        "getMinVersionCode: localDevType is error type:".concat(localDevType));
                                minVersionCode = -1;
                            }
                        }
                    } else {
                        HandoffUtils.logHandoverError("AppInstallUtils", "getMinVersionCode: param is null.");
                        minVersionCode = -1;
                    }

                    // On failure the start is reported as failed. On a default device only, the
                    // card manager's last package and node id are cleared under its lock and a
                    // feedback entry is sent.
                    if (minVersionCode == -1) {
                        HandoffUtils.logHandoverError("AppInstallUtils", "startOrInstallApp: getMinVersionCode failed, "
                                + packageName + " " + HandoffUtils.maskNodeId(nodeId));
                        HandoffUtils.reportStartAppFailed(0, packageName, nodeId);
                        YoyoCardManager cardManager = YoyoCardManager.getInstance(context);
                        if (!CommonUtils.isDefaultDevice()) {
                            HandoffUtils.logHandoverDebug("YOYOCardManager");
                        } else {
                            synchronized (YoyoCardManager.lock) {
                                cardManager.lastPkgName = "";
                                cardManager.lastNodeId = "";
                            }
                            FeedbackEntry suggestion = YoyoCardManager.createFeedbackEntry();
                            HandoffUtils.logHandoverInfo("YOYOCardManager",
                                    "notifyYOYOSuggestionRemTipsUncheck: isFeedbackOk: "
                                    + cardManager.feedbackClient.sendFeedback(suggestion, new FloatBallSender(1)));
                        }
                    } else if (AppInstallUtils.isAppVersionAllowed(context, minVersionCode, packageName)) {
                        AppInstallUtils.startLaunchActivity(context, packageName, nodeId);
                    } else {
                        HandoffUtils.logHandoverInfo("AppInstallUtils",
                                "startOrInstallApp: installOrUpdate " + packageName + ", requestMinVersion:" + minVersionCode);
                        // Only non-negative codes reach the install path, so a negative parse
                        // result other than -1 only logs here.
                        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(nodeId) && minVersionCode >= 0) {
                            boolean installed = AppInstallUtils.isAppInstalled(context, packageName);
                            // An installed app that isSupportHandoverSystemApp accepts is not
                            // updated. The start is reported as failed and the tip for this
                            // package and node is removed instead.
                            if (installed && AppInstallUtils.isSupportHandoverSystemApp(packageName)) {
                                HandoffUtils.logHandoverWarn("AppInstallUtils", "installOrUpdate: ignore update " + packageName);
                                HandoffUtils.reportStartAppFailed(0, packageName, nodeId);
                                YoyoCardManager.getInstance(context).notifyRemoveTips(packageName, nodeId);
                            } else {
                                if (installed) {
                                    StringUtils.logConcat("installOrUpdate: update ", packageName, "AppInstallUtils");
                                } else {
                                    StringUtils.logConcat("installOrUpdate: install or restore ", packageName, "AppInstallUtils");
                                }
                                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(nodeId)) {
                                    // Builds an explicit intent for the install dialog in this
                                    // app's own package. FLAG_ACTIVITY_NEW_TASK is needed because
                                    // the context is the application context rather than an
                                    // activity.
                                    Intent installIntent = new Intent();
                                    installIntent.setClassName(context.getPackageName(),
                                            context.getPackageName() + ".ui.AppInstallDialog");
                                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    installIntent.putExtra("packagename", packageName);
                                    installIntent.putExtra("requestVersionCode", minVersionCode);
                                    installIntent.putExtra("nodeId", nodeId);
                                    context.startActivity(installIntent);
                                } else {
                                    HandoffUtils.logHandoverError("AppInstallUtils", "startInstallDialog: param is null.");
                                }
                            }
                        } else {
                            HandoffUtils.logHandoverError("AppInstallUtils", "installOrUpdate: param is null.");
                        }
                    }
                } else {
                    HandoffUtils.logHandoverError("AppInstallUtils", "startOrInstallApp: param is null.");
                }

                // Runs after every launch, install or failure outcome, but not when a status toast
                // was shown.
                BroadcastReceiveManager.getInstance().clearBroadcastInfoExceptDevApp(nodeId, packageName);

                // The click report is posted as message 4 to the shared handler. If the handler is
                // null, this report is dropped and only the handler initialisation is requested.
                UeClickTipReportEntry reportData = new UeClickTipReportEntry();
                reportData.appPackageName = packageName;
                reportData.sendDeviceType = OnlineDeviceManager.getInstance().getDeviceType(nodeId);
                reportData.recvDeviceType = CommonUtils.getDeviceType();
                reportData.displayPanelType = state;
                reportData.peerDevName = CommonUtils.maskString(OnlineDeviceManager.getInstance().getDeviceName(nodeId));
                UeBigDataReporter.getInstance();
                Handler reportHandler = UeBigDataReporter.sReportHandler;
                if (reportHandler != null) {
                    reportHandler.obtainMessage(4, reportData).sendToTarget();
                } else {
                    HandoffUtils.logHandoverError("UeBigDataReporter", "reportContinuityClickTip...sReportHandler is null");
                    UeBigDataReporter.initReportHandler();
                }

                // Records when this handoff click was handled on the shared delegate.
                HandoffReceiveDelegate handoffReceiveDelegate = HandoffReceiveDelegate.getInstance(context);
                handoffReceiveDelegate.handoffTimestamp = System.currentTimeMillis();
            }
        } else {
            HandoffUtils.logHandoverError("LaunchHandoffBaseActivity", "processTriggerIntent: the value of trigger intent is null.");
        }

        // Reached after every non-early outcome, including invalid trigger values, so the activity
        // never stays open.
        exitTipsActivity();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
