package com.hihonor.handoff.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemProperties;

import com.hihonor.android.launcher.LauncherSettingsProvider;
import com.hihonor.assistant.AssistantBusinessProvider;
import com.hihonor.brain.BrainService;
import com.hihonor.brain.kitservice.feedback.FeedbackService;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.hwddmp.service.DeviceMonitorService;
import com.hihonor.hwddmp.servicebus.IDataBus;
import com.hihonor.hwddmp.servicebus.LoopbackDataBus;
import com.hihonor.kitassistant.service.KitAssistantService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The host's part: lays out under Robolectric what a device gives the app (system properties, the
 * maker's bound services and content providers from stubs/, one peer device online), as the start
 * command and the tests both need it.
 */
public final class DeviceHost {
    /** This device's node id on the data bus and in the device profile. */
    public static final String LOCAL_NODE = "node-local-0001";

    /** The one peer device online. */
    public static final String PEER_NODE = "node-peer-0002";

    private DeviceHost() {
    }

    /**
     * Lays out the device before the app's process starts (the Application is created lazily after it):
     * a phone with the super-device capability, and one tablet nearby.
     */
    public static void prepare() {
        SystemProperties.set("msc.super_device.capability_level", "1");
        SystemProperties.set("ro.build.characteristics", "default");

        DeviceManager.setLocalDevice(new Device(LOCAL_NODE, "udid-local", "My phone", Device.ProductType.Phone, 0));
        DeviceManager.addDevice(new Device(PEER_NODE, "udid-peer", "My tablet", Device.ProductType.Pad, 0));

        ShadowServiceManager.addBinderService("DdmpDataBusService", IDataBus.class, new LoopbackDataBus());
        DeviceMonitorService.getMonitor().setLocalDevice(LOCAL_NODE, "My phone");
        DeviceMonitorService.getMonitor().peerOnline(PEER_NODE, "My tablet");
        BrainService.getBrain().addCandidate(PEER_NODE, "Tablet");
    }

    /** Registers the maker's bound services and providers with the app's host. */
    public static void install(Application app) {
        ShadowApplication host = shadowOf(app);
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.hihonor.hwddmp.DeviceMonitorService").setPackage("com.hihonor.nearby"),
                new ComponentName("com.hihonor.nearby", DeviceMonitorService.class.getName()),
                DeviceMonitorService.getMonitor());
        host.setComponentNameAndServiceForBindService(
                new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService"), BrainService.getBrain());
        host.setComponentNameAndServiceForBindService(
                new ComponentName("com.hihonor.id", "com.hihonor.kitassistant.service.KitAssistantService"),
                KitAssistantService.getGrants());
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.hihonor.brain.kitservice.feedback.FEEDBACK_SERVICE").setPackage("com.hihonor.brain"),
                new ComponentName("com.hihonor.brain", FeedbackService.class.getName()),
                FeedbackService.getRecorder());
        // a device's unbind of a connection it no longer holds throws, and reports no disconnect
        host.setUnbindServiceShouldThrowIllegalArgument(true);
        host.setUnbindServiceCallsOnServiceDisconnected(false);

        Robolectric.setupContentProvider(LauncherSettingsProvider.class, "com.hihonor.android.launcher.settings");
        Robolectric.setupContentProvider(AssistantBusinessProvider.class, "com.hihonor.assistant.business");
    }
}
