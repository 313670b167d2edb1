/*
 * Checks startup on a device whose build characteristics say tv: the control center starts, while
 * the profile and super clipboard managers stay uninitialized. With no app registered, the test
 * moves HandoffLifeManager's looper ahead 60 s three times, then waits for message 3 on its
 * handler. After that it expects the control center to be torn down and no screen-off receiver
 * registered.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.hihonor.handoff.host.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import unnamed.ControlCenterManager;
import unnamed.HandoffLifeManager;
import unnamed.ProfileManager;
import unnamed.SuperClipboardManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TvStartTest {
    /**
     * A TV skips the profile and the clipboard; with no business alive and no app registered, the
     * no-app countdown ends the service on its third tick.
     */
    @Test
    public void tvSkipsProfileAndClipboardAndEndsWithNoApp() throws Exception {
        DeviceHost.prepare();
        // This is set before the main looper first idles below, which is when the asserts start
        // checking what has started.
        SystemProperties.set("ro.build.characteristics", "tv");
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();

        assertTrue(ControlCenterManager.getInstance().initialized);
        assertFalse(ProfileManager.getInstance(app).initialized);
        assertFalse(SuperClipboardManager.getInstance().initialized);

        HandoffLifeManager life = HandoffLifeManager.getInstance(app);
        // Each pass moves the life manager's own looper ahead 60 s for one countdown tick;
        // initialized must still be false before each of the three ticks.
        for (int tick = 1; tick <= 3; tick++) {
            assertFalse(life.initialized);
            shadowOf(life.handlerThread.getLooper()).idleFor(Duration.ofSeconds(60));
        }
        // The third tick's work may finish after idleFor returns, so this polls for message 3 for
        // up to about 2 s (100 × 20 ms) instead of asserting at once.
        for (int i = 0; i < 100 && !life.handler.hasMessages(3); i++) {
            Thread.sleep(20);
        }
        assertTrue(life.initialized);
        assertTrue(life.handler.hasMessages(3));
        assertFalse(ControlCenterManager.getInstance().initialized);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }
}
