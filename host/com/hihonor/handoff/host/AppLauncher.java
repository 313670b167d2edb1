package com.hihonor.handoff.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The host's part of the start command (not app code, not a test): boots the app under Robolectric
 * from its manifest the way a device would, and prints a line per component with what it did.
 * Run by the README's start command: {@code mvn -q test-compile exec:exec}.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Boot.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The boot itself, run inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyLoad.ON)
    public static class Boot {
        @Test
        public void start() throws Exception {
            DeviceHost.prepare();
            Application app = RuntimeEnvironment.getApplication();
            DeviceHost.install(app);
            System.out.println("application: " + app.getClass().getName() + " created ("
                    + app.getPackageName() + ")");
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    bindService(app, service);
                }
            }
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.exported) {
                        openActivity(app, activity);
                    }
                }
            }
            System.out.println("start done");
        }

        private static void bindService(Context context, ServiceInfo service) throws Exception {
            Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
            Intent intent = new Intent().setComponent(new ComponentName(context, service.name));
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            IBinder binder = controller.get().onBind(intent);
            System.out.println("service: " + service.name + " created and bound, binder "
                    + (binder == null ? "null" : binder.getClass().getName()));
        }

        private static void openActivity(Context context, ActivityInfo activity) throws Exception {
            Class<? extends Activity> type = Class.forName(activity.name).asSubclass(Activity.class);
            Intent intent = new Intent().setComponent(new ComponentName(context, activity.name));
            Activity opened = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("activity: " + activity.name + " opened, finishing=" + opened.isFinishing());
        }
    }
}
