/*
 * Receives app-install broadcasts on behalf of one AppInstallStatusManager and turns them into
 * state changes, event reports and receiver cleanup. The type fixed at construction selects one of
 * three handlers: the market download, progress and install actions named by
 * AppInstallStatusManager constants; a second market's download-status actions; or the system
 * package-added broadcast. The first handler passes its results to
 * AppInstallStatusManager.processFlowerMarketStatus. The other two compare the broadcast package
 * name with manager.packageName and act on the manager directly. Success in the second and third
 * handlers, and failure in the second, end with a call to manager.unregisterAppInstallReceiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

public final class AppInstallStatusReceiver extends BroadcastReceiver {

    // 0: flower market status, 1: honor market status, other: package added
    public final int type;

    /**
     * Shared manager whose packageName, downloadSessionId, installState and handler the handlers
     * read and write.
     */
    public final AppInstallStatusManager manager;

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                // A null intent or an empty action is logged and dropped here, before any action
                // comparison could hit a null action.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    HandoffUtils.logError("AppInstallStatusManager", "flowerMarketStatusReceiver: param is null. intent = " + intent);
                    return;
                }
                String action = intent.getAction();
                // The TV store sends its own download and progress actions (registered by
                // AppInstallClickListener on a TV); they carry the same extras.
                if (action.equals(AppInstallStatusManager.DOWNLOAD_RECEIVER) || action.equals(AppInstallStatusManager.PROGRESS_RECEIVER)
                        || action.equals(AppInstallStatusManager.TV_DOWNLOAD_RECEIVER) || action.equals(AppInstallStatusManager.TV_PROGRESS_RECEIVER)) {
                    // Download and progress broadcasts carry the task details in the
                    // "downloadtask.all" bundle. Without that bundle there is no package name, so
                    // the broadcast is ignored.
                    BaseBundle bundleExtra = intent.getBundleExtra("downloadtask.all");
                    if (bundleExtra == null) {
                        return;
                    }
                    // The status passed on is the intent's "downloadtask.status" extra, or 2 when
                    // that extra is missing.
                    int intExtra = intent.getIntExtra("downloadtask.status", 2);
                    int i = bundleExtra.getInt("status_");
                    if (intExtra == i) {
                        intExtra = i;
                    }
                    AppInstallStatusManager appInstallStatusManager = this.manager;
                    // The last argument is 0 for download and progress broadcasts and 1 for the
                    // install broadcast in the next branch.
                    AppInstallStatusManager.processFlowerMarketStatus(appInstallStatusManager, context, bundleExtra.getString("packageName_"), intExtra, 0);
                    return;
                }
                if (action.equals(AppInstallStatusManager.INSTALL_RECEIVER)) {
                    // Install broadcasts use different extras: a "status" int that defaults to -1
                    // and a lowercase "packagename" string.
                    int intExtra2 = intent.getIntExtra("status", -1);
                    AppInstallStatusManager.processFlowerMarketStatus(this.manager, context, intent.getStringExtra("packagename"), intExtra2, 1);
                    return;
                }
                HandoffUtils.logInfo("AppInstallStatusManager", "app install status not match");
                return;
            case 1:
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    HandoffUtils.logError("AppInstallStatusManager", "honorStatusReceiver: param is null. intent = " + intent);
                    return;
                }
                String action2 = intent.getAction();
                if (action2.equals("com.hihonor.appmarket.service.downloadservice.Receiver") || action2.equals("com.hihonor.appmarket.service.downloadservice.progress.Receiver")) {
                    String stringExtra = intent.getStringExtra("packageName_");
                    // Broadcasts for other packages, or broadcasts that arrive while the manager
                    // has no package name, are logged and dropped. This keeps the receiver
                    // tracking only the manager's current package.
                    if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(this.manager.packageName) || !stringExtra.equals(this.manager.packageName)) {
                        HandoffUtils.logError("AppInstallStatusManager", "honorStatusReceiver: pkgName not match, " + stringExtra);
                        return;
                    }
                    // A missing status defaults to 0, which falls in the out-of-range branch and
                    // is logged. Status 100 returns without logging. Only statuses 1, 2 and 3 are
                    // acted on.
                    int intExtra3 = intent.getIntExtra("downloadtask.status.handoff", 0);
                    if (intExtra3 != 100) {
                        if (intExtra3 < 1 || intExtra3 > 3) {
                            HandoffUtils.logError("AppInstallStatusManager", "honorStatusReceiver: status error, status = " + intExtra3);
                            return;
                        }
                        HandoffUtils.logInfo("AppInstallStatusManager", "honorStatusReceiver: pkgName: " + stringExtra + ", status: " + intExtra3);
                        // Status 1 sets installState to 1 and keeps the receiver registered.
                        // Status 2 reports success with the installed version, notifies, and
                        // unregisters. Status 3 reports failure with an empty version and
                        // unregisters.
                        if (intExtra3 == 1) {
                            HandoffUtils.logInfo("AppInstallStatusManager", "processHonorMarketStatus: app download start, pkgName: ".concat(stringExtra));
                            this.manager.installState = 1;
                        } else if (intExtra3 == 2) {
                            String appVersion2 = AppInstallUtils.getAppVersion(context, stringExtra);
                            HandoffUtils.logInfo("AppInstallStatusManager", "processHonorMarketStatus: app install success, pkgName: " + stringExtra + " version: " + appVersion2);
                            String packageName = this.manager.packageName;
                            // Success reports 0 as the second argument together with the installed
                            // version. The failure branch below reports 1 and an empty version.
                            // The third argument is 2 in this handler and 3 in the package-added
                            // handler.
                            HandoffUtils.reportAppInstallEvent(this.manager.downloadSessionId, 0, 2, packageName, appVersion2);
                            this.manager.notifyYoyo(context);
                            this.manager.unregisterAppInstallReceiver(context);
                        } else if (intExtra3 != 3) {
                            HandoffUtils.logError("AppInstallStatusManager", "processHonorMarketStatus: Unknown status: " + intExtra3 + ", pkgName: " + stringExtra);
                        } else {
                            HandoffUtils.logError("AppInstallStatusManager", "processHonorMarketStatus: app install failed, pkgName:".concat(stringExtra));
                            String packageName = this.manager.packageName;
                            HandoffUtils.reportAppInstallEvent(this.manager.downloadSessionId, 1, 2, packageName, "");
                            this.manager.unregisterAppInstallReceiver(context);
                        }
                        return;
                    }
                    return;
                }
                HandoffUtils.logError("AppInstallStatusManager", "honorStatusReceiver: app install status not match");
                return;
            default:
                // The package-added handler also needs intent data, because the package name is
                // taken from the data URI's text.
                if (intent == null || TextUtils.isEmpty(intent.getAction()) || intent.getData() == null) {
                    HandoffUtils.logDebug("AppInstallStatusManager", "pkgAddStatusReceiver: param is null. intent = " + intent);
                    return;
                }
                String action3 = intent.getAction();
                HandoffUtils.logInfo("AppInstallStatusManager", "pkgAddStatusReceiver: receive action: " + action3);
                String obj = intent.getData().toString();
                if (TextUtils.isEmpty(obj)) {
                    HandoffUtils.logError("AppInstallStatusManager", "pkgAddStatusReceiver: pkgInfoStr is null.");
                    return;
                }
                // For example, data "package:com.example.app" becomes "com.example.app" once the
                // scheme prefix is removed and the whitespace is trimmed.
                String trim = obj.replace("package:", "").trim();
                if (TextUtils.isEmpty(trim)) {
                    HandoffUtils.logError("AppInstallStatusManager", "pkgAddStatusReceiver: the pkgName is null, ".concat(obj));
                    return;
                } else if (action3.equals("android.intent.action.PACKAGE_ADDED")) {
                    this.manager.getClass();
                    // Only the package the manager is waiting for counts. Installs of any other
                    // package are logged and ignored.
                    if (TextUtils.isEmpty(trim) || TextUtils.isEmpty(this.manager.packageName) || !trim.equals(this.manager.packageName)) {
                        HandoffUtils.logError("AppInstallStatusManager", "processPkgAddStatus: installed app " + trim + " is not match " + this.manager.packageName);
                        return;
                    }
                    String appVersion3 = AppInstallUtils.getAppVersion(context, this.manager.packageName);
                    HandoffUtils.logInfo("AppInstallStatusManager", "processPkgAddStatus: install " + trim + " success, version = " + appVersion3);
                    // Any pending message 1 is removed from the manager's handler once the install
                    // is seen, so it does not run after this success.
                    if (this.manager.handler.hasMessages(1)) {
                        this.manager.handler.removeMessages(1);
                    }
                    String str2 = this.manager.packageName;
                    HandoffUtils.reportAppInstallEvent(this.manager.downloadSessionId, 0, 3, str2, appVersion3);
                    this.manager.unregisterAppInstallReceiver(context);
                    return;
                } else {
                    HandoffUtils.logError("AppInstallStatusManager", "pkgAddStatusReceiver:" + intent.getAction());
                    return;
                }
        }
    }

    /**
     * The int selects the onReceive handler: 0, 1, or any other value for the package-added
     * broadcast.
     */
    public AppInstallStatusReceiver(AppInstallStatusManager appInstallStatusManager, int i) {
        this.type = i;
        this.manager = appInstallStatusManager;
    }
}
