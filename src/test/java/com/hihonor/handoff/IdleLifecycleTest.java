/*
 * Checks the idle life cycle driven by the life manager's handler thread, whose looper minutes()
 * advances by 60 s per simulated tick. Ticks with no app but a live clipboard business do not
 * finish the service, and neither do ticks with app data each minute. Six idle ticks in a row send
 * the registered app HANDOVER_SERVICE_EXIT, mark the status as finishing with status 2, and queue
 * message 3, after which the process is killed once the looper moves on by 300 ms. Messages
 * delivered to the registered app are collected into events, which await searches.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.service.HandoffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.HandoffLifeManager;
import unnamed.HandoffStatus;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class IdleLifecycleTest {
    private static final String NOTES = "com.example.notes";

    /**
     * Synchronized because messages for the app can be added from threads other than the test
     * thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private HandoffLifeManager life;

    /**
     * One 60 s step per loop, so each minute's tick runs on its own instead of in one long jump.
     */
    private void minutes(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(life.handlerThread.getLooper()).idleFor(Duration.ofSeconds(60));
        }
    }

    /**
     * Up to 750 polls of 20 ms, about 15 s, idling the main looper each time; the match is a
     * substring search over the whole list's text.
     */
    private boolean await(String event) throws InterruptedException {
        for (int i = 0; i < 750 && !events.toString().contains(event); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return events.toString().contains(event);
    }

    @Test
    public void idleServiceFinishesAndTellsRegisteredApps() throws Exception {
        IHandoffInterface api = IHandoffInterface.Stub.asInterface(
                DeviceHost.boot().get(HandoffService.class.getName()));
        life = HandoffLifeManager.getInstance(RuntimeEnvironment.getApplication());

        // no app yet, but the clipboard business is alive: the third no-app tick starts over
        minutes(3);
        assertFalse(life.initialized);
        // No app has been counted yet, so the three ticks ran with no registered app.
        assertEquals(0, life.appRegisterCount);

        SendHandoffTest.registerApp(api, NOTES, 10102, events);

        // data flowing each minute keeps the service alive past six ticks
        for (int minute = 1; minute <= 7; minute++) {
            // Each minute's message must reach the app before the tick runs, so that every tick in
            // the loop sees recent data.
            api.handoffSend(NOTES, RegisterTest.normalMsg(NOTES, "minute " + minute));
            assertTrue(await("minute " + minute));
            minutes(1);
        }
        assertFalse(life.initialized);

        // six idle ticks finish it: the app hears HANDOVER_SERVICE_EXIT, and the process kill follows
        minutes(6);
        // The exit notice goes to the app with node id "0" and error code -4001.
        assertTrue(await("\"dataContent\":\"HANDOVER_SERVICE_EXIT\",\"nodeId\":\"0\",\"errorCode\":-4001"));
        assertTrue(HandoffStatus.getInstance().finishing);
        assertEquals(2, HandoffStatus.getInstance().status);
        // Waits up to 2 s of real time for message 3 to be queued; the process is not killed yet,
        // only after the looper advances by 300 ms.
        for (int i = 0; i < 100 && !life.handler.hasMessages(3); i++) {
            Thread.sleep(20);
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(life.handlerThread.getLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
