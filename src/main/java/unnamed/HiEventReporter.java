/*
 * Reports that a component was used, at most once per component name per process, by calling
 * system event classes through reflection. reportComponent first reads a system property to decide
 * whether reporting is enabled. It then builds an event with the package name, the component name
 * and type 0 and submits it; the package name is cached in a static field on first use.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public abstract class HiEventReporter {
    /**
     * Component names already attempted, kept for the life of the process.
     */
    public static final HashSet reportedComponents = new HashSet();
    /**
     * Only ever set to true, so one qualifying read enables reporting for the rest of the process.
     */
    public static boolean reportEnabled = false;
    public static String cachedPackageName = null;

    public static String getCachedPackageName(Context context) {
        // An empty cached value is treated like null and read again.
        if (cachedPackageName == null || "".equals(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    public static void reportComponent(Context context, String componentName) {
        try {
            Class systemPropertiesEx = Class.forName("com.hihonor.android.os.SystemPropertiesEx");
            Method getInt = systemPropertiesEx.getMethod("getInt", new Class[]{String.class, int.class});
            int logsystemUserType = (Integer) getInt.invoke(null, new Object[]{"ro.logsystem.usertype", Integer.valueOf(0)});
            // User types 1 and 6 leave reporting disabled; any other value, including the 0
            // default passed to getInt, enables it.
            if (!(logsystemUserType == 1 || logsystemUserType == 6)) {
                reportEnabled = true;
            }
        } catch (ClassNotFoundException e) {
            // A reflection failure is only logged and leaves reportEnabled as it was.
            Log.e("HnHieventUtil", "Can't get class for SystemPropertiesEx.");
        } catch (NoSuchMethodException e) {
            Log.e("HnHieventUtil", "Can't get method for SystemPropertiesEx.");
        } catch (IllegalAccessException e) {
            Log.e("HnHieventUtil", "Can't get access for SystemPropertiesEx.");
        } catch (InvocationTargetException e) {
            Log.e("HnHieventUtil", "Can't get access for SystemPropertiesEx.");
        }
        if (reportEnabled && !reportedComponents.contains(componentName)) {
            try {
                Class hiEventClass = Class.forName("com.hihonor.android.app.HiEvent");
                Object hiEvent = hiEventClass.getConstructor(new Class[]{Integer.TYPE}).newInstance(new Object[]{Integer.valueOf(990029999)});
                Method putString = hiEventClass.getMethod("putString", new Class[]{String.class, String.class});
                Method putInt = hiEventClass.getMethod("putInt", new Class[]{String.class, Integer.TYPE});
                putString.invoke(hiEvent, new Object[]{"packageName", getCachedPackageName(context)});
                putString.invoke(hiEvent, new Object[]{"componentName", componentName});
                putInt.invoke(hiEvent, new Object[]{"componentType", Integer.valueOf(0)});
                Class hiViewClass = Class.forName("com.hihonor.android.app.HiView");
                Method report = hiViewClass.getMethod("report", new Class[]{hiEventClass});
                report.invoke(null, new Object[]{hiEvent});
            } catch (ClassNotFoundException e) {
                Log.e("HnHieventUtil", "Can't get class for hiview : com.hihonor.android.app.HiView");
            } catch (NoSuchMethodException e) {
                Log.e("HnHieventUtil", "Can't get method for hiview : com.hihonor.android.app.HiView");
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e("HnHieventUtil", "Can't get access for hiview : com.hihonor.android.app.HiView");
            } catch (InstantiationException e) {
                Log.e("HnHieventUtil", "Can't get instantiation for hiview : com.hihonor.android.app.HiView");
            } finally {
                // The finally block records the name even when reporting failed, so a failed
                // report is never retried.
                Log.i("HnHieventUtil", "First report finish.");
                reportedComponents.add(componentName);
            }
        }
    }
}
