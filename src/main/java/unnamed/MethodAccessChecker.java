/*
 * Wraps a reflected Method as an access check by invoking it on the given object with one argument
 * and returning its Boolean result. Any exception from the call, the cast or the unboxing is
 * rethrown as a RuntimeException.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public final class MethodAccessChecker extends AccessibleObjectAccessor {
    public final Method method;

    public MethodAccessChecker(Method canAccessMethod) {
        this.method = canAccessMethod;
    }

    @Override
    public boolean checkAccess(AccessibleObject accessibleObject, Object arg) {
        try {
            return (Boolean) method.invoke(accessibleObject, arg);
        } catch (Exception exception) {
            throw new RuntimeException("Failed invoking canAccess", exception);
        }
    }
}
