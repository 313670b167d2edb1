package com.hihonor.handoff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemProperties;

import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.service.HandoffService;
import com.hihonor.handoff.service.HandoffServiceBinder;
import com.hihonor.handoff.service.IncreaseAuthorityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Map;

import unnamed.ControlCenterManager;
import unnamed.HandoffLifeManager;
import unnamed.HandoffStatus;
import unnamed.ProfileManager;
import unnamed.SuperClipboardManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {
    @Test
    public void bootRunsEveryStartStep() throws Exception {
        Map<String, IBinder> binders = DeviceHost.boot();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(ControlCenterManager.getInstance().initialized);
        assertNotNull(DccAarApi.getCallBack());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("android.intent.action.ACTION_SHUTDOWN")));
        ProfileManager profile = ProfileManager.getInstance(app);
        assertTrue(profile.profileReady);
        assertTrue(profile.storage.observers.contains(SuperClipboardManager.configHolder));
        assertTrue(SuperClipboardManager.getInstance().initialized);
        HandoffLifeManager life = HandoffLifeManager.getInstance(app);
        assertTrue(life.handler.hasMessages(1) && life.handler.hasMessages(2));

        assertTrue(binders.get(HandoffService.class.getName()) instanceof HandoffServiceBinder);
        assertTrue(HandoffStatus.getInstance().authorityIncreased);
        assertNotNull(binders.get(IncreaseAuthorityService.class.getName()));
        HandoffService service = Robolectric.buildService(HandoffService.class).create().get();
        assertSame(service.onBind(new Intent()), service.onBind(new Intent()));
    }

    /**
     * A TV skips the profile and the clipboard; with no business alive and no app registered, the
     * no-app countdown ends the service on its third tick. The other graphics mode gives this test a
     * sandbox (static state) of its own, as a fresh process.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tvSkipsProfileAndClipboardAndEndsWithNoApp() throws Exception {
        DeviceHost.prepare();
        SystemProperties.set("ro.build.characteristics", "tv");
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();

        assertTrue(ControlCenterManager.getInstance().initialized);
        assertFalse(ProfileManager.getInstance(app).initialized);
        assertFalse(SuperClipboardManager.getInstance().initialized);

        HandoffLifeManager life = HandoffLifeManager.getInstance(app);
        for (int tick = 1; tick <= 3; tick++) {
            assertFalse(life.initialized);
            shadowOf(life.handlerThread.getLooper()).idleFor(Duration.ofSeconds(60));
        }
        for (int i = 0; i < 100 && !life.handler.hasMessages(3); i++) {
            Thread.sleep(20);
        }
        assertTrue(life.initialized);
        assertTrue(life.handler.hasMessages(3));
        assertFalse(ControlCenterManager.getInstance().initialized);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }
}
