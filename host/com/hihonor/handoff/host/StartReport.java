/*
 * Reads, after start-up, the state the app's start steps left behind and prints one line per area:
 * control center, registered receivers, screen and shutdown receivers, profile, magic link,
 * clipboard and idle countdowns. It reads fields and singletons directly, so it must run after the
 * Application's onCreate and the service binds for the values to reflect start-up.
 */
package com.hihonor.handoff.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;

import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.handoff.common.MagicLinkDelegate;

import org.robolectric.shadows.ShadowApplication;

import unnamed.ControlCenterManager;
import unnamed.HandoffLifeManager;
import unnamed.ProfileManager;
import unnamed.ScreenStatusReceiver;
import unnamed.SuperClipboardManager;
import unnamed.ViewMatcherHolder;

/** Prints what each start step of the app left behind, read off the app's own state. */
final class StartReport {
    private StartReport() {
    }

    static void print(Application app) {
        System.out.println("control center: init " + ControlCenterManager.getInstance().initialized
                + ", callback " + (DccAarApi.getCallBack() != null ? "kept" : "none"));
        // Lists every receiver registered through the Application's shadow. Each filter's actions
        // are joined with commas, so a filter with actions A and B prints as "A, B".
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            StringBuilder actions = new StringBuilder();
            for (int i = 0; i < filter.countActions(); i++) {
                actions.append(i == 0 ? "" : ", ").append(filter.getAction(i));
            }
            System.out.println("receiver: " + wrapper.getBroadcastReceiver().getClass().getSimpleName()
                    + " registered for " + actions);
        }
        System.out.println("screen receiver registered: " + ScreenStatusReceiver.getInstance().registered
                + ", shutdown receiver registered: " + ViewMatcherHolder.instance.attached);
        ProfileManager profile = ProfileManager.getInstance(app);
        System.out.println("profile: initialised " + profile.initialized + ", ready " + profile.profileReady);
        MagicLinkDelegate magicLink = MagicLinkDelegate.getInstance(app);
        System.out.println("magic link: initialised " + magicLink.initialized + ", device monitor bound "
                + magicLink.ready + ", session server ready " + magicLink.sessionServerReady);
        System.out.println("super clipboard: initialised " + SuperClipboardManager.getInstance().initialized);
        HandoffLifeManager life = HandoffLifeManager.getInstance(app);
        // hasMessages sees only messages still queued on the handler. A countdown that already
        // fired or was removed prints false.
        System.out.println("idle countdowns posted: no-app " + life.handler.hasMessages(1)
                + ", no-data " + life.handler.hasMessages(2));
    }
}
