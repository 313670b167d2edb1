// Stand-in for androidx.core.graphics.drawable.WrappedDrawable (AndroidX core, served, but not
// under the names app code calls): the marker of a drawable that wraps another (CallbackDrawable
// implements it).
package unnamed;

public interface DrawableCallbacks {
}
