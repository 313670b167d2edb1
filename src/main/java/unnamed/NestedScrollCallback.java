/*
 * Adds a nested-scroll callback reporting consumed and unconsumed deltas.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback extends NestedScrollBase {

	public abstract void onNestedScroll(View scrollView,int dxConsumed,int dyConsumed,int dxUnconsumed,int dyUnconsumed,int nestType,int[] consumed);
}
