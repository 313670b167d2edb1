/*
 * Handles a click on one of the buttons of an app install prompt, with the action code fixed at
 * construction choosing the path. Action 0 first asks whether the package is a system app that can
 * be handed over. If it is not, the shared AppInstallStatusManager singleton is filled with the
 * package, node and context, a receiver for the store's download broadcasts is registered, and the
 * store's details page is opened. If it is, the app is reinstalled from its preset path and, when
 * that and a version check pass, a delayed message goes to the HandoffReceiveDelegate handler. Any
 * other action code reports, removes the launcher contact and card tips, and dismisses, as the
 * failed restore path also does.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.hihonor.android.app.PackageManagerEx;
import com.hihonor.handoff.ui.AppInstallDialog;

public final class AppInstallClickListener implements View.OnClickListener {
    /**
     * Source of every value the listener reads (package name, node id, task id, update flag,
     * requested version code) and owner of installDialog, which both switch branches dismiss at
     * their end.
     */
    public final AppInstallDialog dialog;
    /**
     * 0 selects the install path; every other value falls to the default branch.
     */
    public final int action;

    public AppInstallClickListener(AppInstallDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Set before any install work, so it is already true even when validation below
                // fails and nothing is installed.
                this.dialog.initFlag = true;
                if (!AppInstallUtils.isSupportHandoverSystemApp(this.dialog.packageName)) {
                    AppInstallStatusManager companion;
                    // Lazily creates the singleton under the class lock so that concurrent clicks
                    // share one manager and one set of receivers.
                    synchronized (AppInstallStatusManager.class) {
                        if (AppInstallStatusManager.instance == null) {
                            AppInstallStatusManager.instance = new AppInstallStatusManager();
                        }
                        companion = AppInstallStatusManager.instance;
                    }
                    Context applicationContext = this.dialog.getApplicationContext();
                    String packageName = this.dialog.packageName;
                    String nodeId = this.dialog.nodeId;
                    boolean isUpdate = this.dialog.isUpdate;
                    // On a missing context, package or node id, nothing is registered or opened,
                    // but the dialog is still dismissed after the if.
                    if (applicationContext == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(nodeId)) {
                        HandoffUtils.logHandoverError("AppInstallStatusManager", "installAppFromAppstore: param is null.");
                    } else {
                        // The companion fields are filled before any receiver is registered,
                        // because the report calls below read companion.packageName and
                        // companion.downloadSessionId.
                        companion.packageName = packageName;
                        companion.deviceId = nodeId;
                        // The device type looked up for the node id is stored as
                        // downloadSessionId, and every report call below passes it as the second
                        // argument.
                        companion.downloadSessionId = OnlineDeviceManager.getInstance().getDeviceType(companion.deviceId);
                        companion.context = applicationContext;
                        // The market type picks the branch: 2 uses one store, 1 and 4 share the
                        // other, and any other value is logged and reset to 0.
                        int appStoreType = AppInstallUtils.selectAppMarket(applicationContext);
                        companion.marketType = appStoreType;
                        if (appStoreType == 2) {
                            if (TextUtils.isEmpty(packageName)) {
                                HandoffUtils.logHandoverError("AppInstallStatusManager", "popupHonorAppStore: param is null.");
                            } else {
                                // Reports distinguish an update (2) from a first install (1); the
                                // same value is passed on both success and failure reports.
                                int installSource = isUpdate ? 2 : 1;
                                try {
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("com.hihonor.appmarket.service.downloadservice.progress.Receiver");
                                    filter.addAction("com.hihonor.appmarket.service.downloadservice.Receiver");
                                    // The permission argument limits delivery to broadcasters
                                    // holding it, and RECEIVER_EXPORTED lets broadcasts from the
                                    // store app, a separate process, reach the receiver.
                                    applicationContext.registerReceiver(companion.honorMarketReceiver, filter,
                                            "com.hihonor.appmarket.permission.downloadmanager", null, Context.RECEIVER_EXPORTED);
                                    // Called after the receiver is registered and before the store
                                    // activity starts, so this setup is in place before the user
                                    // can begin an install in the store.
                                    companion.waitAppInstalled(applicationContext);
                                    Uri uri = Uri.parse("market://details?id=" + packageName + "&caller=com.hihonor.handoff");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage("com.hihonor.appmarket");
                                    // NEW_TASK is required because the activity is started from an
                                    // application context rather than an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    HandoffUtils.logHandoverInfo("AppInstallStatusManager", "popupHonorAppStore: Go to AppStore install " + packageName);
                                    applicationContext.startActivity(intent);
                                    // Third-from-last argument 1 marks success; the final 2
                                    // identifies this store branch, matching the failure reports
                                    // below.
                                    HandoffUtils.reportAppInstallEvent(companion.packageName, companion.downloadSessionId, installSource, 1, 2);
                                } catch (SecurityException e) {
                                    // If the store cannot be launched, the receiver registered
                                    // above is unregistered so it does not stay attached to the
                                    // application context, and a status of 2 is reported.
                                    HandoffUtils.logHandoverError("AppInstallStatusManager", "popupHonorAppStore: catch SecurityException.");
                                    companion.unregisterAppInstallReceiver(applicationContext);
                                    HandoffUtils.reportAppInstallEvent(companion.packageName, companion.downloadSessionId, installSource, 2, 2);
                                } catch (ActivityNotFoundException e) {
                                    HandoffUtils.logHandoverError("AppInstallStatusManager", "popupHonorAppStore: catch ActivityNotFoundException.");
                                    companion.unregisterAppInstallReceiver(applicationContext);
                                    HandoffUtils.reportAppInstallEvent(companion.packageName, companion.downloadSessionId, installSource, 2, 2);
                                }
                            }
                        } else if (appStoreType == 1 || appStoreType == 4) {
                            if (TextUtils.isEmpty(packageName)) {
                                HandoffUtils.logHandoverError("AppInstallStatusManager", "popupFlowerAppStore: param is null.");
                            } else {
                                int installSource = isUpdate ? 2 : 1;
                                try {
                                    IntentFilter filter = new IntentFilter();
                                    // TV devices listen for a different set of three broadcast
                                    // actions, guarded by a different permission, and open a
                                    // different store package.
                                    if (CommonUtils.isTv()) {
                                        filter.addAction(AppInstallStatusManager.TV_PROGRESS_RECEIVER);
                                        filter.addAction(AppInstallStatusManager.TV_DOWNLOAD_RECEIVER);
                                        filter.addAction(AppInstallStatusManager.TV_INSTALL_RECEIVER);
                                        applicationContext.registerReceiver(companion.flowerMarketReceiver, filter,
                                                AppInstallStatusManager.TV_DOWNLOAD_SYNC_PERMISSION, null, Context.RECEIVER_EXPORTED);
                                    } else {
                                        filter.addAction(AppInstallStatusManager.PROGRESS_RECEIVER);
                                        filter.addAction(AppInstallStatusManager.DOWNLOAD_RECEIVER);
                                        filter.addAction(AppInstallStatusManager.INSTALL_RECEIVER);
                                        applicationContext.registerReceiver(companion.flowerMarketReceiver, filter,
                                                AppInstallStatusManager.DOWNLOAD_SYNC_PERMISSION, null, Context.RECEIVER_EXPORTED);
                                    }
                                    companion.waitAppInstalled(applicationContext);
                                    Uri uri = Uri.parse("market://details?id=" + packageName);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (CommonUtils.isTv()) {
                                        intent.setPackage(AppInstallUtils.tvAppMarketPackage);
                                    } else {
                                        intent.setPackage(AppInstallUtils.appMarketPackage);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    HandoffUtils.logHandoverInfo("AppInstallStatusManager", "popupFlowerAppStore: Go to AppStore install " + packageName);
                                    applicationContext.startActivity(intent);
                                    // Final argument 1 identifies this store branch, against 2 for
                                    // the other branch.
                                    HandoffUtils.reportAppInstallEvent(companion.packageName, companion.downloadSessionId, installSource, 1, 1);
                                } catch (SecurityException e) {
                                    // Same cleanup as in the other branch: unregister the
                                    // receiver, then report failure with status 2.
                                    HandoffUtils.logHandoverError("AppInstallStatusManager", "popupFlowerAppStore: catch SecurityException.");
                                    companion.unregisterAppInstallReceiver(applicationContext);
                                    HandoffUtils.reportAppInstallEvent(companion.packageName, companion.downloadSessionId, installSource, 2, 1);
                                } catch (ActivityNotFoundException e) {
                                    HandoffUtils.logHandoverError("AppInstallStatusManager", "popupFlowerAppStore: catch ActivityNotFoundException.");
                                    companion.unregisterAppInstallReceiver(applicationContext);
                                    HandoffUtils.reportAppInstallEvent(companion.packageName, companion.downloadSessionId, installSource, 2, 1);
                                }
                            }
                        } else {
                            HandoffUtils.logHandoverError("AppInstallStatusManager", "installAppFromAppstore: isInChina, select error, type: " + companion.marketType);
                            // With an unsupported market no receiver is registered and no report
                            // is sent; marketType is cleared to 0 in the shared manager.
                            companion.marketType = 0;
                        }
                    }
                } else {
                    // Install source 3 marks the system app restore path in the report, sent
                    // before the restore is attempted.
                    HandoffUtils.reportAppInstallEvent(this.dialog.packageName, this.dialog.taskId, 3, 0, 0);
                    String packageName = this.dialog.packageName;
                    boolean restored;
                    // restored ends false when the package name or its preset path is missing, so
                    // those cases take the failure branch below.
                    if (!(packageName == null || packageName.length() == 0)) {
                        String systemAppPresetPath = AppInstallUtils.getSystemAppPresetPath(packageName);
                        if (systemAppPresetPath == null || systemAppPresetPath.length() == 0) {
                            HandoffUtils.logHandoverError("AppInstallUtils", "restoreSystemPrivApp: appPresetPath is null.");
                            restored = false;
                        } else {
                            // Reinstalls the APK from its preset location; the returned boolean is
                            // logged and decides the next branch.
                            restored = PackageManagerEx.scanInstallApk(systemAppPresetPath);
                            HandoffUtils.logHandoverInfo("AppInstallUtils", "restoreSystemPrivApp: restore " + packageName + " is success:" + restored);
                        }
                    } else {
                        HandoffUtils.logHandoverError("AppInstallUtils", "restoreSystemPrivApp: packageName is null.");
                        restored = false;
                    }
                    // Both the restore and the version check must succeed; if the restore fails,
                    // the version check is not evaluated.
                    if (restored && AppInstallUtils.isAppVersionAllowed(this.dialog.activity, this.dialog.requestVersionCode, this.dialog.packageName)) {
                        HandoffReceiveDelegate delegate = HandoffReceiveDelegate.getInstance(this.dialog.getApplication().getApplicationContext());
                        String restoredPackage = this.dialog.packageName;
                        String nodeId = this.dialog.nodeId;
                        // Replace any pending message of this kind with a fresh delayed one
                        if (delegate.handler.hasMessages(5)) {
                            delegate.handler.removeMessages(5);
                        }
                        HandoffUtils.updateNodeId(nodeId);
                        HandoffUtils.traceTag("HandoffReceiveDelegate");
                        // The handler receives the package name and node id through the bundle
                        // rather than through message fields.
                        Bundle bundle = new Bundle();
                        bundle.putString("packageName", restoredPackage);
                        bundle.putString("nodeId", nodeId);
                        Message message = new Message();
                        message.what = 5;
                        message.setData(bundle);
                        // Delivered one second later, for example at 1000 ms after this click, on
                        // the delegate's handler thread.
                        delegate.handler.sendMessageDelayed(message, 1000L);
                        String str = this.dialog.packageName;
                        // Status 2 with the installed app version reports a successful restore for
                        // this task id.
                        HandoffUtils.reportAppInstallEvent(this.dialog.taskId, 2, 0, str, AppInstallUtils.getAppVersion(this.dialog.activity, str));
                    } else {
                        HandoffUtils.logHandoverWarn("AppInstallDialog", "Restore SystemApp fail or VersionCode check error.");
                        // On failure, the launcher contact and the card tips for this package and
                        // node are removed, as on the default path.
                        LauncherContactManager.getInstance(this.dialog.activity).handleRemoveContact(new AppProperty(this.dialog.packageName, this.dialog.nodeId));
                        YoyoCardManager.getInstance(this.dialog.getApplication().getApplicationContext()).notifyRemoveTips(this.dialog.packageName, this.dialog.nodeId);
                        String str = this.dialog.packageName;
                        // Status 3 reports the failed restore or version check, still with the app
                        // version read at this point.
                        HandoffUtils.reportAppInstallEvent(this.dialog.taskId, 3, 0, str, AppInstallUtils.getAppVersion(this.dialog.activity, str));
                    }
                }
                // Reached after every path of action 0, including invalid parameters and
                // unsupported market types.
                this.dialog.installDialog.dismiss();
                return;
            default:
                this.dialog.initFlag = true;
                // Install source 0 with zero statuses reports that the prompt was dismissed
                // without installing.
                HandoffUtils.reportAppInstallEvent(this.dialog.packageName, this.dialog.taskId, 0, 0, 0);
                LauncherContactManager.getInstance(this.dialog.activity).handleRemoveContact(new AppProperty(this.dialog.packageName, this.dialog.nodeId));
                YoyoCardManager.getInstance(this.dialog.getApplication().getApplicationContext()).notifyRemoveTips(this.dialog.packageName, this.dialog.nodeId);
                // Closes the prompt after cleanup, as in the install path.
                this.dialog.installDialog.dismiss();
                return;
        }
    }
}
