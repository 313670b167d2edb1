/*
 * Robolectric test that plays a peer device on the data bus and checks where each message type
 * ends up. Static helpers install a signed sink app that the account kit grants, register it with
 * HandoffService from a faked process, open a peer channel and poll with the main looper idled.
 * Other test classes reuse these helpers. The single test runs in order: broadcasts show a
 * launcher tip and a suggestion card, stop broadcasts remove them, and a newer broadcast replaces
 * an older one until it is stopped. After that, data messages start the app's activity. Malformed,
 * package-less or capability-gated messages are dropped, and super-notify data starts a service
 * once the capability level allows it.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemProperties;
import android.util.Base64;

import com.hihonor.android.launcher.LauncherSettingsProvider;
import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.brain.kitservice.feedback.FeedbackService;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.hwddmp.servicebus.IChannel;
import com.hihonor.hwddmp.servicebus.IChannelListener;
import com.hihonor.hwddmp.servicebus.IDataBus;
import com.hihonor.hwddmp.servicebus.SessionAttribute;
import com.hihonor.kitassistant.service.KitAssistantService;
import com.hihonor.kitassistant.service.result.AppInfoEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** What a peer sends over the data bus reaches the launcher, the suggestion card and the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReceiveHandoffTest {
    /**
     * Package of the app that receives handoffs. register always registers this one, and
     * installApp's uid and app id are the ones register's binder identity matches.
     */
    static final String SINK = "com.example.notes";
    /**
     * Activity action given to SINK's EditActivity. The data message test expects the started
     * intent to carry exactly this action.
     */
    static final String ACTION = "com.hihonor.handover.ACTION_APP_DATA_HANDOVER";
    /**
     * Base64 DER certificate. installApp signs the package with it and hands its SHA-256
     * fingerprint to the account kit grant.
     */
    static final String CERT = "MIIBbTCCAROgAwIBAgIUUqxTzbU/mlnR96ywA7ciydx7J5wwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAeFw0yNjEy"
            + "MTcxODM0MTRaFw0zNjEyMTQxODM0MTRaMAwxCjAIBgNVBAMMAXQwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATCnCcbd3KT/nulJNpI2Ucp"
            + "sW/vQ7JETJUdslmuwsnG7fUDBfPqDRUarHfG8Pfxbe95GJ5j3SJn1xsWL4fNou1Do1MwUTAdBgNVHQ4EFgQU3V3fDk8XEAvv9olkCaRiWLLq"
            + "oTIwHwYDVR0jBBgwFoAU3V3fDk8XEAvv9olkCaRiWLLqoTIwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiBivoaGPjiSGv9O"
            + "lPnb1Saf6goWwQqeFFr/MR4RliXyaAIhALVn8Q3B2Amgyf3wqWjRS7U4cwoQ4LAIKC7y7Xrrz3bk";

    /**
     * Binders from DeviceHost.boot keyed by service class name. register looks HandoffService up
     * here.
     */
    Map<String, IBinder> binders;
    /**
     * Synchronized because the registered callback appends to it while the test thread scans it in
     * waitFor.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        binders = boot();
    }

    /**
     * Sends Robolectric logs to stdout and idles the main looper once, so startup work the boot
     * posted there has run before a test continues.
     */
    static Map<String, IBinder> boot() throws Exception {
        ShadowLog.stream = System.out;
        Map<String, IBinder> binders = DeviceHost.boot();
        ShadowLooper.idleMainLooper();
        return binders;
    }

    /**
     * Installs pkg (uid 10123, app id 1001 in its meta-data, allowed to be started by app 1001),
     * signed with CERT and vouched for by the account kit; its activity takes the given action.
     */
    static void installApp(String pkg, long version, String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The decoded DER bytes serve twice: as the package signature and as the input of the
        // fingerprint below.
        byte[] der = Base64.decode(CERT, Base64.DEFAULT);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        // Uid 10123 matches both register's calling uid and the second grant below. App id 1001
        // matches the appId that msg puts in each message.
        info.applicationInfo.uid = 10123;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.hihonor.mcs.client.appid", 1001);
        // The allowed-start list names 1001, the same id this app declares and that msg sends.
        info.applicationInfo.metaData.putString("com.hihonor.handover.allowstart.appids", "1001");
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(der)});
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".EditActivity");
        // The app's single activity receives both the given action and MAIN/LAUNCHER, so it can be
        // found for data delivery and as a launchable app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, new IntentFilter(action));
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, main);
        // Uppercase two-digit hex per byte, with no separators. For example the bytes 0x0A, 0xFF
        // give "0AFF", and a SHA-256 digest gives 64 characters.
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(der)) {
            sha.append(String.format("%02X", b));
        }
        AppInfoEntity entity = new AppInfoEntity(pkg, "Notes", "", List.of(sha.toString()));
        // the account kit knows the app by its app id (sink check) and by its uid (register check)
        KitAssistantService.getGrants().grant(1001, entity, "urn:hihonor:hcs:handoff:datatransfer");
        KitAssistantService.getGrants().grant(10123, entity, "urn:hihonor:hcs:handoff:datatransfer");
    }

    /** The user is on the home screen; the assistant (platform-signed system app) hosts float balls. */
    static void homeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Faking the launcher as the top task stands for the user being on the home screen.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.hihonor.android.launcher", "com.hihonor.android.launcher.Launcher");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(home));
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.hihonor.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = "com.hihonor.assistant";
        // The assistant package carries only the platform-key private flag, with no activities or
        // services.
        assistant.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_SIGNED_WITH_PLATFORM_KEY;
        shadowOf(app.getPackageManager()).installPackage(assistant);
    }

    /** The peer device's end of a byte channel into the app's session; what the app sends back is kept. */
    static final class Peer {
        /**
         * Null until onChannelOpened fires, so send only works after connect has opened the
         * channel.
         */
        IChannel channel;
        final List<String> received = Collections.synchronizedList(new ArrayList<>());

        /**
         * Adds the listener before opening the channel, so the open callback has somewhere to
         * land. connect asserts that the returned channel id is positive.
         */
        static Peer connect() throws Exception {
            Peer peer = new Peer();
            IDataBus bus = IDataBus.Stub.asInterface(android.os.ServiceManager.getService("DdmpDataBusService"));
            bus.addChannelListener("peer.handoff", "com.hihonor.handoff", new IChannelListener.Stub() {
                public String getRecvPath() { return null; }
                public void onChannelOpened(IChannel channel) { peer.channel = channel; }
                public void onChannelClosed(long id) { }
                // Bytes the app sends back are stored as strings and kept in arrival order.
                public void onBytesReceived(long id, byte[] data) { peer.received.add(new String(data)); }
                public void onMessageReceived(long id, byte[] data) { }
                public void onCommandReceived(long id, byte[] data) { }
                public void onFileSent(long id, List<String> paths) { }
                public void onFileReceived(long id, List<String> names) { }
            });
            assertTrue(bus.openChannelExST("peer.handoff", "com.hihonor.handoff", DeviceHost.PEER_NODE, "",
                    new SessionAttribute(2)) > 0);
            return peer;
        }

        void send(JSONObject msg) {
            // A negative return from sendBytes fails the test at the point of sending.
            assertTrue(channel.sendBytes(msg.toString().getBytes()) >= 0);
        }
    }

    /** A message as the peer's SendThread puts it on the bus for an app eligible on phones. */
    static JSONObject msg(String type, String pkg) throws Exception {
        // timeStamp comes from System.nanoTime, so repeated messages differ. The Phone eligibility
        // block requires minVersionCode 5 with appMarketFlag 1, while installApp gives SINK
        // version 5 and the older app version 3.
        return new JSONObject().put("msgType", type).put("packageName", pkg).put("appName", "Notes")
                .put("deviceName", "My tablet").put("nodeId", DeviceHost.PEER_NODE).put("timeStamp", String.valueOf(System.nanoTime()))
                .put("appId", 1001).put("eligibility", new JSONObject().put("Phone", new JSONObject()
                        .put("packageName", pkg).put("appId", 1001).put("appMarketFlag", 1).put("minVersionCode", 5)));
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Makes up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s in all.
        // The final assertTrue turns a timeout into a test failure.
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** The one suggestion card shown is for pkg. */
    static boolean cardFor(String pkg) {
        List<Bundle> cards = FeedbackService.getRecorder().getFeedbacks();
        // The trailing "&" keeps one package from matching another that starts with it:
        // "package=com.example.notes&" is not in "package=com.example.notes.pro&".
        return cards.size() == 1 && cards.get(0).getString("content").contains("package=" + pkg + "&");
    }

    /** The app registers with HandoffService from its own process; what it is handed lands in events. */
    static void register(Map<String, IBinder> binders, List<String> events) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes SINK the only running process, with pid 4321. The calling pid and uid set below
        // match that entry and installApp's uid.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(SINK, 4321, new String[] {SINK})));
        ShadowBinder.setCallingPid(4321);
        ShadowBinder.setCallingUid(10123);
        IHandoffInterface api = IHandoffInterface.Stub.asInterface(binders.get("com.hihonor.handoff.service.HandoffService"));
        // Registration itself must return 0. Acceptance is then awaited as a "state 0" callback,
        // and data events are recorded as raw strings.
        assertEquals(0, api.registerHandoffService(SINK, new IHandoffCallback.Stub() {
            public void handoffStateChg(int s) { events.add("state " + s); }
            public void handoffDataEvent(String d) { events.add(d); }
        }, "1.0.4"));
        waitFor(() -> events.contains("state 0"));
    }

    @Test
    public void peerMessagesReachLauncherCardAppAndActivity() throws Exception {
        // Version 5 equals the minVersionCode that msg declares for phones.
        installApp(SINK, 5, ACTION);
        register(binders, events);
        Peer peer = Peer.connect();
        peer.send(msg("CONTINUITY_BROADCAST", SINK));
        waitFor(() -> LauncherSettingsProvider.getShownTips().size() == 1);
        Bundle tip = LauncherSettingsProvider.getShownTips().get(0);
        assertEquals(SINK, tip.getString("packageName"));
        assertEquals(DeviceHost.PEER_NODE, tip.getString("srcDeviceId"));
        waitFor(() -> FeedbackService.getRecorder().getFeedbacks().size() == 1);
        Bundle card = FeedbackService.getRecorder().getFeedbacks().get(0);
        // The broadcast is expected to produce a card of type "00" whose content carries the
        // package and the peer node id.
        assertEquals("00", card.getString("type"));
        assertTrue(card.getString("content").contains("package=" + SINK + "&nodeid=" + DeviceHost.PEER_NODE));

        // A stop broadcast for the same package must clear both the launcher tip and the
        // suggestion card.
        peer.send(msg("CONTINUITY_STOP_BROADCAST", SINK));
        waitFor(() -> LauncherSettingsProvider.getShownTips().isEmpty());
        waitFor(() -> FeedbackService.getRecorder().getFeedbacks().isEmpty());
        // the launcher shows the newer tip alone; stopping the newer brings back the older one's card and tip
        installApp("com.example.old", 3, "com.hihonor.handoff.ACTION_APP_DATA_HANDOFF");
        // SINK is broadcast first and the older-version app second, so the second becomes the
        // newer tip that replaces the first.
        peer.send(msg("CONTINUITY_BROADCAST", SINK));
        peer.send(msg("CONTINUITY_BROADCAST", "com.example.old"));
        waitFor(() -> cardFor("com.example.old") && TipClickTest.shownTip("com.example.old"));
        assertEquals(1, LauncherSettingsProvider.getShownTips().size());
        peer.send(msg("CONTINUITY_STOP_BROADCAST", "com.example.old"));
        waitFor(() -> cardFor(SINK) && TipClickTest.shownTip(SINK));
        assertEquals(1, LauncherSettingsProvider.getShownTips().size());

        // A data message for SINK is expected to start its EditActivity with ACTION, carrying
        // dataContent as an extra.
        peer.send(msg("CONTINUITY_MSG", SINK).put("dataContent", "note-42"));
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(SINK + ".EditActivity", started.getComponent().getClassName());
        assertEquals(ACTION, started.getAction());
        assertEquals("note-42", started.getStringExtra("dataContent"));

        // The second app's filter uses a different action, and the started intent must carry that
        // one, so the action follows the app's filter.
        peer.send(msg("CONTINUITY_MSG", "com.example.old").put("dataContent", "note-43"));
        waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        assertEquals("com.hihonor.handoff.ACTION_APP_DATA_HANDOFF", shadowApp.getNextStartedActivity().getAction());

        // dropped: not JSON, no package, and super-notify data on a device without that capability
        ComponentName notify = new ComponentName("com.hihonor.supernotify", "com.hihonor.supernotify.NotifyService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(notify);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(notify,
                new IntentFilter("com.hihonor.handoff.ACTION_APP_DATA_HANDOFF"));
        // Clears earlier service starts so the assertNull below reflects only these messages.
        shadowApp.clearStartedServices();
        // Raw bytes that are not JSON, written straight to the channel without going through send.
        assertTrue(peer.channel.sendBytes("not json".getBytes()) >= 0);
        peer.send(msg("NORMAL_MSG", "").put("dataContent", "bad"));
        peer.send(msg("NORMAL_MSG", "com.hihonor.supernotify").put("dataContent", "bad"));
        // The test waits for this valid message, then checks that no "bad" payload reached the
        // callback and that no service was started.
        peer.send(msg("NORMAL_MSG", SINK).put("dataContent", "hello"));
        waitFor(() -> events.stream().anyMatch(e -> e.contains("hello")));
        JSONObject up = new JSONObject(events.stream().filter(e -> e.contains("hello")).findFirst().get());
        assertEquals("NORMAL_MSG", up.getString("msgType"));
        assertEquals(DeviceHost.PEER_NODE, up.getString("nodeId"));
        assertTrue(events.stream().noneMatch(e -> e.contains("bad")));
        assertNull(shadowApp.getNextStartedService());

        // With capability level "1,3", the same super-notify message is expected to start the
        // service with dataContent and nodeId extras.
        SystemProperties.set("msc.super_device.capability_level", "1,3");
        peer.send(msg("NORMAL_MSG", "com.hihonor.supernotify").put("dataContent", "notice"));
        waitFor(() -> shadowApp.peekNextStartedService() != null);
        Intent service = shadowApp.getNextStartedService();
        assertEquals(notify, service.getComponent());
        assertEquals("notice", service.getStringExtra("dataContent"));
        assertEquals(DeviceHost.PEER_NODE, service.getStringExtra("nodeId"));
    }
}
