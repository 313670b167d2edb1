/*
 * Builds a paste-progress panel by inflating a layout, putting the source text into its tip and
 * keeping the top image's animation if it has one. The constructor also wires the bottom button
 * and binds the scrollbar to the scroll view. adjustLayout sizes the panel from the device type,
 * orientation and fold state, and makes the scrollbar as tall as the scroll view. A posted
 * callback repeats this sizing after construction and after each configuration change.
 * adjustLayout depends on the view fields the constructor sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.handoff.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

public final class SuperClipPastingWindow extends LinearLayout {
    public static final int DEFAULT_STYLE = 0;

    public PasteClickListener clickListener;

    public Context context;

    /**
     * Stays null when the top image's drawable is not an AnimationDrawable, so any user must check
     * for null first.
     */
    public AnimationDrawable animationDrawable;

    public LinearLayout pastingLayout;

    public HwScrollView scrollView;

    public HwScrollbarView scrollbarView;


    public SuperClipPastingWindow(Context context, String source) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_superclip_pasting_window, this);
        pastingLayout = (LinearLayout) findViewById(R.id.super_clip_pasting_layout);
        HwTextView tips = (HwTextView) findViewById(R.id.super_clip_pasting_desp);
        // The source text fills the format argument of the tip string resource.
        tips.setText(context.getString(R.string.super_clip_pasting_tip, source));
        HwImageView img = (HwImageView) findViewById(R.id.iv_top);
        Drawable drawable = img.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
        } else {
            HandoffUtils.logDebug("SuperClipboard-PastingWindow", "intent is null");
        }
 
        BottomButtonView btnView = (BottomButtonView) findViewById(R.id.bottom_button);
        btnView.setOnClickListener(new ClickDispatcher(5, this));
        scrollView = (HwScrollView) findViewById(R.id.scrollview);
        scrollbarView = (HwScrollbarView) findViewById(R.id.scrollbar);
        // Must run after scrollView and scrollbarView are looked up; with either one null it binds
        // nothing.
        bindScrollBar();
 
        // Nothing is measured yet during construction, so the scrollbar height copied here is zero.
        // The posted pass runs after the window's first layout and copies the measured height.
        adjustLayout();
        post(new CallbackRunnable(6, this));
    }

    // Binds the scrollbar to the scroll view; returns false when nothing was bound
    private boolean bindScrollBar() {
        //scrollView or scrollBar is null, return false
        if (scrollView == null || scrollbarView == null) {
            return false;
        }

        //scrollBar is already bound to a scrollable view, nothing to do
        View scrollableView = scrollbarView.getScrollableView();
        if (scrollableView != null) {
            return false;
        }

        //use HwScrollBindImpl to bind specific view.
        InvalidatableView.getHwScrollBindImpl().bindSpecificView(scrollView, scrollbarView);
        //bind click event to scrollbar
        scrollbarView.setOnFastScrollListener(new ContentInfoAdapter(17, scrollView));
 
        // Only a scroll view that implements ScrollbarBindable gets this extra binding; any other
        // still keeps the fast-scroll listener set above.
        if (scrollView instanceof ScrollbarBindable) {
            //bind scroll items top and bottom flag when scrollBar binded.
            ((ScrollbarBindable) scrollView).bindScrollbar(scrollbarView);
        }
        //return true when scrollBar already binded.
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation and screen width may have changed, so the same sizing callback the
        // constructor posts is queued again.
        post(new CallbackRunnable(6, this));
    }

    public final void adjustLayout() {
        // findViewById can return null if the inflated layout lacks an id, so sizing is skipped
        // without any change.
        if (pastingLayout == null || context == null || scrollView == null || scrollbarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = pastingLayout.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int dialogMargin = getResources().getDimensionPixelOffset(R.dimen.magic_dimens_dialog_start);
        // Starts from a fixed width dimension, with a separate value for tablets.
        if (CommonUtils.isTablet()) {
            params.width = getResources().getDimensionPixelOffset(R.dimen.clip_pasting_layout_width_pad);
        } else {
            params.width = getResources().getDimensionPixelOffset(R.dimen.clip_pasting_layout_width);
        }
        // Covers portrait on a default device that is not a foldable in display mode 1. The panel
        // spans the screen minus a dialog margin on each side and sits at the bottom. For example,
        // a width of 1080 and a margin of 24 give 1080 - 48 = 1032.
        if (!isLand && CommonUtils.isDefaultDevice() && !(HwFoldScreenManagerEx.isFoldable() && (
                    HwFoldScreenManagerEx.getDisplayMode() == 1))) {
            params.width = width - dialogMargin * 2;
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } else {
            // In landscape, on other devices or in fold mode 1, the fixed width is kept and the
            // panel is centred.
            setGravity(Gravity.CENTER);
        }
        pastingLayout.setLayoutParams(params);
 
        ViewGroup.LayoutParams scrollBarLayoutParams = scrollbarView.getLayoutParams();
        // Is zero before the first measure pass, which is why the sizing is posted again after
        // layout.
        scrollBarLayoutParams.height = scrollView.getMeasuredHeight();
        scrollbarView.setLayoutParams(scrollBarLayoutParams);
    }
 
    /**
     * Sets the click listener of the pasting window.
     *
     * @param clickListener listener
     */
    public void setClickListener(PasteClickListener clickListener) {
        // Replaces any earlier listener; passing null clears it.
        this.clickListener = clickListener;
    }
}
