// Stand-in for androidx.lifecycle.LifecycleOwner (AndroidX, served, but not under the names app
// code calls) under the name the fragments use: an object with a lifecycle (ScrollParentCompat
// extends it).
package unnamed;

public interface NestedScrollingParentBase {
}
