// Stand-in for the per-level bounds helper of AndroidX's ViewUtils (served, but not under the names
// app code calls): the ViewBoundsUtils implementation ViewUtils builds reflectively.
package unnamed;

public class ViewBoundsUtilsImpl extends ViewBoundsUtils {
    public ViewBoundsUtilsImpl() {
    }
}
