/*
 * A LinearLayout for TV lists that reacts to view focus and window focus by scaling, changing
 * elevation and running a gradient highlight drawn inside its outline. Style attributes read in
 * the constructor decide which of these effects are on. The focus and window-focus callbacks pass
 * new values through shouldAnimateFocus, which reports only changes in the combined state, and
 * each change drives animateFocus and setGradientRunning. onDraw paints the gradient while the
 * view and its window both have focus and a focus color is set. Optional background tinting
 * replaces the background with a tinted drawable tied to the shared gradient animator manager.
 */
package com.hihonor.uikit.tv.hwlistpattern.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.hihonor.handoff.R;
import com.hihonor.uikit.hwcommon.anim.HwGradientAnimatorMgr;

import unnamed.FocusGradientDrawer;
import unnamed.FocusGradientHelper;
import unnamed.HandoffUtils;
import unnamed.HwFocusAttrs;
import unnamed.ElevationRunnable;
import unnamed.TintedDrawable;

public class HwFocusGradientLinearLayout extends LinearLayout {

    /**
     * Reused on every focused draw as the outline path and bounds handed to the gradient drawer,
     * so onDraw does not allocate them.
     */
    public final Path clipPath = new Path();
    public final Rect clipRect = new Rect();
    /**
     * Given to each tinted background by updateBackgroundTint, with its target pointed at
     * focusHelper once that helper exists.
     */
    public final HwGradientAnimatorMgr gradientAnimatorMgr = new HwGradientAnimatorMgr();
    /**
     * A value of 0 means no color, which keeps the gradient from starting in setGradientRunning
     * and from being drawn in onDraw.
     */
    public int focusColor;
    public FocusGradientDrawer gradientDrawer;
    public boolean backgroundTintEnabled;
    /**
     * Created only by updateBackgroundTint; while it is non-null, animateFocus delays elevation
     * changes instead of applying them at once.
     */
    public FocusGradientHelper focusHelper;
    public boolean elevateOnFocus;
    public int focusedElevation;
    public int unfocusedElevation;
    /**
     * The delayed elevation change posted by animateFocus; it is removed before each new one is
     * posted and on detach.
     */
    public ElevationRunnable elevationRunnable;
    public boolean focusedScaleAnimEnabled;
    public ObjectAnimator focusInAnimator;
    public ObjectAnimator focusOutAnimator;
    public AnimatorSet clickAnimator;
    public boolean focusedItemClickAnimEnabled;
    /**
     * Last known view focus and window focus, compared with new values in shouldAnimateFocus to
     * detect a change in the combined state.
     */
    public boolean focused;
    public boolean windowFocused;
    /**
     * When true, the scale and elevation effects also need window focus; the gradient always needs
     * it, whatever this flag says.
     */
    public boolean windowFocusSensitive = true;

    public HwFocusGradientLinearLayout(Context context, AttributeSet attrs) {
        super(HandoffUtils.wrapContext(
                context, R.attr.hwFocusGradientLinearLayoutStyle,
                R.style.Theme_Magic_HwFocusGradientLinearLayout), attrs,
                R.attr.hwFocusGradientLinearLayoutStyle);
        // Values come by index from HwFocusAttrs.styleable, with the default style resource
        // filling any value the XML leaves unset; the defaults here are color 0, false for the
        // booleans and 0 for the elevations.
        TypedArray attributeArray = super.getContext().obtainStyledAttributes(attrs,
                HwFocusAttrs.styleable, R.attr.hwFocusGradientLinearLayoutStyle,
                R.style.Widget_Magic_HwFocusGradientLinearLayout);
        focusColor = attributeArray.getColor(5, 0);
        elevateOnFocus = attributeArray.getBoolean(2, false);
        focusedScaleAnimEnabled = attributeArray
                .getBoolean(6, false);
        focusedItemClickAnimEnabled = attributeArray
                .getBoolean(4, false);
        backgroundTintEnabled = attributeArray.getBoolean(3,
                false);
        // Dimensions are truncated to whole pixels, so 4.7 becomes 4.
        focusedElevation = (int) attributeArray
                .getDimension(0, 0F);
        unfocusedElevation = (int) attributeArray
                .getDimension(1, 0F);
        attributeArray.recycle();
        gradientDrawer = new FocusGradientDrawer(getContext(), this);
        focusInAnimator = HandoffUtils.createFocusInAnimator(this);
        focusOutAnimator = HandoffUtils.createFocusOutAnimator(this);
        clickAnimator = HandoffUtils.createClickAnimator(this);
        // Any tint call made during the super constructor was a no-op, because
        // backgroundTintEnabled was still false, so the current tint is applied here once the
        // attributes are known.
        updateBackgroundTint(getBackgroundTintList());
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        super.setBackgroundTintList(tint);
        // Keeps the tinted wrapper in step with tint changes made after construction.
        updateBackgroundTint(tint);
    }

