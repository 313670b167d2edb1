/*
 * Checks that a handoff message sent while the device profile is disconnected is accepted but not
 * delivered, and then delivered once after the clock moves past the reconnect. It reuses
 * SendHandoffTest's boot, registration, polling and log-counting helpers, so "received" counts
 * this device's receive-delegate log lines on the loopback bus.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.handoff.host.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ProfileManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SendQueueTest {
    /** A send while the device profile is away waits in MagicLinkDelegate and goes once it is back. */
    @Test
    public void sendWaitsForTheProfile() throws Exception {
        IHandoffInterface api = SendHandoffTest.start();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        SendHandoffTest.registerApp(api, SendHandoffTest.APP, 10101, events);
        ProfileManager profile = ProfileManager.getInstance(RuntimeEnvironment.getApplication());

        // Calls the profile manager's disconnect callback directly instead of dropping a real
        // link; the next assert confirms the manager has marked the profile not ready.
        profile.connectCallback.onDisconnect();
        assertFalse(profile.profileReady);
        String msg = "{\"msgType\":\"NORMAL_MSG\",\"packageName\":\"" + SendHandoffTest.APP + "\",\"nodeId\":\""
                + DeviceHost.PEER_NODE + "\",\"data\":\"queued\"}";
        assertEquals(0, api.handoffSend(SendHandoffTest.APP, msg));
        // until polls 100 times, idling the main looper and sleeping 50 ms each time, so this
        // holds only if no NORMAL_MSG arrives in the whole five seconds or so.
        assertFalse(SendHandoffTest.until(() -> SendHandoffTest.received("NORMAL_MSG") > 0));

        // the reconnect brings the profile back, and the waiting message goes to the peer
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        // Comparing with 1 also checks that the waiting message goes out only once after the
        // profile returns.
        assertTrue(SendHandoffTest.until(() -> SendHandoffTest.received("NORMAL_MSG") == 1));
    }
}
