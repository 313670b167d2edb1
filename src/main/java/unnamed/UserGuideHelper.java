package unnamed;

/**
 * Shared helper of the first-use guide; HandoffEventHandler creates the one instance lazily under
 * the class lock before it posts the super clipboard guide notification.
 */
public final class UserGuideHelper {
    public static UserGuideHelper instance;
    public final int kind;

    public UserGuideHelper(int kind) {
        this.kind = kind;
    }
}
