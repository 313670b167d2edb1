/*
 * Picks one shared access checker when the class loads. On Java 9 or later it looks up
 * AccessibleObject.canAccess(Object) by reflection and wraps it in a MethodAccessChecker. If the
 * version is older or the lookup fails, it uses an AccessAllowingFilter.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public abstract class AccessibleObjectAccessor {
    public static final AccessibleObjectAccessor accessor;

    static {
        AccessibleObjectAccessor filter = null;
        if (JavaVersion.majorVersion >= 9) {
            try {
                Method accessCheckerMethod = AccessibleObject.class.getDeclaredMethod("canAccess", Object.class);
                filter = new MethodAccessChecker(accessCheckerMethod);
            } catch (NoSuchMethodException e) {}
        }
        accessor = filter != null ? filter : new AccessAllowingFilter();
    }

    public abstract boolean checkAccess(AccessibleObject accessor, Object instance);
}
