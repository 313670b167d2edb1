// Stand-in for the Honor UI kit's scroll-bar view base (vendor kit parent of HwScrollbarView, absent
// here). It draws a vertical thumb for the scrollable view bound to it (field I), shows it while that
// view scrolls or is touched and fades it out afterwards (AnimationRunnable), and lets the user drag
// the thumb, handing the content delta to the fast-scroll listener (or scrolling the view itself).
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Interpolator;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

public class InvalidatableView extends View {
    private static final long FADE_DELAY = 1500L;
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_FADING = 2;

    /** The bound scrollable view, null until bound. */
    public View I;
    /** Touch listener set on the bound view, so its touches wake the bar. */
    public View.OnTouchListener O;
    /** 0 while idle, 1 while the thumb is dragged. */
    public int scrollState;

    private ScrollableTarget fastScrollListener;
    private final AnimationRunnable fadeRunnable = new AnimationRunnable();
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchY;

    public InvalidatableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeRunnable.view = this;
        thumbPaint.setColor(Color.GRAY);
        if (this instanceof HwScrollbarView) {
            O = new ScrollbarTouchListener((HwScrollbarView) this);
        }
    }

    public static HwScrollBindImpl getHwScrollBindImpl() {
        return new ScrollbarBinder();
    }

    public View getScrollableView() {
        return I;
    }

    public void setOnFastScrollListener(ScrollableTarget listener) {
        this.fastScrollListener = listener;
    }

    /** Called when the bound view scrolled. */
    public void onScrollChanged() {
        awaken();
    }

    /** A touch on the bound view shows the bar. */
    public static void handleTouchEvent(InvalidatableView view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            view.awaken();
        }
    }

    private void awaken() {
        removeCallbacks(fadeRunnable);
        fadeRunnable.state = STATE_ON;
        fadeRunnable.startTime = AnimationUtils.currentAnimationTimeMillis() + FADE_DELAY;
        postDelayed(fadeRunnable, FADE_DELAY);
        invalidate();
    }

    private int contentRange() {
        if (I instanceof ViewGroup && ((ViewGroup) I).getChildCount() > 0) {
            return ((ViewGroup) I).getChildAt(0).getHeight() + I.getPaddingTop() + I.getPaddingBottom();
        }
        return I == null ? 0 : I.getHeight();
    }

    // Top and bottom of the thumb in this view, or null when everything is visible.
    private float[] thumbBounds() {
        if (I == null) {
            return null;
        }
        int range = contentRange();
        int extent = I.getHeight();
        int track = getHeight();
        if (range <= extent || extent <= 0 || track <= 0) {
            return null;
        }
        float length = Math.max(track * (float) extent / range, getWidth());
        float top = (track - length) * I.getScrollY() / (float) (range - extent);
        return new float[]{top, top + length};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha = 255;
        if (fadeRunnable.state == STATE_OFF && scrollState == 0) {
            return;
        }
        if (fadeRunnable.state == STATE_FADING) {
            Interpolator.Result result = fadeRunnable.interpolator.timeToValues(fadeRunnable.values);
            if (result == Interpolator.Result.FREEZE_END) {
                fadeRunnable.state = STATE_OFF;
                return;
            }
            alpha = Math.round(fadeRunnable.values[0]);
            invalidate();
        }
        float[] bounds = thumbBounds();
        if (bounds == null) {
            return;
        }
        thumbPaint.setAlpha(alpha);
        float radius = getWidth() / 2.0f;
        canvas.drawRoundRect(0, bounds[0], getWidth(), bounds[1], radius, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] bounds = thumbBounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bounds == null || event.getY() < bounds[0] || event.getY() > bounds[1]) {
                    return false;
                }
                scrollState = 1;
                lastTouchY = event.getY();
                awaken();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState == 1 && bounds != null) {
                    float thumbDelta = event.getY() - lastTouchY;
                    lastTouchY = event.getY();
                    int range = contentRange();
                    int extent = I.getHeight();
                    float trackSpace = getHeight() - (bounds[1] - bounds[0]);
                    float contentDelta = trackSpace <= 0 ? 0 : thumbDelta * (range - extent) / trackSpace;
                    if (fastScrollListener != null) {
                        fastScrollListener.scrollByDelta(0.0f, contentDelta);
                    } else {
                        I.scrollBy(0, (int) contentDelta);
                    }
                    awaken();
                }
                return scrollState == 1;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = scrollState == 1;
                scrollState = 0;
                awaken();
                return wasDragging;
            default:
                return false;
        }
    }
}
