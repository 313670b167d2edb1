package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind the proxy that SuperClipboardManager registers as the framework's hidden
 * ClipboardManager$OnPrimaryClipGetedListener. When an app reads the clipboard, the framework
 * calls the listener with the reading package; that package goes to the manager's handler as
 * message 2, where the sink asks the source for the real clip.
 */
public final class ClipChangeHandler implements InvocationHandler {
    public final SuperClipboardManager manager;

    public ClipChangeHandler(SuperClipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "ClipChangeHandler@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        String callingPackage = null;
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof String) {
                    callingPackage = (String) arg;
                    break;
                }
            }
        }
        HandoffUtils.logHandoverInfo("SuperClipboardManager", "onPrimaryClipGeted: " + method.getName());
        HandoffEventHandler handler = this.manager.handler;
        if (handler == null) {
            HandoffUtils.logHandoverError("SuperClipboardManager", "mHandler is null");
        } else {
            handler.sendMessage(handler.obtainMessage(2, callingPackage));
        }
        Class<?> returnType = method.getReturnType();
        if (returnType == Boolean.TYPE) {
            return Boolean.TRUE;
        }
        return null;
    }
}
