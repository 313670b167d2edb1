// Stand-in for the Honor UI kit's scroll-bind base class (vendor kit parent of ScrollbarBinder,
// absent here): what InvalidatableView.getHwScrollBindImpl() hands out. kind is the variant number
// the subclass passes up (ScrollbarBinder passes 7).
package unnamed;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

public abstract class HwScrollBindImpl {
    public final int kind;

    public HwScrollBindImpl(int kind) {
        this.kind = kind;
    }

    /**
     * Binds the scroll bar view to the scrollable view so the bar follows its scrolling.
     */
    public abstract void bindSpecificView(HwScrollView scrollView, HwScrollbarView scrollbarView);
}
