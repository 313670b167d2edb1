// Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutManager (AndroidX, not on Maven
// Central): says in which directions the list scrolls (neither, unless a subclass says so).
package unnamed;

public abstract class ItemLayoutManager {
    public boolean canScrollVertically() {
        return false;
    }

    public boolean canScrollHorizontally() {
        return false;
    }
}
