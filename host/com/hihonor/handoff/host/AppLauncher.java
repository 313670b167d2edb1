package com.hihonor.handoff.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Map;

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
            Map<String, IBinder> binders = DeviceHost.boot();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName() + " created (" + app.getPackageName() + ")");
            for (Map.Entry<String, IBinder> entry : binders.entrySet()) {
                IBinder binder = entry.getValue();
                System.out.println("service: " + entry.getKey() + " created and bound, binder "
                        + (binder == null ? "null" : binder.getClass().getName()));
            }
            for (ActivityInfo activity : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (activity.exported) {
                    Class<? extends Activity> type = Class.forName(activity.name).asSubclass(Activity.class);
                    Intent intent = new Intent().setComponent(new ComponentName(app, activity.name));
                    Activity opened = Robolectric.buildActivity(type, intent).setup().get();
                    System.out.println("activity: " + activity.name + " opened, finishing=" + opened.isFinishing());
                }
            }
            StartReport.print(app);
            System.out.println("start done");
        }
    }
}
