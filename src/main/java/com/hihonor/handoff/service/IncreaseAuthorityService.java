/*
 * Each bind sets HandoffStatus.authorityIncreased to true and each unbind resets it. The returned
 * Binder has no methods and only keeps the connection open.
 */
package com.hihonor.handoff.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.HandoffStatus;
import unnamed.HandoffUtils;

/**
 * Marks the authority as increased while a client is bound.
 */

public class IncreaseAuthorityService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        HandoffUtils.logHandoverInfo("IncreaseAuthorityService", "onBind.");
        HandoffStatus.getInstance().authorityIncreased = true;
        return new Binder();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        HandoffUtils.logHandoverInfo("IncreaseAuthorityService", "onUnbind.");
        HandoffStatus.getInstance().authorityIncreased = false;
        return super.onUnbind(intent);
    }
}
