// Stand-in for androidx.transition.ViewUtilsApi29 (AndroidX, served, but not under the names app
// code calls): the per-level view helper ViewUtils creates once when it loads.
package unnamed;

public class ViewUtilsImpl {
}
