package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Can execute a reflective call knowing the target object and the Method to call on it.
 */

public final class ReflectiveInvoker extends HandoffUtils {
    final public Method method;
    final public Object target;

    public ReflectiveInvoker(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    public final Object invokeMethod(Class cls) throws IllegalAccessException, InvocationTargetException {
        HandoffUtils.ensureAccessible(cls);
        Object[] args = {cls};
        return method.invoke(target, args);
    }
}
