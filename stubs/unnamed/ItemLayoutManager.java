// Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutManager (AndroidX, served, but not
// under the names app code calls): says in which directions the list scrolls (neither, unless a
// subclass says so).
package unnamed;

public abstract class ItemLayoutManager {
    public boolean canScrollVertically() {
        return false;
    }

    public boolean canScrollHorizontally() {
        return false;
    }
}
