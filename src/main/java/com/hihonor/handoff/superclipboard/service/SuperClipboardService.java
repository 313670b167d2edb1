/*
 * Bound service that starts the super clipboard when bound with its start action. onCreate first
 * passes the application context to SuperClipboardManager.init, so the manager has a context
 * before any bind runs. Binds with no action or with another action only receive an empty Binder,
 * and explicit starts only log and return START_NOT_STICKY.
 */
package com.hihonor.handoff.superclipboard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.HandoffUtils;
import unnamed.SuperClipboardManager;

public class SuperClipboardService extends Service {
    private static final String TAG = "SuperClipboardService";
    private static final String HANDOFF_ACTION_START_SUPER_CLIPBOARD_SERVICE =
            "com.hihonor.handoff.action.start_super_clipboard";

    public Context mContext;

    @Override
    public final IBinder onBind(Intent intent) {
        HandoffUtils.logHandoverInfo(TAG, "onBind");

        String action = intent.getAction();
        if (action == null) {
            return new Binder();
        }
        if (action.equals(HANDOFF_ACTION_START_SUPER_CLIPBOARD_SERVICE)) {
            SuperClipboardManager superClipboardManager = SuperClipboardManager.getInstance();
            // This runs only while the manager reports that it has not started. prepareService
            // comes first, and then message 1 is posted unless hasPendingStart returns true, so
            // repeated binds do not queue a second start.
            if (!superClipboardManager.isServiceStarted()) {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "onServiceStartedFromSystemServer");
                superClipboardManager.prepareService();
                // If the handler is still null after prepareService, only an error is logged and
                // nothing is posted.
                if (superClipboardManager.handler == null) {
                    HandoffUtils.logHandoverError("SuperClipboardManager", "mHandler is null");
                } else if (!superClipboardManager.hasPendingStart()) {
                    superClipboardManager.handler.sendEmptyMessage(1);
                }
            }
        }

        // Every path returns a fresh, empty Binder; callers use the binding itself, not methods on
        // the returned object.
        return new Binder();
    }

    @Override
    public final void onCreate() {
        HandoffUtils.logHandoverInfo(TAG, "onCreate");
        super.onCreate();
        mContext = this.getApplicationContext();
        SuperClipboardManager.getInstance().init(mContext);
    }

    @Override
    public final void onDestroy() {
        HandoffUtils.logHandoverInfo(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        HandoffUtils.logHandoverInfo(TAG, "onStartCommand");
        return START_NOT_STICKY;
    }
}
