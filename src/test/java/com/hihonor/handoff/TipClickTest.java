/*
 * Checks how taps on the launcher's handoff tip and on the assistant's suggestion card are
 * handled. One test boots the device through ReceiveHandoffTest's helpers, installs and registers
 * the sink app, connects a peer, and has the peer send continuity broadcasts that make tips
 * appear. tap then builds the launch activity with a chosen caller package planted as its
 * referrer. A tap from a caller that is not the launcher is dropped. A launcher tap starts the
 * app's activity and clears the tip. Card taps for an app that is too old, or for one that is
 * missing, open the install dialog.
 */
package com.hihonor.handoff;

import static com.hihonor.handoff.ReceiveHandoffTest.SINK;
import static com.hihonor.handoff.ReceiveHandoffTest.msg;
import static com.hihonor.handoff.ReceiveHandoffTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.hihonor.android.launcher.LauncherSettingsProvider;
import com.hihonor.handoff.common.yoyo.YOYOCardLaunchActivity;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.ui.HandoffLaunchAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A tap on the launcher tip or the suggestion card starts the app or offers to install it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TipClickTest {
    /**
     * The registered app's callback fills this list while the test polls it, so the list is
     * synchronized.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Opens the activity as the system does for a caller: the activity sees the caller's package
     * (Activity.mReferrer) before its onCreate.
     */
    static <T extends Activity> T tap(Class<T> type, Intent intent, String caller) {
        Application app = RuntimeEnvironment.getApplication();
        Application.ActivityLifecycleCallbacks referrer = new Callbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                try {
                    // mReferrer is a private field of the platform Activity, so it can only be set
                    // through reflection; if the field is missing, the AssertionError fails the
                    // test instead of letting it go on with no referrer.
                    java.lang.reflect.Field field = Activity.class.getDeclaredField("mReferrer");
                    field.setAccessible(true);
                    field.set(activity, caller);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The callback is added just for this build, so only the activity created here gets the
        // caller.
        app.registerActivityLifecycleCallbacks(referrer);
        try {
            return Robolectric.buildActivity(type, intent).create().get();
        } finally {
            // The finally block removes the callback even if create throws, so a later tap with
            // another caller is not overwritten by this one as well.
            app.unregisterActivityLifecycleCallbacks(referrer);
        }
    }

    /**
     * Builds the explicit intent the launcher sends: the launchInfo bundle names the app, names
     * the peer as the source device, and gives trigger type 1.
     */
    static Intent launcherTap(String pkg) {
        Bundle info = new Bundle();
        info.putString("packageName", pkg);
        info.putString("srcDeviceId", DeviceHost.PEER_NODE);
        info.putInt("triggerType", 1);
        return new Intent().setClassName("com.hihonor.handoff", HandoffLaunchAppActivity.class.getName())
                .putExtra("launchInfo", info);
    }

    // one method: the app's singletons outlive a test method, and the next boot brings a new bus
    @Test
    public void tipTapStartsInstalledAppOrOffersInstall() throws Exception {
        Map<String, IBinder> binders = ReceiveHandoffTest.boot();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        ReceiveHandoffTest.installApp(SINK, 5, ReceiveHandoffTest.ACTION);
        ReceiveHandoffTest.register(binders, events);
        ReceiveHandoffTest.Peer peer = ReceiveHandoffTest.Peer.connect();
        peer.send(msg("CONTINUITY_BROADCAST", SINK));
        waitFor(() -> LauncherSettingsProvider.getShownTips().size() == 1);

        // A tap whose caller is not the launcher finishes at once, starts nothing, and leaves the
        // one tip still shown.
        Activity tip = tap(HandoffLaunchAppActivity.class, launcherTap(SINK), "com.example.other");
        assertTrue(tip.isFinishing());
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(1, LauncherSettingsProvider.getShownTips().size());

        // The same tap from the launcher package starts the app's EditActivity with the peer's
        // node id, and then the tip is removed.
        tip = tap(HandoffLaunchAppActivity.class, launcherTap(SINK), "com.hihonor.android.launcher");
        assertTrue(tip.isFinishing());
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(SINK + ".EditActivity", started.getComponent().getClassName());
        assertEquals(DeviceHost.PEER_NODE, started.getStringExtra("nodeId"));
        waitFor(() -> LauncherSettingsProvider.getShownTips().isEmpty());
        // the source (on the loopback bus, this same app) is asked to continue and hands it to its app
        waitFor(() -> events.stream().anyMatch(e -> e.contains("CONTINUITY_REQUEST")));

        // an app older than the broadcast's minVersionCode 5, then a missing one (a tap keeps only its own broadcast)
        ReceiveHandoffTest.installApp("com.example.old", 3, ReceiveHandoffTest.ACTION);
        peer.send(msg("CONTINUITY_BROADCAST", "com.example.old"));
        waitFor(() -> shownTip("com.example.old"));
        cardTapOpensInstallDialog(shadowApp, "com.example.old");
        // The broadcast for SINK comes after the missing app's broadcast, so SINK's tip showing
        // marks a point by which the earlier broadcast has been sent.
        peer.send(msg("CONTINUITY_BROADCAST", "com.example.missing"));
        peer.send(msg("CONTINUITY_BROADCAST", SINK));
        waitFor(() -> shownTip(SINK));
        cardTapOpensInstallDialog(shadowApp, "com.example.missing");
    }

    /**
     * True when the bundle of any shown tip names pkg.
     */
    static boolean shownTip(String pkg) {
        return LauncherSettingsProvider.getShownTips().stream().anyMatch(t -> pkg.equals(t.getString("packageName")));
    }

    /**
     * Taps the assistant's deeplink card for pkg, then checks that the next started activity is
     * the install dialog, carrying the package, the peer's node id and requestVersionCode 5, the
     * broadcast's minimum.
     */
    static void cardTapOpensInstallDialog(ShadowApplication shadowApp, String pkg) {
        Uri card = Uri.parse("deeplink://handover/thirdapp?package=" + pkg + "&nodeid=" + DeviceHost.PEER_NODE);
        tap(YOYOCardLaunchActivity.class, new Intent(Intent.ACTION_VIEW, card), "com.hihonor.assistant");
        Intent dialog = shadowApp.getNextStartedActivity();
        assertEquals("com.hihonor.handoff.ui.AppInstallDialog", dialog.getComponent().getClassName());
        assertEquals(pkg, dialog.getStringExtra("packagename"));
        assertEquals(DeviceHost.PEER_NODE, dialog.getStringExtra("nodeId"));
        assertEquals(5, dialog.getIntExtra("requestVersionCode", 0));
    }

    /** Lifecycle callbacks that do nothing unless overridden. */
    static class Callbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * onActivityPreCreated is a default method of the interface, so it needs no stub here and
         * tap overrides only that one.
         */
        public void onActivityCreated(Activity a, Bundle b) { }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { }
    }
}
