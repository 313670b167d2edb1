/*
 * Drives a text field's clear-text end icon. attach() installs the icon, its description and its
 * click handler, registers listeners on the layout, and builds a show animation and a hide
 * animation. Later, onEndIconChange routes visibility changes into animateEndIcon, which starts
 * one animation and cancels the other. attach() must run before any animation call, because
 * animatorSet and hideAnimator stay null until then.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.google.android.material.textfield.TextInputLayout;
import com.hihonor.handoff.R;

import java.util.AbstractCollection;

public final class ClearTextEndIconDelegate extends AnimHolder {
    public final MultiTextWatcher textWatcher = new MultiTextWatcher(0, this);
    public final DropdownTouchListener focusChangeListener = new DropdownTouchListener(this, 0);
    public final DropdownFocusListener layoutChangeListener = new DropdownFocusListener(this, 0);
    public final DropdownLayoutListener endIconChangedListener = new DropdownLayoutListener(this, 0);
    /**
     * Show animation built in attach(): a 150 ms decelerating scale from 0.8 to 1.0 and a 100 ms
     * linear fade from 0 to 1 played together, so the set lasts 150 ms.
     */
    public AnimatorSet animatorSet;
    /**
     * Hide animation built in attach(): a 100 ms linear fade from 1 to 0.
     */
    public ValueAnimator hideAnimator;

    public ClearTextEndIconDelegate(TextInputLayout layout) {
        super(layout);
    }

    @Override
    public final void attach() {
        Drawable drawable = DrawableLoader.getDrawable(this.context, R.drawable.mtrl_ic_cancel);
        TextInputLayout layout = this.textInputLayout;
        layout.setEndIconDrawable(drawable);
        layout.setEndIconContentDescription(layout.getResources().getText(R.string.clear_text_end_icon_content_description));
        layout.setEndIconOnClickListener(new ClickDispatcher(2, this));
        AbstractCollection attachedListeners = layout.e0;
        DropdownFocusListener attachListener = this.layoutChangeListener;
        attachedListeners.add(attachListener);
        // The listener is added to e0 first and is then also called at once when layout.e is
        // already non-null, so it runs for a layout whose e was set before attach().
        if (layout.e != null) {
            attachListener.onEditTextAttached(layout);
        }

        layout.i0.add(this.endIconChangedListener);
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
        scaleAnimator.setInterpolator(Interpolators.decelerateCubicInterpolator);
        scaleAnimator.setDuration(150L);
        scaleAnimator.addUpdateListener(new ValueUpdateListener(this, 1));
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        LinearInterpolator linear = Interpolators.linearInterpolator;
        fadeInAnimator.setInterpolator(linear);
        fadeInAnimator.setDuration(100L);
        fadeInAnimator.addUpdateListener(new ValueUpdateListener(this, 0));
        AnimatorSet showSet = new AnimatorSet();
        this.animatorSet = showSet;
        showSet.playTogether(scaleAnimator, fadeInAnimator);
        this.animatorSet.addListener(new EndIconAnimatorListener(this, 0));
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        fadeOutAnimator.setInterpolator(linear);
        fadeOutAnimator.setDuration(100L);
        fadeOutAnimator.addUpdateListener(new ValueUpdateListener(this, 0));
        this.hideAnimator = fadeOutAnimator;
        fadeOutAnimator.addListener(new EndIconAnimatorListener(this, 1));
    }

    @Override
    public final void onEndIconChange(boolean visible) {
        // With no suffix text, the visibility change is dropped and no animation runs.
        if (this.textInputLayout.getSuffixText() == null) {
            return;
        }

        this.animateEndIcon(visible);
    }

    public final void animateEndIcon(boolean show) {
        boolean skipAnimation;
        // skipAnimation is true when g() already matches the requested state; the chosen animation
        // is then started and ended at once, jumping to its end values. For example, show=true
        // with g() true calls animatorSet.start() and then end().
        if (this.textInputLayout.g() == show) {
            skipAnimation = true;
        } else {
            skipAnimation = false;
        }

        // A show request while the show set is still running does nothing, so that set is not
        // restarted; a hide request always cancels the show set and restarts hideAnimator.
        if (show && !this.animatorSet.isRunning()) {
            this.hideAnimator.cancel();
            this.animatorSet.start();
            if (skipAnimation) {
                this.animatorSet.end();
            }
        } else if (!show) {
            this.animatorSet.cancel();
            this.hideAnimator.start();
            if (skipAnimation) {
                this.hideAnimator.end();
            }
        }

    }
}
