/*
 * Activity that, after base class setup, logs its creation and runs processTipsClickEvent on
 * itself. The stop and destroy overrides only delegate to the superclass.
 */
package com.hihonor.handoff.ui;

import android.os.Bundle;

import unnamed.HandoffUtils;
import unnamed.LaunchHandoffBaseActivity;

public class HandoffLaunchAppActivity extends LaunchHandoffBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandoffUtils.logHandoverInfo("HandoffLaunchAppActivity", "onCreate.");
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
