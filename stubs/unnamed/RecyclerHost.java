// Stand-in for the androidx.recyclerview.widget.RecyclerView members app code calls (AndroidX,
// served, but not under the names app code calls): the list's layout manager and scrolling by
// pixels.
package unnamed;

public interface RecyclerHost {
    ItemLayoutManager getLayoutManager();

    void scrollBy(int x, int y);
}
