// Stand-in for the Honor UI kit's recycler view base (vendor kit class, absent here): a RecyclerView
// that keeps the over-scroll listener of its scroll bar view (set by ScrollbarBinder).
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView {
    public AppProperty overScrollListener;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollListenerForScrollBarView(AppProperty listener) {
        this.overScrollListener = listener;
    }
}
