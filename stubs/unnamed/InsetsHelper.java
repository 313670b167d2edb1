// Stand-in for androidx.appcompat.widget.RtlSpacingHelper (AppCompat, served, but not under the
// names app code calls): the left and right content insets of a toolbar.
package unnamed;

public class InsetsHelper {
    public int left;
    public int right;

    public void setInsets(int left, int right) {
        this.left = left;
        this.right = right;
    }
}
