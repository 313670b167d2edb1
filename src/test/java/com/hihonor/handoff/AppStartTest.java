/*
 * Checks in one test that a single host boot runs each start step. After the boot, one main-looper
 * pass lets posted start work run; the test then checks the control center setup and its callback,
 * the screen-off and shutdown receivers, the profile's readiness and its clipboard observer, the
 * clipboard manager, two queued life-manager messages, and the service binders. It ends by binding
 * a freshly created HandoffService twice and expecting the same binder back both times.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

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
        // boot returns the binders it obtained, keyed by service class name.
        Map<String, IBinder> binders = DeviceHost.boot();
        // Start steps posted to the main looper run only when it is idled, so every check below
        // depends on this pass.
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(ControlCenterManager.getInstance().initialized);
        assertNotNull(DccAarApi.getCallBack());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("android.intent.action.ACTION_SHUTDOWN")));
        ProfileManager profile = ProfileManager.getInstance(app);
        assertTrue(profile.profileReady);
        // The clipboard's config holder must be registered as an observer of the profile storage.
        assertTrue(profile.storage.observers.contains(SuperClipboardManager.configHolder));
        assertTrue(SuperClipboardManager.getInstance().initialized);
        HandoffLifeManager life = HandoffLifeManager.getInstance(app);
        // Both messages 1 and 2 must be waiting on the life manager's handler right after start.
        assertTrue(life.handler.hasMessages(1) && life.handler.hasMessages(2));

        assertTrue(binders.get(HandoffService.class.getName()) instanceof HandoffServiceBinder);
        // The authority step has both set the status flag and left its service binder among those
        // returned.
        assertTrue(HandoffStatus.getInstance().authorityIncreased);
        assertNotNull(binders.get(IncreaseAuthorityService.class.getName()));
        HandoffService service = Robolectric.buildService(HandoffService.class).create().get();
        // assertSame proves one binder instance is returned for two separate bind intents.
        assertSame(service.onBind(new Intent()), service.onBind(new Intent()));
    }
}
