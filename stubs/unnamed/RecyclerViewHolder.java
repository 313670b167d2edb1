// Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder (AndroidX, served, but not
// under the names app code calls): one item view of a list.
package unnamed;

import android.view.View;

public abstract class RecyclerViewHolder {
    public final View itemView;

    public RecyclerViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
