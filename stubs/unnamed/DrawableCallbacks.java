// Stand-in for androidx.core.graphics.drawable.WrappedDrawable (AndroidX core, not on Maven Central):
// the marker of a drawable that wraps another (CallbackDrawable implements it).
package unnamed;

public interface DrawableCallbacks {
}
