/*
 * Follows focus moves between apps and keeps AppEventMonitor's broadcasts, continuity and input
 * listeners in step with them. From each bundle it builds a key for the app gaining focus, adding
 * "_clone" for a cloned instance. It then moves the monitor's packageName into hostName and stores
 * the new key. An app in the monitor's list that loses focus has its input listener removed, and a
 * listed app that gains focus starts its stored broadcast and gets an input listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.android.app.IHwActivityNotifierEx;
import com.hihonor.android.hardware.input.InputManagerEx;
import com.hihonor.handoff.common.send.HandoffDecisionManager;

public final class FocusSwitchListener extends IHwActivityNotifierEx {
    public final AppEventMonitor monitor;

    public FocusSwitchListener(AppEventMonitor appEventMonitor) {
        monitor = appEventMonitor;
    }

    public final void call(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String fromPackage = bundle.getString("fromPackage", "");
        String toPackage = bundle.getString("toPackage", "");
        int fromUid = bundle.getInt("fromUid");
        int toUid = bundle.getInt("toUid");

        AppEventMonitor appEventMonitor = monitor;

        // getAppUid gives the monitor's uid for each package; it is compared with the uid in the
        // bundle to spot a clone.
        int fromAppUid = AppEventMonitor.getAppUid(appEventMonitor, fromPackage);
        int toAppUid = AppEventMonitor.getAppUid(appEventMonitor, toPackage);

        HandoffUtils.logHandoverInfo("AppEventMonitor", "focusSwitch: "
                + fromPackage + "(" + fromUid + " " + fromAppUid + ") change to: "
                + toPackage + "(" + toUid + " " + toAppUid + ")");

        if (TextUtils.isEmpty(toPackage)) {
            return;
        }

        String packageName;
        // A clone is assumed only when both uids are positive and differ. Example: toUid 10200
        // against an app uid of 10100 turns "com.example.app" into "com.example.app_clone".
        if (toAppUid <= 0 || toUid <= 0 || toAppUid == toUid) {
            packageName = toPackage;
        } else {
            packageName = toPackage + "_clone";
            HandoffUtils.logHandoverInfo("AppEventMonitor", "focusSwitch: clone app getFocus.");
        }
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppEventMonitor", "focusSwitch: packageName is null.");
            return;
        }

        // Order matters: hostName must take the old focus owner before packageName is overwritten.
        appEventMonitor.hostName = appEventMonitor.packageName;
        appEventMonitor.packageName = packageName;

        // Focus coming back to the same key changes nothing, so no listener is touched.
        if (!TextUtils.isEmpty(appEventMonitor.packageName)
                && !TextUtils.isEmpty(appEventMonitor.hostName)
                && appEventMonitor.packageName.equals(appEventMonitor.hostName)) {
            return;
        }

        if (!TextUtils.isEmpty(appEventMonitor.hostName)) {
            if (AppEventMonitor.isInAppList(appEventMonitor.hostName)) {
                HandoffUtils.logHandoverInfo("AppEventMonitor", "focusSwitch: " + appEventMonitor.hostName + " lose focus.");

                boolean foreapp = AppEventMonitor.isInAppList(appEventMonitor.packageName);
                Context context = appEventMonitor.mContext;
                // Broadcast and continuity for the app losing focus stop only when the app gaining
                // focus is not in the list; its input listener is removed either way.
                if (!foreapp) {
                    HandoffSendDelegate.getInstance(context).stopSendBroadcast(appEventMonitor.hostName);
                    HandoffDecisionManager.getInstance(context).stopContinuity(appEventMonitor.hostName);
                }
                appEventMonitor.unregisterInputListener(context, appEventMonitor.hostName);
            }
        }

        if (AppEventMonitor.isInAppList(appEventMonitor.packageName)) {
            HandoffUtils.logHandoverInfo("AppEventMonitor", "focusSwitch: " + appEventMonitor.packageName + " get focus.");

            // sAppMap holds the last ContinuityMsg per key; with no entry the broadcast is skipped
            // but the input listener is still registered.
            ContinuityMsg msg = (ContinuityMsg) AppEventMonitor.sAppMap.get(appEventMonitor.packageName);
            if (msg != null) {
                HandoffSendDelegate.getInstance(appEventMonitor.mContext).startSendBroadcast(msg, false);
            }

            packageName = appEventMonitor.packageName;
            StringUtils.logConcat("registerInputListener: ", packageName, "AppEventMonitor");
            InputManagerEx.registerAppInputChanged(appEventMonitor.mContext, packageName,
                    appEventMonitor.mInputCallback, 5000);
        }
    }
}
