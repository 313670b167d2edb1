/*
 * Reads the running process's Application by calling ActivityThread.currentApplication through
 * reflection. It returns null when the lookup throws one of the caught exceptions or the result is
 * not an Application.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

/**
 * The running process's Application, read from ActivityThread.
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Application getApplication() {
        try {
            // invoke gets a null receiver because currentApplication is a static method.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            HandoffUtils.logErrorIfEnabled("AppContextProvider", "get current application error: " + e.getMessage());
        }
        return null;
    }
}
