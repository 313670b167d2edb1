package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.WindowManager;

import com.hihonor.android.app.HiView;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.superclipboard.service.SuperClipboardService;
import com.hihonor.hwddmp.service.DeviceMonitorService;
import com.hihonor.hwddmp.servicebus.IChannel;
import com.hihonor.hwddmp.servicebus.IChannelListener;
import com.hihonor.hwddmp.servicebus.IDataBus;
import com.hihonor.hwddmp.servicebus.SessionAttribute;
import com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.PastingUiManager;
import unnamed.SuperClipPastingWindow;
import unnamed.SuperClipboardManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SuperClipboardTest {
    private Application app;
    private ClipboardManager clipboard;
    private SuperClipboardManager manager;
    private MagicLinkDelegate link;
    private IChannel peer;
    private File[] files;

    @Before
    public void setUp() throws Exception {
        // clipboard files kept from before: one 61 days old, two recent that pass 30 MB together
        File dir = new File(Environment.getExternalStorageDirectory(), "HnClipboard");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        files = new File[] {new File(dir, "a"), new File(dir, "b"), new File(dir, "c")};
        long[][] sizeAge = {{10, 61L * 86400000}, {20 << 20, 2000}, {15 << 20, 1000}};
        for (int i = 0; i < 3; i++) {
            try (RandomAccessFile f = new RandomAccessFile(files[i], "rw")) {
                f.setLength(sizeAge[i][0]);
            }
            files[i].setLastModified(now - sizeAge[i][1]);
        }
        DeviceHost.boot();
        app = RuntimeEnvironment.getApplication();
        link = MagicLinkDelegate.getInstance(RuntimeEnvironment.getApplication());
        // the system server starts the super clipboard
        Intent start = new Intent("com.hihonor.handoff.action.start_super_clipboard").setPackage(app.getPackageName());
        Robolectric.buildService(SuperClipboardService.class, start).get().onBind(start);
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        manager = SuperClipboardManager.getInstance();
        waitFor(() -> link.ready && manager.initialized && manager.handler != null);
        shadowOf(manager.handler.getLooper()).idle(); // the start's own copy check
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private boolean windowShown() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()
                .stream().anyMatch(v -> v instanceof SuperClipPastingWindow);
    }

    /** An app on this device reads the clipboard: the framework calls the app's clip-get listener. */
    private void appReadsClipboard() throws Exception {
        manager.changeHandler.invoke(null, Runnable.class.getMethod("run"), new Object[] {"com.example.notes"});
    }

    /** Opens a byte channel from the peer into the app's session, as the peer's bus would. */
    static IChannel connectPeer() throws Exception {
        IChannel[] peer = new IChannel[1];
        IDataBus bus = IDataBus.Stub.asInterface(android.os.ServiceManager.getService("DdmpDataBusService"));
        IChannelListener.Stub listener = new IChannelListener.Stub() {
            public String getRecvPath() { return null; }
            public void onChannelOpened(IChannel channel) { peer[0] = channel; }
            public void onChannelClosed(long id) { }
            public void onBytesReceived(long id, byte[] data) { }
            public void onMessageReceived(long id, byte[] data) { }
            public void onCommandReceived(long id, byte[] data) { }
            public void onFileSent(long id, List<String> paths) { }
            public void onFileReceived(long id, List<String> names) { }
        };
        bus.addChannelListener("peer.handoff", "com.hihonor.handoff", listener);
        bus.openChannelExST("peer.handoff", "com.hihonor.handoff", DeviceHost.PEER_NODE, "", new SessionAttribute(2));
        return peer[0];
    }

    /** The peer, as sink, asks this device (its source) for the clip data. */
    private void peerRequestsClip() throws Exception {
        JSONObject msg = new JSONObject().put("msgType", "CONTINUITY_CLIPBOARD").put("packageName", "com.hihonor.handoff")
                .put("nodeId", DeviceHost.PEER_NODE).put("deviceName", "My tablet").put("timeStamp", "1700000000000")
                .put("dataContent", new JSONObject().put("eventType", 2).toString());
        peer.sendBytes(msg.toString().getBytes());
    }

    /** The peer's copy event reaches this sink by super-broadcast, half a second after any local copy. */
    private void peerCopies(String event) throws Exception {
        Thread.sleep(600);
        link.broadcastListener.onDataReceived(event.getBytes(), DeviceHost.PEER_NODE);
    }

    /** An app reads the clipboard and the source is slow to answer: the pasting window shows. */
    private SuperClipPastingWindow pasteWithWindow() throws Exception {
        appReadsClipboard();
        shadowOf(manager.handler.getLooper()).idle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        waitFor(this::windowShown);
        ShadowSystemClock.advanceBy(Duration.ofMillis(50)); // the window's first frame is laid out
        waitFor(() -> manager.pasteFinished);
        return PastingUiManager.getInstance(app).pastingView;
    }

    private String label() {
        return String.valueOf(clipboard.getPrimaryClipDescription().getLabel());
    }

    @Test
    public void copyOnSourceIsPastedOnSink() throws Exception {
        // the cleaner, at the start, dropped the old file, then the oldest until 30 MB are left
        waitFor(() -> !files[0].exists() && !files[1].exists());
        assertTrue(files[2].exists());
        // sink, clipboard empty: a copy event puts a placeholder; an event of another kind is ignored
        peerCopies("{\"e\":1,\"s\":\"p0p0\",\"t\":1}");
        assertEquals("superclipboard_enable_paste", label());
        peerCopies("{\"e\":2,\"s\":\"q1q1\",\"t\":1}");
        assertEquals("p0p0", manager.lastCopyEventFlag);
        List<String> heard = new ArrayList<>();
        DeviceMonitorService.getMonitor().setBroadcastListener("com.hihonor.handoff", new ISuperBroadcastListener.Stub() {
            public void onDataReceived(byte[] b, String node) { heard.add(new String(b) + "@" + node); }
            public void onEnable() { }
        });
        // source: a copy sends the copy event by super-broadcast and by session message (both loop back here)
        clipboard.setPrimaryClip(ClipData.newHtmlText("user", "hello", "<b>hello</b>"));
        waitFor(() -> !heard.isEmpty() && DeviceHost.LOCAL_NODE.equals(manager.lastCopyDeviceId));
        String flag = manager.lastCopyEventFlag;
        assertEquals("{\"e\":1,\"s\":\"" + flag + "\",\"t\":1}@" + DeviceHost.PEER_NODE, heard.get(0));
        // sink: the peer's copy event arrives; an app reads the clipboard
        peerCopies(heard.get(0).split("@")[0]);
        assertEquals(DeviceHost.PEER_NODE, manager.sourceDeviceId);
        pasteWithWindow();
        // the request reaches the source (the peer on the loopback), which sends the clip back
        peer = connectPeer();
        peerRequestsClip();
        waitFor(() -> label().equals("superclipboard_from_source"));
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getHtmlText().contains("<b>hello</b>"));
        waitFor(() -> !windowShown());
        // Cancel on the window drops the source's answer
        peerCopies("{\"e\":1,\"s\":\"c2c2\",\"t\":1}");
        SuperClipPastingWindow window = pasteWithWindow();
        // after the window's first layout its scrollbar is as tall as the scroll view
        assertTrue(window.scrollbarView.getLayoutParams().height > 0);
        window.findViewById(R.id.bottom_button).performClick();
        assertFalse(windowShown());
        clipboard.setPrimaryClip(ClipData.newPlainText("user", "later"));
        peerRequestsClip();
        Thread.sleep(500);
        assertEquals("user", label());
        // a large clip goes as a cache file, which is deleted once sent
        String big = "x".repeat(150 * 1024);
        clipboard.setPrimaryClip(ClipData.newPlainText("user", big));
        waitFor(() -> label().equals("user"));
        peerRequestsClip();
        waitFor(() -> label().equals("superclipboard_from_source"));
        assertEquals(big, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> !new File(manager.cacheFilePath).exists());
        waitFor(() -> HiView.getEvents().stream().anyMatch(e -> e.getId() == 991911005)); // file sent
        // the source goes offline: a paste keeps the local clip and asks nobody
        clipboard.setPrimaryClip(ClipData.newPlainText("user", "mine"));
        peerCopies("{\"e\":1,\"s\":\"d3d3\",\"t\":1}");
        DeviceManager.setDeviceOnline(DeviceHost.PEER_NODE, false);
        appReadsClipboard();
        shadowOf(manager.handler.getLooper()).idle();
        assertEquals("superclipboard_from_source", label());
        assertEquals("mine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        Thread.sleep(300);
        assertFalse(windowShown());
    }
}
