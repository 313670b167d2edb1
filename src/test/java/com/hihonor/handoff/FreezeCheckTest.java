package com.hihonor.handoff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.service.HandoffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import unnamed.HandoffLifeManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FreezeCheckTest {
    /** HandoffService.onDestroy's freeze check finishes the process only once no client is bound. */
    @Test
    public void destroyFinishesOnlyWhenNoServiceIsBound() throws Exception {
        DeviceHost.boot();
        HandoffLifeManager life = HandoffLifeManager.getInstance(RuntimeEnvironment.getApplication());

        // the start's client is still bound: the check 5 s after onDestroy keeps the process
        Robolectric.buildService(HandoffService.class).create().destroy();
        shadowOf(life.handlerThread.getLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200);
        assertFalse(life.initialized);

        // the last client unbinds, then the system destroys the service: the check finishes it
        ServiceController<HandoffService> last = Robolectric.buildService(HandoffService.class).create();
        last.get().onUnbind(new Intent());
        last.destroy();
        shadowOf(life.handlerThread.getLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 100 && !life.initialized; i++) {
            Thread.sleep(20);
        }
        assertTrue(life.initialized);
    }
}
