package com.hihonor.handoff.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.TempDirectory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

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
        layOutDataDir();
        SystemProperties.set("msc.super_device.capability_level", "1");
        SystemProperties.set("ro.build.characteristics", "default");

        DeviceManager.setLocalDevice(new Device(LOCAL_NODE, "udid-local", "My phone", Device.ProductType.Phone, 0));
        DeviceManager.addDevice(new Device(PEER_NODE, "udid-peer", "My tablet", Device.ProductType.Pad, 0));

        ShadowServiceManager.addBinderService("DdmpDataBusService", IDataBus.class, new LoopbackDataBus());
        DeviceMonitorService.getMonitor().setLocalDevice(LOCAL_NODE, "My phone");
        DeviceMonitorService.getMonitor().peerOnline(PEER_NODE, "My tablet");
        BrainService.getBrain().addCandidate(PEER_NODE, "Tablet");
        // the maker's services are there before the app's process starts, so its first binds find them
        bindable(new Intent("com.hihonor.hwddmp.DeviceMonitorService").setPackage("com.hihonor.nearby"),
                new ComponentName("com.hihonor.nearby", DeviceMonitorService.class.getName()),
                DeviceMonitorService.getMonitor());
        ComponentName brain = new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService");
        bindable(new Intent("com.hihonor.brain.action.BIND_BRAIN_SERVICE").setPackage("com.hihonor.brain")
                .setComponent(brain), brain, BrainService.getBrain());
        ComponentName kit = new ComponentName("com.hihonor.id", "com.hihonor.kitassistant.service.KitAssistantService");
        bindable(new Intent().setComponent(kit), kit, KitAssistantService.getGrants());
        bindable(new Intent("com.hihonor.brain.kitservice.feedback.FEEDBACK_SERVICE").setPackage("com.hihonor.brain"),
                new ComponentName("com.hihonor.brain", FeedbackService.class.getName()),
                FeedbackService.getRecorder());
    }

    /** Makes a bind with exactly this intent connect to the binder. */
    private static void bindable(Intent intent, ComponentName component, IBinder binder) {
        try {
            Method method = ShadowInstrumentation.class.getDeclaredMethod(
                    "setComponentNameAndServiceForBindServiceForIntent", Intent.class, ComponentName.class,
                    IBinder.class);
            method.setAccessible(true);
            method.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), intent, component, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lays the app's data directory out as a device does, under data/user/0/&lt;package&gt; (so its
     * files dir ends in com.hihonor.handoff/files), where Robolectric names it "&lt;package&gt;-dataDir".
     * Must run before the Application is created.
     */
    public static void layOutDataDir() {
        RuntimeEnvironment.setTempDirectory(new TempDirectory("device") {
            @Override
            public Path createIfNotExists(String name) {
                if (!name.endsWith("-dataDir")) {
                    return super.createIfNotExists(name);
                }
                try {
                    return Files.createDirectories(getBasePath().resolve("data/user/0/" + name.replace("-dataDir", "")));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
    }

    /** Registers the maker's bound services and providers with the app's host. */
    public static void install(Application app) {
        // a device's unbind reports no disconnect to the client (ShadowDeviceContextImpl throws for a
        // connection it no longer holds)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);

        Robolectric.setupContentProvider(LauncherSettingsProvider.class, "com.hihonor.android.launcher.settings");
        Robolectric.setupContentProvider(AssistantBusinessProvider.class, "com.hihonor.assistant.business");
    }

    /**
     * Starts the app's process on the device laid out above: creates the Application the manifest
     * names (its onCreate runs), registers the maker's services, then creates and binds every service
     * the manifest declares, as the system does when their clients bind. Returns each service's binder
     * by class name.
     */
    public static Map<String, IBinder> boot() throws Exception {
        prepare();
        Application app = RuntimeEnvironment.getApplication();
        install(app);
        Map<String, IBinder> binders = new LinkedHashMap<>();
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo service : services) {
            binders.put(service.name, bind(app, service.name));
        }
        return binders;
    }

    /** Creates the service of the given class name and binds it with an explicit intent. */
    public static IBinder bind(Context context, String serviceName) throws Exception {
        Class<? extends Service> type = Class.forName(serviceName).asSubclass(Service.class);
        Intent intent = new Intent().setComponent(new ComponentName(context, serviceName));
        return Robolectric.buildService(type, intent).create().get().onBind(intent);
    }
}
