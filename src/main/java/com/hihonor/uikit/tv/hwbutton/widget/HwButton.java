/*
 * A focus-aware button that starts or stops a focus gradient drawer, changes its elevation and
 * optionally plays focus and click animators. View focus and window focus are kept in two flags,
 * and only a change in their combined value calls animateFocus. When elevation is managed,
 * setElevation only stores a value, and animateFocus later applies it while focused and 0
 * otherwise, sometimes through a delayed ElevationRunnable. When tinting is enabled, the
 * background is wrapped in a TintedDrawable that shares gradientAnimatorMgr, and a
 * FocusGradientHelper is kept in step with the text colours.
 */
package com.hihonor.uikit.tv.hwbutton.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.hihonor.handoff.R;
import com.hihonor.uikit.hwcommon.anim.HwGradientAnimatorMgr;

import unnamed.AttributeIds;
import unnamed.BottomButtonView;
import unnamed.ContentInfoAdapter;
import unnamed.ElevationRunnable;
import unnamed.FocusGradientDrawer;
import unnamed.FocusGradientHelper;
import unnamed.HandoffUtils;
import unnamed.TintedDrawable;

public class HwButton extends BottomButtonView {
    public final HwGradientAnimatorMgr gradientAnimatorMgr = new HwGradientAnimatorMgr();

    public final Path focusPath = new Path();

    public final Rect focusRect = new Rect();

    public FocusGradientDrawer focusDrawer;

    public boolean focused;

    public boolean windowFocused;

    public boolean elevationManaged = true;

    public ElevationRunnable elevationRunnable;

    public float elevation;

    public boolean tintEnabled;

    public ObjectAnimator focusInAnimator;

    public ObjectAnimator focusOutAnimator;

    public AnimatorSet clickAnimator;

    public boolean animateOnKey;

    public FocusGradientHelper textColorHelper;

    public final ContentInfoAdapter colorHelperCallback = new ContentInfoAdapter(this);

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes resolve against hwButtonStyle, and every flag defaults to false, so
        // elevationManaged's true initializer is replaced unless the attribute sets it.
        TypedArray a =
                super.getContext()
                        .obtainStyledAttributes(
                                attrs,
                                AttributeIds.ids,
                                R.attr.hwButtonStyle,
                                0);
        // indices into AttributeIds.ids
        tintEnabled = a.getBoolean(6, false);
        animateOnKey = a.getBoolean(8, false);
        elevationManaged = a.getBoolean(5, false);
        a.recycle();

