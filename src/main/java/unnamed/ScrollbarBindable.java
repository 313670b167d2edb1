package unnamed;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

/**
 * A scrollable view that wants to know the scroll bar bound to it (e.g. to flag its top and
 * bottom items).
 */
public interface ScrollbarBindable {
    void bindScrollbar(HwScrollbarView scrollbarView);
}
