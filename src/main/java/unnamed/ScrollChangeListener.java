/*
 * Notifies the scrollbar view whenever the view this listener is attached to scrolls, passing no
 * offsets on.
 */
package unnamed;

import android.view.View;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

/**
 * {@link android.view.View.OnScrollChangeListener}的实现，View出现滑动变化时通知滚动条View
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    /**
     * 滚动条View
     */
    public final InvalidatableView scrollbarView;

    /**
     * 初始化滚动条View
     *
     * @param scrollbarView 可供代理的HwScrollbarView
     */
    public ScrollChangeListener(HwScrollbarView scrollbarView) {
        this.scrollbarView = scrollbarView;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // All scroll positions are ignored; the scrollbar view only learns that some change
        // happened.
        scrollbarView.onScrollChanged();
    }
}
