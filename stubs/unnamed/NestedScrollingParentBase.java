// Stand-in for androidx.lifecycle.LifecycleOwner (AndroidX, not on Maven Central) under the name the
// fragments use: an object with a lifecycle (ScrollParentCompat extends it).
package unnamed;

public interface NestedScrollingParentBase {
}
