/*
 * Links an HwScrollView to an HwScrollbarView: the view gets a scroll-change listener for the bar,
 * and BaseRecyclerView views also get an over-scroll listener bound to this bar.
 */
package unnamed;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

public final class ScrollbarBinder extends HwScrollBindImpl {

public ScrollbarBinder() {
super(7);
	}

	@Override
	public final void bindSpecificView(HwScrollView hwScrollView,HwScrollbarView hwScrollbarView) {
if (hwScrollView != null && hwScrollbarView != null) {
if (hwScrollbarView.I == null) {
hwScrollbarView.I = hwScrollView;
	hwScrollView.setOnTouchListener(hwScrollbarView.O);
	hwScrollView.setVerticalScrollBarEnabled(false);
	hwScrollView.setHorizontalScrollBarEnabled(false);

}

hwScrollView.setOnScrollChangeListener(new ScrollChangeListener(hwScrollbarView));
	if ((Object) hwScrollView instanceof BaseRecyclerView) {
BaseRecyclerView hwRecyclerView = (BaseRecyclerView)(Object)hwScrollView;
	hwRecyclerView.setOverScrollListenerForScrollBarView(new AppProperty(this,hwScrollbarView,hwRecyclerView));

}

}
	}
}