    /**
     * Does nothing unless tinting is enabled and both a background and a tint exist; otherwise it
     * wraps the current background in a TintedDrawable driven by the shared animator manager. The
     * focus helper is created only on the first successful call and becomes the manager's target.
     */
    public final void updateBackgroundTint(ColorStateList tint) {
        if (!backgroundTintEnabled) {
            return;
        }
        Drawable background = this.getBackground();
        if (background == null || tint == null) {
            return;
        }
        TintedDrawable tintedDrawable = new TintedDrawable(background, tint);
        tintedDrawable.animatorMgr = gradientAnimatorMgr;
        this.setBackground(tintedDrawable);
        if (focusHelper == null) {
            focusHelper = new FocusGradientHelper(this);
            gradientAnimatorMgr.target = focusHelper;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent viewParent = getParent();
        if (viewParent == null) {
            return;
        }
        // Turning off child clipping on the parent lets the view draw past its own bounds while it
        // is scaled up.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setClipChildren(false);
        }
        // Syncs both flags with the real state and applies that state directly, without change
        // detection. Example: attached while focused in a focused window, it starts the focus-in
        // effect and the gradient; in any other case it applies focus-out and stops the gradient.
        focused = this.hasFocus();
        windowFocused = this.hasWindowFocus();

        boolean focusedWindow = focused && windowFocused;
        animateFocus(focusedWindow);
        setGradientRunning(focusedWindow);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending elevation change and stops the gradient, so neither keeps running for
        // a detached view.
        this.removeCallbacks(elevationRunnable);
        if (gradientDrawer != null) {
            gradientDrawer.stop();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The first check honors windowFocusSensitive for scale and elevation, while the second
        // always treats window focus as required for the gradient.
        if (shouldAnimateFocus(focused, hasWindowFocus, windowFocusSensitive)) {
            animateFocus(hasWindowFocus);
        }
        if (shouldAnimateFocus(focused, hasWindowFocus, true)) {
            setGradientRunning(hasWindowFocus);
        }
        // Stored only after both checks, because shouldAnimateFocus compares against the previous
        // value.
        windowFocused = hasWindowFocus;
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Same two-step check as for window focus, here with the view's new focus value and the
        // stored window focus.
        if (shouldAnimateFocus(focused, windowFocused, windowFocusSensitive)) {
            animateFocus(focused);
        }
        if (shouldAnimateFocus(focused, windowFocused, true)) {
            setGradientRunning(focused);
        }
        // Assigned last, because the checks above must still see the old value.
        this.focused = focused;
    }

    /**
     * Returns true only when focused && (windowFocused || !windowFocusSensitive) differs between
     * the stored fields and the arguments; the parameters shadow the fields, hence the qualified
     * this. Example with sensitivity on: stored true/true and window focus lost gives old true and
     * new false, so true. With sensitivity off the same change leaves both sides true and returns
     * false.
     */
    public final boolean shouldAnimateFocus(boolean focused, boolean windowFocused,
                                       boolean windowFocusSensitive) {
        boolean oldEnabled = HwFocusGradientLinearLayout.this.focused
                && (HwFocusGradientLinearLayout.this.windowFocused || !windowFocusSensitive);
        boolean enabled = focused && (windowFocused || !windowFocusSensitive);
        if (oldEnabled && !enabled) {
            return true;
        } else {
            return !oldEnabled && enabled;
        }
    }

    public final void animateFocus(boolean focused) {
        // The chosen animator's duration is also used as the delay before the new elevation
        // applies.
        ValueAnimator animator = focused ? focusInAnimator : focusOutAnimator;
        long duration = animator.getDuration();
        if (elevateOnFocus) {
            removeCallbacks(elevationRunnable);
            float elevation = focused ? focusedElevation : unfocusedElevation;
            // Without a focus helper the elevation is set at once. With one, elevation drops to 0
            // and the posted runnable applies the target value after the animator's duration.
            if (focusHelper == null) {
                super.setElevation(elevation);
            } else {
                super.setElevation(0F);
                elevationRunnable = new ElevationRunnable(this, elevation, 1);
                postDelayed(elevationRunnable, duration);
            }
        }
        if (focusedScaleAnimEnabled) {
            // Stops any running focus or click animation first, so two animators do not drive the
            // same properties at once.
            cancelAnimators();
            animator.start();
        } else {
            // With the scale animation off, the scale jumps straight to 1.05 when focused and back
            // to 1 otherwise.
            if (focused) {
                this.setScaleX(1.05F);
                this.setScaleY(1.05F);
            } else {
                this.setScaleX(1F);
                this.setScaleY(1F);
            }
        }
    }

    // Applies the elevation through LinearLayout; used by the delayed elevation runnable.
    public static void applyElevation(HwFocusGradientLinearLayout layout, float elevation) {
        layout.superSetElevation(elevation);
    }

    /**
     * Lets the static applyElevation reach the inherited setElevation.
     */
    private void superSetElevation(float elevation) {
        super.setElevation(elevation);
    }

    public final void setGradientRunning(boolean running) {
        // Starting resets the drawer's repeat count, frame index and fraction so that each focus
        // gain begins from the first frame. The isStarted guard prevents restarting a run that is
        // already going. Stopping happens whatever the color.
        if (running) {
            if (focusColor != 0) {
                if (!gradientDrawer.primaryAnimator.isStarted()) {
                    gradientDrawer.repeatCount = 0;
                    gradientDrawer.frameIndex = 0;
                    gradientDrawer.fraction = 0.0F;
                    gradientDrawer.primaryAnimator.start();
                    gradientDrawer.secondaryAnimator.start();
                }
            }
        } else {
            gradientDrawer.stop();
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing Enter or the D-pad center plays the click animation when it is enabled. The
        // event still goes to the superclass, so normal click handling carries on.
        if (focusedItemClickAnimEnabled && (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            cancelAnimators();
            clickAnimator.start();
        }
        return super.onKeyUp(keyCode, event);
    }

    public final void cancelAnimators() {
        // Cancels only animators that exist and are running.
        if (focusInAnimator != null && focusInAnimator.isRunning()) {
            focusInAnimator.cancel();
        }
        if (focusOutAnimator != null && focusOutAnimator.isRunning()) {
            focusOutAnimator.cancel();
        }
        if (clickAnimator != null && clickAnimator.isRunning()) {
            clickAnimator.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // hasFocus also counts a focused descendant. The outline path and rect are rebuilt from
        // the current outline provider on every draw, so size changes are picked up.
        if (this.hasFocus() && focusColor != 0 && hasWindowFocus()) {
            HandoffUtils.buildOutlinePath(getContext(), getOutlineProvider(), this, clipRect, clipPath);
            gradientDrawer.draw(canvas, clipPath, clipRect, focusColor);
        }
    }

    /**
     * Affects only later focus changes; a scale that is already applied stays as it is.
     */
    public void setFocusedScaleAnimEnabled(boolean focusedScaleAnimEnabled) {
        this.focusedScaleAnimEnabled = focusedScaleAnimEnabled;
    }

    public void setFocusedItemClickAnimEnabled(boolean focusedItemClickAnimEnabled) {
        this.focusedItemClickAnimEnabled = focusedItemClickAnimEnabled;
    }

    /**
     * Changes only how later changes are judged; the current scale and elevation are not
     * reapplied.
     */
    public void setWindowFocusSensitive(boolean windowFocusSensitive) {
        this.windowFocusSensitive = windowFocusSensitive;
    }
}
