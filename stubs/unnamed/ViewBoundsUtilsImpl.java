// Stand-in for the per-level bounds helper of AndroidX's ViewUtils (not on Maven Central): the
// ViewBoundsUtils implementation ViewUtils builds reflectively.
package unnamed;

public class ViewBoundsUtilsImpl extends ViewBoundsUtils {
    public ViewBoundsUtilsImpl() {
    }
}
