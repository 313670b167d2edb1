package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Allows all access, i.e. every {@code AccessibleObject} passed to {@link #checkAccess} reports
 * true.
 */
public final class AccessAllowingFilter extends AccessibleObjectAccessor {
    /**
     * Both arguments are ignored; no object is ever rejected.
     */
    @Override
    public final boolean checkAccess(AccessibleObject accessibleObj, Object object) {
        return true;
    }
}
