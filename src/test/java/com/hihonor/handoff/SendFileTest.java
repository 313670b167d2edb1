/*
 * Robolectric test of file handoff. The peer requests data for two packages, and each app then
 * hands a content URI to the receiver class that HandoffService names. Only the registered app's
 * file is expected to be copied into the receive folder and opened by its sink activity through
 * this app's FileProvider. The transfer copy is expected to be removed, and the unregistered app's
 * file never shows up. SendHandoffTest's helpers start the service, register the app and poll, and
 * SuperClipboardTest supplies the peer channel.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.hwddmp.servicebus.IChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.RequestReceiveManager;

/** A registered app hands a file to HandoffUriReceiver and the sink app opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SendFileTest {
    static final String APP = SendHandoffTest.APP;
    static final String OTHER = "com.example.other";

    /**
     * Sends an explicit broadcast to the class that getFileUriReceiverName returns. The URI goes
     * in as intent data, and the JSON in "jsonPara" lists nodeId as an array holding the peer.
     */
    static void handToUriReceiver(IHandoffInterface api, String pkg, Uri uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"msgType\":\"CONTINUITY_FILE\",\"packageName\":\"" + pkg + "\",\"nodeId\":[\"" + DeviceHost.PEER_NODE + "\"]}";
        app.sendBroadcast(new Intent().setClassName(app, api.getFileUriReceiverName()).setData(uri).putExtra("jsonPara", json));
    }

    @Test
    public void fileHandedToUriReceiverOpensInSinkApp() throws Exception {
        IHandoffInterface api = SendHandoffTest.start();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // Only APP is registered here with uid 10101; OTHER is never registered.
        SendHandoffTest.registerApp(api, APP, 10101, events);
        Application app = RuntimeEnvironment.getApplication();
        // OpenActivity receives the handover action and is the component the received file is
        // expected to open in.
        ComponentName opener = new ComponentName(APP, APP + ".OpenActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(opener);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(opener,
                new IntentFilter("com.hihonor.handover.ACTION_APP_DATA_HANDOVER"));
        // the peer's user picked this app's tip there, so the peer asks for the app's data
        IChannel peer = SuperClipboardTest.connectPeer();
        // The peer sends a CONTINUITY_REQUEST for both packages, and the test then polls until
        // OTHER's request is recorded for the peer node.
        for (String pkg : new String[] {APP, OTHER}) {
            peer.sendBytes(("{\"msgType\":\"CONTINUITY_REQUEST\",\"packageName\":\"" + pkg + "\",\"nodeId\":\""
                    + DeviceHost.PEER_NODE + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(SendHandoffTest.until(() -> RequestReceiveManager.getInstance().hasRequestInfo(DeviceHost.PEER_NODE, OTHER)));

        // transfer is where outgoing copies are staged, and receive/note.txt is where the peer
        // side's copy of APP's file is expected to land.
        File transfer = new File(app.getFilesDir(), "continuity/transfer");
        File received = new File(app.getFilesDir(), "continuity/receive/note.txt");
        Uri otherUri = Uri.parse("content://com.example.other.files/notes/other.txt");
        // OTHER's URI resolves to a single byte. It has a pending request but no registration, and
        // the test expects other.txt in neither folder.
        shadowOf(app.getContentResolver()).registerInputStream(otherUri, new ByteArrayInputStream(new byte[] {1}));
        handToUriReceiver(api, OTHER, otherUri);

        // a URI that names no file is refused, and the app's request waits for its real file
        handToUriReceiver(api, APP, Uri.parse("content://com.example.notes.files/"));
        byte[] bytes = "meeting notes".getBytes(StandardCharsets.UTF_8);
        Uri uri = Uri.parse("content://com.example.notes.files/notes/note.txt");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        handToUriReceiver(api, APP, uri);
        // A one-element array lets the lambda store the started intent for the assertions that
        // follow.
        Intent[] started = new Intent[1];
        assertTrue(SendHandoffTest.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
        assertEquals(opener, started[0].getComponent());
        // The intent's data must be this app's FileProvider URI, with authority package name plus
        // ".provider", for the received file.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", received), started[0].getData());
        // Polled because the staged copy in transfer is removed only after the activity start that
        // was just observed.
        assertTrue(SendHandoffTest.until(() -> !new File(transfer, "note.txt").exists()));
        assertFalse(new File(transfer, "other.txt").exists());
        assertFalse(new File(received.getParentFile(), "other.txt").exists());
    }
}
