/*
 * Robolectric test that boots the device host, waits for the profile manager to report ready and
 * then walks one ordered scenario over the local device's superHandoff properties. Each step
 * leaves state that the next step starts from. The steps are: initial publication, peer online and
 * offline events, the switch driving the clipboard, a rebind without capability, handoff requests
 * that raise then lower the business status, a shutdown broadcast and a profile reconnect.
 * Property reads go through the local Device that setUp caches, so they see whatever the profile
 * manager last published.
 */
package com.hihonor.handoff;

import static com.hihonor.handoff.SuperClipboardTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;

import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.Property;
import com.hihonor.handoff.common.profile.DeviceInfoService;
import com.hihonor.handoff.host.DeviceHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import unnamed.OnlineDeviceManager;
import unnamed.ProfileManager;
import unnamed.SuperClipboardManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileTest {
    /**
     * Set in setUp only after profileReady turns true, so its deviceManager is usable by the time
     * local is fetched.
     */
    private ProfileManager profile;
    private Device local;

    @Before
    public void setUp() throws Exception {
        DeviceHost.boot();
        profile = ProfileManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> profile.profileReady);
        local = profile.deviceManager.getLocalDevice();
    }

    /**
     * Returns null when the superHandoff service has no property under key, so an assertEquals on
     * a missing key fails against null rather than throwing here.
     */
    private Object value(String key) throws Exception {
        Property property = local.getProperty("superHandoff", key);
        return property == null ? null : property.getPropertyValue();
    }

    /**
     * Writes just the "switch" property. The assertions after each call read state without
     * waitFor, so the test expects the reaction to the write to happen synchronously.
     */
    private void setSwitch(int value) throws Exception {
        local.setProperties("superHandoff", List.of(new Property("switch", value)));
    }

    @Test
    public void profileConnectsPublishesAndFollowsTheDevice() throws Exception {
        OnlineDeviceManager devices = OnlineDeviceManager.getInstance();
        // Polled because the peer comes online asynchronously after boot, while the offline and
        // online flips below are checked at once.
        waitFor(() -> devices.isDeviceOnline(DeviceHost.PEER_NODE));
        // the profile host bound DeviceInfoService, whose provider published the superHandoff service
        assertEquals(2, value("switch"));
        assertEquals(31, value("deviceType"));
        assertEquals("1.10", value("version"));
        assertEquals(0, value("status"));
        // An empty string, not null, is what the published value is expected to be while nothing
        // is connected.
        assertEquals("", value("connectedDeviceList"));
        assertEquals(0, value("physicalConnectType"));
        // device events
        DeviceManager.setDeviceOnline(DeviceHost.PEER_NODE, false);
        assertFalse(devices.isDeviceOnline(DeviceHost.PEER_NODE));
        DeviceManager.setDeviceOnline(DeviceHost.PEER_NODE, true);
        assertTrue(devices.isDeviceOnline(DeviceHost.PEER_NODE));
        // the handoff switch turns the clipboard off and on
        SuperClipboardManager clipboard = SuperClipboardManager.getInstance();
        setSwitch(0);
        assertFalse(clipboard.initialized);
        setSwitch(2);
        assertTrue(clipboard.initialized);
        // the profile host binds again after the capability is gone: the switch goes to 0
        SystemProperties.set("msc.super_device.capability_level", "");
        DeviceHost.bind(RuntimeEnvironment.getApplication(), DeviceInfoService.class.getName());
        assertEquals(0, value("switch"));
        assertFalse(clipboard.initialized);
        // Puts a non-empty capability back before the request steps, so they do not run in the
        // no-capability state left by the rebind.
        SystemProperties.set("msc.super_device.capability_level", "1");
        // a peer's handoff request marks the business connected until its timeout
        SuperClipboardTest.connectPeer().sendBytes(new JSONObject().put("msgType", "CONTINUITY_REQUEST")
                .put("packageName", "com.example.notes").put("nodeId", DeviceHost.PEER_NODE).toString().getBytes());
        // Status 2 marks the business connected. The list entry then starts with the peer's udid,
        // status 2 and role sink, and the physical connect type becomes 8.
        waitFor(() -> Integer.valueOf(2).equals(value("status")));
        assertTrue(value("connectedDeviceList").toString().startsWith("udid-peer;status:2;role:sink"));
        assertEquals(8, value("physicalConnectType"));
        // Moves the shadow clock 61 s ahead so the request's timeout has passed, then polls until
        // status falls back to 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        waitFor(() -> Integer.valueOf(0).equals(value("status")));
        // shutdown removes the business status
        SuperClipboardTest.connectPeer().sendBytes(new JSONObject().put("msgType", "CONTINUITY_REQUEST")
                .put("packageName", "com.example.notes").put("nodeId", DeviceHost.PEER_NODE).toString().getBytes());
        waitFor(() -> Integer.valueOf(2).equals(value("status")));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        waitFor(() -> Integer.valueOf(0).equals(value("status")) && "".equals(value("connectedDeviceList")));
        // a lost profile connection reconnects
        profile.connectCallback.onDisconnect();
        assertFalse(profile.profileReady);
        // Advancing 1100 ms lets a delayed reconnect run on the shadow clock, and waitFor then
        // polls until the profile is ready again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        waitFor(() -> profile.profileReady);
    }
}
