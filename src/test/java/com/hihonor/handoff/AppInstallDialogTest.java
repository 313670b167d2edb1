/*
 * Drives the install dialog for an app this device lacks, through a simulated peer.
 * peerOffersMissingApp boots the host, installs the store package and has a connected peer send
 * its broadcast and then a PNG icon for MISSING. open launches the dialog activity with the extras
 * a tip tap carries and returns the first instance that stays open. The test checks the dialog's
 * texts and icon, then that the right button starts a market view intent aimed at the store and
 * finishes, the left button finishes without starting anything, and a TV build swaps in a TV
 * button class and a 396-pixel-wide icon card.
 */
package com.hihonor.handoff;

import static com.hihonor.handoff.ReceiveHandoffTest.msg;
import static com.hihonor.handoff.ReceiveHandoffTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemProperties;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.ui.AppInstallDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;

/** The install dialog shows the missing app and sends the user to the app store. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppInstallDialogTest {
    /**
     * Never installed in these tests, so the dialog always treats it as absent; InstallStatusTest
     * imports this constant for the same app.
     */
    static final String MISSING = "com.example.missing";

    /** The peer tells of an app this device lacks (its broadcast, then its icon on request); the store is installed. */
    static ReceiveHandoffTest.Peer peerOffersMissingApp() throws Exception {
        // The host must be booted before the peer connects, or the peer's messages have no
        // receiver.
        ReceiveHandoffTest.boot();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.hihonor.appmarket";
        // With the store package present, the download button has a target; the intent checked in
        // the test names this same package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // A solid 48x48 bitmap, compressed losslessly to PNG, gives real image bytes for the icon
        // message.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(30, 140, 230));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        ReceiveHandoffTest.Peer peer = ReceiveHandoffTest.Peer.connect();
        peer.send(msg("CONTINUITY_BROADCAST", MISSING));
        // The icon goes as Base64 text under dataContent; flag 0 is Base64.DEFAULT.
        peer.send(msg("APP_ICON_SEND", MISSING).put("dataContent", Base64.encodeToString(png.toByteArray(), 0)));
        return peer;
    }

    /** Opens the dialog as a tip tap does (AppInstallUtils), once the peer's icon has arrived. */
    static AppInstallDialog open() throws Exception {
        // The extras name the missing package, the peer node that offered it and a requested
        // version code of 5.
        Intent intent = new Intent().setClassName("com.hihonor.handoff", AppInstallDialog.class.getName())
                .putExtra("packagename", MISSING).putExtra("nodeId", DeviceHost.PEER_NODE)
                .putExtra("requestVersionCode", 5);
        AppInstallDialog[] dialog = new AppInstallDialog[1];
        // Each attempt builds and sets up a fresh activity; one that is already finishing after
        // setup is dropped and the lambda runs again. The one-element array carries the last
        // instance out, since a lambda may only capture effectively final locals.
        waitFor(() -> !(dialog[0] = Robolectric.buildActivity(AppInstallDialog.class, intent).setup().get()).isFinishing());
        return dialog[0];
    }

    @Test
    public void dialogShowsAppAndSendsUserToStoreOrCancels() throws Exception {
        peerOffersMissingApp();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        AppInstallDialog dialog = open();
        assertTrue(dialog.installDialog.isShowing());
        TextView title = dialog.installDialog.findViewById(R.id.tv_title);
        // The title resource is formatted with the app label "Notes", the same label the subtitle
        // uses.
        assertEquals(dialog.getString(R.string.app_install_dialog_title, "Notes"), title.getText().toString());
        assertEquals(dialog.getString(R.string.thirdpart_app_install_dialog_subtitle, "Notes"),
                ((TextView) dialog.installDialog.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(dialog.getString(R.string.thirdpart_app_install_dialog_download_button), dialog.rightButton.getText());
        ImageView icon = dialog.installDialog.findViewById(R.id.iv_top);
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() > 0);

        // Cleared so the next read returns only the activity the click starts.
        shadowApp.clearNextStartedActivities();
        dialog.rightButton.performClick();
        Intent store = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI carries the missing package as id and this app's package as caller.
        assertEquals("market://details?id=" + MISSING + "&caller=com.hihonor.handoff", store.getDataString());
        assertEquals("com.hihonor.appmarket", store.getPackage());
        assertTrue(dialog.isFinishing());

        // The first dialog finished on its click, so each case needs a new activity from open.
        dialog = open();
        shadowApp.clearNextStartedActivities();
        dialog.leftButton.performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowApp.getNextStartedActivity());

        // a TV takes its own layout and shows the icon on a 396x222 card
        SystemProperties.set("ro.build.characteristics", "tv");
        dialog = open();
        // The TV layout's button comes from a class whose package name contains ".tv.".
        assertTrue(dialog.rightButton.getClass().getName().contains(".tv."));
        icon = dialog.installDialog.findViewById(R.id.iv_top);
        // The icon bitmap is 396 pixels wide even though the peer sent a 48-pixel icon.
        assertEquals(396, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }
}