        // The drawer and the animators must exist before animateFocus runs, because it calls them
        // from the attach and focus callbacks.
        focusDrawer = new FocusGradientDrawer(getContext(), this);
        clickAnimator = HandoffUtils.createClickAnimator(this);
        focusInAnimator = HandoffUtils.createFocusInAnimator(this);
        focusOutAnimator = HandoffUtils.createFocusOutAnimator(this);
        // Reapplies the current tint now that tintEnabled has been read; applyTint returns at once
        // when it is false.
        applyTint(getBackgroundTintList());
        // A managed button that is not focused starts with an elevation of 0; in every other case
        // the stored elevation is applied.
        super.setElevation(elevationManaged && !isFocused() ? 0 : elevation);
        getWaitingStateAlpha();
    }

    /**
     * Sets the elevation on the base view, bypassing the managed elevation of this button.
     */
    public static void applySuperElevation(HwButton button, float newElevation) {
        button.setBaseElevation(newElevation);
    }

    private float getWaitingStateAlpha() {
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, references are followed, and getFloat needs the final
        // value to be a float resource.
        getResources().getValue(R.dimen.hwbutton_waiting_alpha, outValue, true);
        return outValue.getFloat();
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Returning false tells the framework that no offscreen layer is needed when the alpha is
        // below 1.
        return false;
    }

    @Override
    public void setBackgroundTintList(final ColorStateList tint) {
        // Every tint change also rewraps the background through applyTint.
        super.setBackgroundTintList(tint);
        applyTint(tint);
    }

    public final void applyTint(ColorStateList tint) {
        if (!tintEnabled) {
            return;
        }

        Drawable bg = getBackground();
        if (bg != null && tint != null) {
            TintedDrawable tintedDrawable = new TintedDrawable(bg, tint);
            tintedDrawable.animatorMgr = this.gradientAnimatorMgr;
            setBackground(tintedDrawable);
            if (textColorHelper == null) {
                // The helper is created only once and is also stored in gradientAnimatorMgr.target.
                gradientAnimatorMgr.target = textColorHelper = new FocusGradientHelper(this);
            }
            // The text colours and callback are refreshed on every call, not only when the helper
            // is first created.
            if (textColorHelper != null) {
                FocusGradientHelper helper = textColorHelper;
                helper.textColors = getTextColors();
                helper.callback = colorHelperCallback;
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Parent clipping is turned off so that anything drawn outside this view's bounds is not
        // cut off by the parent.
        if ((parent != null) && (parent instanceof ViewGroup)) {
            ViewGroup g = ((ViewGroup) parent);
            g.setClipChildren(false);
            g.setClipToPadding(false);
        }
        // Both flags are seeded here so that later callbacks compare against the real state; this
        // first animateFocus call runs without a mismatch check.
        focused = hasFocus();
        windowFocused = hasWindowFocus();
        animateFocus(focused && windowFocused);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending delayed elevation update so that it does not run after detach.
        removeCallbacks(elevationRunnable);
        if (focusDrawer != null) {
            focusDrawer.stop();
        }
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The flag is stored only after the check, because isFocusStateMismatch compares the new
        // value with the stored one. For example, with the window focused and focused changing
        // from false to true, the current state is false and the new state is true, so the
        // focus-in runs.
        if (isFocusStateMismatch(gainFocus, windowFocused)) {
            animateFocus(gainFocus);
        }
        this.focused = gainFocus;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The same check as for view focus, with the window flag as the changing value.
        if (isFocusStateMismatch(focused, hasWindowFocus)) {
            animateFocus(hasWindowFocus);
        }
        this.windowFocused = hasWindowFocus;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only Enter and D-pad centre play the click animator, and any running focus animators are
        // cancelled first.
        if (animateOnKey && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            cancelAnimations();
            clickAnimator.start();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is rebuilt on every frame while focused, so changes in size are picked up; a
        // transparent colour turns it off.
        final int focusPathColor = getFocusPathColor();
        if (hasFocus() && focusPathColor != Color.TRANSPARENT && hasWindowFocus()) {
            HandoffUtils.buildOutlinePath(getContext(), getOutlineProvider(), this, focusRect, focusPath);
            focusDrawer.draw(canvas, focusPath, focusRect, focusPathColor);
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // Before applyTint has created the helper, this step does nothing.
        if (textColorHelper != null) {
            FocusGradientHelper helper = textColorHelper;
            helper.textColors = getTextColors();
            helper.callback = colorHelperCallback;
        }
    }

    /**
     * Stores the elevation; it is only applied directly when elevation is not managed by focus.
     */
    @Override
    public void setElevation(float newElevation) {
        this.elevation = newElevation;
        // A managed elevation is applied later by animateFocus.
        if (!elevationManaged) {
            super.setElevation(newElevation);
        }
    }

    /**
     * Starts or stops the focus drawer, then updates the elevation and the focus animators.
     */
    public final void animateFocus(boolean focus) {
        if (focus) {
            if (getFocusPathColor() != Color.TRANSPARENT) {
                FocusGradientDrawer d = focusDrawer;
                // An animator that is already running is left alone, so its counters and fraction
                // are not reset.
                if (!d.primaryAnimator.isStarted()) {
                    // The counters are reset only on a fresh start.
                    d.repeatCount = 0;
                    d.frameIndex = 0;
                    d.fraction = 0F;
                    d.primaryAnimator.start();
                    d.secondaryAnimator.start();
                }
            }
        } else {
            focusDrawer.stop();
        }

        // The duration of the matching animator is used as the delay before the elevation change.
        long duration = (focus ? focusInAnimator : focusOutAnimator).getDuration();
        if (elevationManaged) {
            // Any earlier pending update is cancelled, so that a quick focus flip cannot apply a
            // stale value later.
            removeCallbacks(elevationRunnable);
            float newElevation = focus ? elevation : 0F;
            // Without a helper, the elevation switches at once. With a helper, it drops to 0 and
            // the target value is posted after the animator's duration, so a 200 ms focus-in
            // animator would apply it 200 ms later.
            if (textColorHelper == null) {
                super.setElevation(newElevation);
            } else {
                super.setElevation(0F);
                elevationRunnable = new ElevationRunnable(this, newElevation, 0);
                postDelayed(elevationRunnable, duration);
            }
        }
        if (animateOnKey) {
            cancelAnimations();
            (focus ? focusInAnimator : focusOutAnimator).start();
        }
    }

    /**
     * Returns whether the combined focus state would change with the given focus values.
     */
    public final boolean isFocusStateMismatch(boolean a, boolean b) {
        // Only a change in focused AND windowFocused counts. For example, with focused and window
        // both true, a=false and b=true give a current state of true and a new state of false, so
        // the result is true.
        boolean currentState = this.focused && this.windowFocused;
        boolean newState = a && b;
        // This is an exclusive-or of the current and new combined states.
        return (currentState && !newState) || (!currentState && newState);
    }

    /**
     * Cancels all three animators so that a newly started one does not overlap a running one.
     */
    public final void cancelAnimations() {
        if ((focusInAnimator != null) && focusInAnimator.isRunning()) {
            focusInAnimator.cancel();
        }
        if ((focusOutAnimator != null) && focusOutAnimator.isRunning()) {
            focusOutAnimator.cancel();
        }
        if ((clickAnimator != null) && clickAnimator.isRunning()) {
            clickAnimator.cancel();
        }
    }

    /**
     * Lets the static helper reach View's setElevation directly, skipping the override, which only
     * stores the value when elevation is managed.
     */
    private void setBaseElevation(float newElevation) {
        super.setElevation(newElevation);
    }
}
