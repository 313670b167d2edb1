/*
 * Holds, in final fields, a CallbackOwner source tied to a MenuModel target together with a flags
 * value.
 */
package unnamed;

public final class ListenerBinding {
    public final CallbackOwner mSource;

    public final MenuModel mTarget;

    public final int mFlags;

    public ListenerBinding(CallbackOwner owner, MenuModel target, int flags) {
        this.mSource = owner;
        this.mTarget = target;
        this.mFlags = flags;
    }
}
