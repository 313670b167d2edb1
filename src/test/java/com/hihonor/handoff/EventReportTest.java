/*
 * Checks that each user-facing action leaves its report event in HiView. setUp boots the host,
 * installs a notes package, lets the boot settle for 500 ms and clears the recorded events. The
 * test then shows, dismisses and clicks a launcher tip, sends a message to an offline node, sends
 * a file, copies text in the foreground app and builds a UI kit widget twice. After each step
 * awaitEvent polls the recorded events until one has the expected id and contains every expected
 * JSON fragment.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.android.app.HiEvent;
import com.hihonor.android.app.HiView;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.ui.HandoffLaunchAppActivity;
import com.hihonor.uikit.tv.hwcheckbox.widget.HwCheckBox;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppProperty;
import unnamed.HandoffSendDelegate;
import unnamed.LauncherContactManager;
import unnamed.NotifyInfo;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EventReportTest {
    private static final String PKG = "com.example.notes";

    private Application app;

    @Before
    public void setUp() throws Exception {
        DeviceHost.boot();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The boot's posted work runs first, so the clear on the next line leaves only events
        // caused by the test's own steps.
        idle(500);
        HiView.clear();
    }

    @Test
    public void tipHandoffFileClipboardAndWidgetEachLeaveTheirEvent() throws Exception {
        // the peer's tip shown on the launcher, then clicked there
        NotifyInfo tip = new NotifyInfo();
        tip.packageName = PKG;
        tip.srcDeviceId = DeviceHost.PEER_NODE;
        tip.srcDeviceType = "Pad";
        tip.srcDeviceName = "My tablet";
        tip.delayTime = 0L;
        tip.timestamp = System.currentTimeMillis();
        // With delayTime 0 the tip is not held back; the "Pad" source is reported as device type 2
        // and "My tablet" as "My t***".
        LauncherContactManager.getInstance(app).notifyShowContact(tip);
        awaitEvent(991911003, "\"appPackageName\":\"com.example.notes\"", "\"sendDeviceType\":2",
                "\"peerDevName\":\"My t***\"");
        // the user dismisses it on the launcher, which then refuses the app's removal: the first fault
        app.getContentResolver().call(Uri.parse("content://com.hihonor.android.launcher.settings"),
                "removeHandoffTips", null, tipBundle());
        LauncherContactManager.getInstance(app).handleRemoveContact(new AppProperty(PKG, DeviceHost.PEER_NODE));
        awaitEvent(950021002, "\"APP_PACKAGE_NAME\":\"com.example.notes\"", "\"SEND_DEVICE_TYPE\":2",
                "\"SHOW_TYPE\":1", "\"ERROR_CODE\":1");
        Bundle launch = tipBundle();
        launch.putInt("triggerType", 1);
        // The click comes with triggerType 1 and is reported as displayPanelType 1.
        ActivityController<HandoffLaunchAppActivity> click = Robolectric.buildActivity(HandoffLaunchAppActivity.class,
                new Intent().setComponent(new ComponentName(app, HandoffLaunchAppActivity.class))
                        .putExtra("launchInfo", launch));
        // Activity.mReferrer is set by reflection so the activity sees the launcher as its caller;
        // it has to be set before create() runs onCreate.
        Field referrer = Activity.class.getDeclaredField("mReferrer");
        referrer.setAccessible(true);
        referrer.set(click.get(), "com.hihonor.android.launcher");
        click.create();
        awaitEvent(991911004, "\"appPackageName\":\"com.example.notes\"", "\"displayPanelType\":1",
                "\"peerDevName\":\"My t***\"");

        // a handoff message to a node that is not online
        MagicLinkDelegate.getInstance(app).sendHandoffData(PKG, new JSONObject().put("msgType", "NORMAL_MSG")
                .put("nodeId", "node-gone-9").put("packageName", PKG).put("dataContent", "hi"));
        // A node that is not online gives two events, both with error code 1; the receiver's
        // device type stays at -1, the value UeSendMsgEntry keeps until it is set.
        awaitEvent(950021004, "\"APP_PACKAGE_NAME\":\"com.example.notes\"", "\"MSG_TYPE\":\"NORMAL_MSG\"",
                "\"RECV_DEVICE_TYPE\":-1", "\"ERROR_CODE\":1");
        awaitEvent(991911014, "\"appPackageName\":\"com.example.notes\"", "\"sendResult\":1", "\"errorCode\":1");

        // a file sent to the peer
        File file = new File(app.getCacheDir(), "note.txt");
        // 2048 bytes are reported as sendFileSize 2, that is 2048 / 1024.
        Files.write(file.toPath(), new byte[2048]);
        HandoffSendDelegate.getInstance(app).sendFileToSink(
                new ArrayList<>(Collections.singletonList(DeviceHost.PEER_NODE)), PKG, file.getPath());
        awaitEvent(991911005, "\"appPackageName\":\"com.example.notes\"", "\"recvDeviceType\":2",
                "\"sendFileSize\":2");

        // a copy in the foreground app
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The copy is credited to the package of the top task's activity, so that package shows up
        // as copyApp.
        task.topActivity = new ComponentName(PKG, PKG + ".Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // Setting the primary clip triggers the copy report, with deviceType 1.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("t", "copied"));
        awaitEvent(991911009, "\"copyApp\":\"com.example.notes\"", "\"deviceType\":1");

        // a UI kit widget reports its use once
        new HwCheckBox(app, null);
        // The second widget is built only so the count below can show that repeated use yields a
        // single event.
        new HwCheckBox(app, null);
        awaitEvent(990029999, "\"componentName\":\"HwCheckBox\"", "\"packageName\":\"com.hihonor.handoff\"");
        assertEquals(1, HiView.getEvents().stream().filter(e -> e.getId() == 990029999).count());
    }

    private static Bundle tipBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", PKG);
        bundle.putString("srcDeviceId", DeviceHost.PEER_NODE);
        return bundle;
    }

    /**
     * Polls up to 50 times with 100 ms of idling between passes, about 5 s in all; an event
     * matches only if its id is equal and its content contains all the fragments.
     */
    private static void awaitEvent(int id, String... fields) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (HiEvent event : HiView.getEvents()) {
                String content = event.getContent();
                if (event.getId() == id && List.of(fields).stream().allMatch(content::contains)) {
                    return;
                }
            }
            idle(100);
        }
        // assertTrue with false always fails, and its message lists every recorded event to show
        // what arrived instead.
        assertTrue("no " + id + " with " + List.of(fields) + " in " + HiView.getEvents(), false);
    }

    private static void idle(long ms) throws InterruptedException {
        // Each 50 ms step idles the main looper and then sleeps in real time, so work on other
        // threads can progress too; ms is rounded up to the next multiple of 50.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
