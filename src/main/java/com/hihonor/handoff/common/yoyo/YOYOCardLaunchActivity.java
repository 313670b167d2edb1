/*
 * Activity that, once the base activity has been set up, logs its creation and passes itself to
 * the inherited processTipsClickEvent. Its destroy and stop overrides only call the superclass.
 */
package com.hihonor.handoff.common.yoyo;

import android.os.Bundle;

import unnamed.HandoffUtils;
import unnamed.LaunchHandoffBaseActivity;

public class YOYOCardLaunchActivity extends LaunchHandoffBaseActivity {
    private static final String TAG = "YOYOCardLaunchActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandoffUtils.logHandoverInfo(TAG, "onCreate.");
        processTipsClickEvent(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
