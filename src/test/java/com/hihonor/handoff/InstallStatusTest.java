package com.hihonor.handoff;

import static com.hihonor.handoff.AppInstallDialogTest.MISSING;
import static com.hihonor.handoff.ReceiveHandoffTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.hihonor.assistant.AssistantBusinessProvider;
import com.hihonor.handoff.ui.HandoffLaunchAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app store's and the package manager's broadcasts move the install state. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class InstallStatusTest {
    Application app;
    ShadowApplication shadowApp;

    /** The store reports on its download of the missing app. */
    void store(int status) {
        app.sendBroadcast(new Intent("com.hihonor.appmarket.service.downloadservice.Receiver")
                .putExtra("packageName_", MISSING).putExtra("downloadtask.status.handoff", status));
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the launcher tip again: a toast while the app is on its way, else the install dialog. */
    String tapTip() {
        ShadowToast.reset();
        shadowApp.clearNextStartedActivities();
        TipClickTest.tap(HandoffLaunchAppActivity.class, TipClickTest.launcherTap(MISSING), "com.hihonor.android.launcher");
        Intent next = shadowApp.getNextStartedActivity();
        return next != null ? next.getComponent().getShortClassName() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storeAndPackageBroadcastsMoveInstallState() throws Exception {
        AppInstallDialogTest.peerOffersMissingApp();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // the store holds the permission its broadcasts need; here every sender is this process
        shadowApp.grantPermissions("com.hihonor.appmarket.permission.downloadmanager");
        AppInstallDialogTest.open().rightButton.performClick();
        store(1);
        assertEquals(app.getString(R.string.app_download_status_toast), tapTip());
        ReceiveHandoffTest.homeScreen();
        store(2);
        waitFor(() -> !AssistantBusinessProvider.getShownFloatBalls().isEmpty());
        assertEquals(".ui.AppInstallDialog", tapTip());

        // the package manager's word ends the wait as well
        AppInstallDialogTest.open().rightButton.performClick();
        store(1);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MISSING)));
        ShadowLooper.idleMainLooper();
        assertEquals(".ui.AppInstallDialog", tapTip());

        // a download that never finishes is given up after 30 minutes; later store news is ignored
        AppInstallDialogTest.open().rightButton.performClick();
        store(1);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        waitFor(() -> ".ui.AppInstallDialog".equals(tapTip()));
        store(1);
        assertEquals(".ui.AppInstallDialog", tapTip());
    }
}
