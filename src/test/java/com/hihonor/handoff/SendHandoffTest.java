package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.brain.BrainService;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.handoff.host.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.BroadcastSendManager;
import unnamed.HandoffSendDelegate;

/** A registered app's handoffSend reaches the peer over the data bus. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SendHandoffTest {
    static final String APP = "com.example.notes";
    static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    IHandoffInterface api;

    @Before
    public void setUp() throws Exception {
        api = start();
        registerApp(api, APP, 10101, EVENTS);
    }

    /** Boots the device and returns the app's handoff binder. */
    static IHandoffInterface start() throws Exception {
        IHandoffInterface api = IHandoffInterface.Stub.asInterface(
                DeviceHost.boot().get("com.hihonor.handoff.service.HandoffService"));
        until(() -> MagicLinkDelegate.getInstance(null).sessionServerReady);
        return api;
    }

    /** Installs pkg with an app id, grants it handoff in the account kit's permission table, and registers it as its caller. */
    static void registerApp(IHandoffInterface api, String pkg, int uid, List<String> events) throws Exception {
        RegisterTest.callAs(pkg, uid, uid, String.valueOf(uid));
        RegisterTest.grant(pkg, uid);
        api.registerHandoffService(pkg, new IHandoffCallback.Stub() {
            public void handoffStateChg(int state) {
                events.add("state " + state);
            }

            public void handoffDataEvent(String data) {
                events.add(data);
            }
        }, "1.0.4");
        until(() -> events.contains("state 0"));
    }

    /** Runs the main looper (binder connections, brain answers) until the condition holds or 5 s pass. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return false;
    }

    /** Messages of the type that arrived on this device's receive path from a session. */
    static long received(String msgType) {
        return ShadowLog.getLogsForTag("Handoff_HandoffReceiveDelegate").stream()
                .filter(log -> log.msg.contains("parseRecString: msgType:" + msgType + ",")).count();
    }

    static void advance(Looper looper, long ms) {
        shadowOf(looper).idleFor(Duration.ofMillis(ms));
    }

    String msg(String type, String nodeId, String extra) {
        return "{\"msgType\":\"" + type + "\",\"packageName\":\"" + APP + "\",\"nodeId\":\"" + nodeId + "\"" + extra + "}";
    }

    @Test
    public void broadcastRepeatsUntilStoppedAndMessagesReachTheNamedPeer() throws Exception {
        String broadcast = msg("CONTINUITY_BROADCAST", "", ",\"eligibility\":{\"Tablet\":{\"packageName\":\"" + APP + "\"}}");
        assertEquals(0, api.handoffSend(APP, broadcast));
        assertTrue(until(() -> received("CONTINUITY_BROADCAST") == 1));
        assertTrue(BrainService.getBrain().getTriggers().stream().anyMatch(
                t -> "COLLABORATION_DECISION".equals(t.get("category")) && APP.equals(t.get("bizName"))));
        // 24 sends, one every 6 s with one peer online, then the broadcast stops itself and tells the peer
        Looper ticks = BroadcastSendManager.getInstance().handler.getLooper();
        for (int sent = 2; sent <= 24; sent++) {
            advance(ticks, 6000);
            long expected = sent;
            assertTrue(until(() -> received("CONTINUITY_BROADCAST") == expected));
        }
        advance(ticks, 6000);
        assertTrue(until(() -> received("CONTINUITY_STOP_BROADCAST") == 1));

        // an app's stop ends the repeats at once, tells the peer, and tells it again 3 s later
        assertEquals(0, api.handoffSend(APP, broadcast));
        assertTrue(until(() -> received("CONTINUITY_BROADCAST") == 25));
        assertEquals(0, api.handoffSend(APP, msg("CONTINUITY_STOP_BROADCAST", "", "")));
        assertTrue(until(() -> received("CONTINUITY_STOP_BROADCAST") == 2));
        advance(HandoffSendDelegate.getInstance(null).handler.getLooper(), 3000);
        assertTrue(until(() -> received("CONTINUITY_STOP_BROADCAST") == 3));
        advance(ticks, 12000);
        assertFalse(until(() -> received("CONTINUITY_BROADCAST") > 25));

        assertEquals(0, api.handoffSend(APP, msg("NORMAL_MSG", DeviceHost.PEER_NODE, ",\"dataContent\":\"hello\"")));
        assertTrue(EVENTS.toString(), until(() -> EVENTS.stream().anyMatch(
                e -> e.contains("\"NORMAL_MSG\"") && e.contains("hello"))));

        // an app that names several peers: one message to each non-empty node id
        String several = "{\"msgType\":\"NORMAL_MSG\",\"packageName\":\"" + APP + "\",\"dataContent\":\"to-both\",\"nodeId\":";
        assertEquals(0, api.handoffSend(APP, several + "[\"" + DeviceHost.PEER_NODE + "\",\"\"]}"));
        assertTrue(EVENTS.toString(), until(() -> EVENTS.stream().anyMatch(
                e -> e.contains("\"NORMAL_MSG\"") && e.contains("to-both"))));

        assertEquals(0, api.handoffSend(APP, msg("NORMAL_MSG", "node-gone", ",\"dataContent\":\"lost\"")));
        assertTrue(EVENTS.toString(), until(() -> EVENTS.stream().anyMatch(
                e -> e.contains("SEND_MSG_FAILED") && e.contains("-3001") && e.contains("node-gone"))));
    }
}
