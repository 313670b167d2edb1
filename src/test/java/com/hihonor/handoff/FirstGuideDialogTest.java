/*
 * Checks that the first launcher tip on the home screen opens the animated first-use guide, and
 * that a later tip does not open it again. A peer broadcast for an installed app leads to a shown
 * tip and the start of the guide activity; the guide is built from that very intent. Its dialog
 * shows with a running animation and a labelled button, and a click stops the animation, dismisses
 * the dialog and finishes the activity. A second broadcast for another app shows its tip but
 * starts no activity.
 */
package com.hihonor.handoff;

import static com.hihonor.handoff.ReceiveHandoffTest.SINK;
import static com.hihonor.handoff.ReceiveHandoffTest.msg;
import static com.hihonor.handoff.ReceiveHandoffTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.android.launcher.LauncherSettingsProvider;
import com.hihonor.handoff.ui.HandoffFirstGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;

/** The first handoff tip on the home screen brings the animated first-use guide, once. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FirstGuideDialogTest {
    @Test
    public void firstTipOnHomeScreenShowsGuideOnce() throws Exception {
        ReceiveHandoffTest.boot();
        // The tip and the guide follow from the home screen being in front.
        ReceiveHandoffTest.homeScreen();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // The app gets version 5 and the handoff action, so the peer's broadcast for it yields a
        // tip.
        ReceiveHandoffTest.installApp(SINK, 5, ReceiveHandoffTest.ACTION);
        ReceiveHandoffTest.Peer peer = ReceiveHandoffTest.Peer.connect();
        peer.send(msg("CONTINUITY_BROADCAST", SINK));
        // Once exactly one tip is shown, the guide's start should already be queued.
        waitFor(() -> LauncherSettingsProvider.getShownTips().size() == 1);
        Intent start = shadowApp.getNextStartedActivity();
        assertEquals(HandoffFirstGuideDialog.class.getName(), start.getComponent().getClassName());

        HandoffFirstGuideDialog guide = Robolectric.buildActivity(HandoffFirstGuideDialog.class, start).setup().get();
        assertTrue(guide.guideDialog.isShowing());
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) guide.guideDialog.findViewById(R.id.iv_top)).getDrawable();
        assertTrue(animation.isRunning());
        assertEquals(guide.getString(R.string.handoff_guide_button), ((TextView) guide.bottomButton).getText().toString());
        guide.bottomButton.performClick();
        // The click must stop the animation as well as dismiss the dialog.
        assertFalse(animation.isRunning());
        assertFalse(guide.guideDialog.isShowing());
        assertTrue(guide.isFinishing());

        ReceiveHandoffTest.installApp("com.example.old", 5, ReceiveHandoffTest.ACTION);
        peer.send(msg("CONTINUITY_BROADCAST", "com.example.old"));
        // Waits until the second tip is shown, so the null check below runs after any start it
        // could have caused.
        waitFor(() -> TipClickTest.shownTip("com.example.old"));
        // The first start was already read, so null means this tip started nothing.
        assertNull(shadowApp.getNextStartedActivity());
    }
}
