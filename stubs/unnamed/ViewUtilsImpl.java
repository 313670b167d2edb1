// Stand-in for androidx.transition.ViewUtilsApi29 (AndroidX, not on Maven Central): the per-level view
// helper ViewUtils creates once when it loads.
package unnamed;

public class ViewUtilsImpl {
}
