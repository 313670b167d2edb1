/*
 * Abstract adapter contract in which subclasses create holders for a RecyclerView, bind them by
 * position, and report counts and ids.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderAdapter {
    public abstract RecyclerViewHolder onCreateViewHolder(RecyclerView view);
    public abstract void onBindViewHolder(RecyclerViewHolder holder, int position);
    public abstract int getItemCount();
    public abstract long getItemId(int position);
}
