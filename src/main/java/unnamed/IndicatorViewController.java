/*
 * Manages the caption row under a TextInputLayout that holds the error and helper indicator views,
 * and switches which caption is shown. Indicators are added lazily into a horizontal LinearLayout
 * whose weighted FrameLayout stacks slots 0 and 1, while other slots are appended beside it.
 * indicatorCount tracks the added views so the row can be hidden when the last one is removed.
 * Caption states are 0 for none, 1 for error and 2 for helper: captionState is what is on screen
 * and captionStateToShow is the target. changeCaptionState moves between them with a
 * fade-and-slide AnimatorSet or instantly, then calls back into the layout.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.hihonor.handoff.R;

import java.util.ArrayList;

public final class IndicatorViewController {
    public final Context context;
    public final TextInputLayout textInputLayout;
    public LinearLayout captionArea;
    public FrameLayout captionFrame;
    /**
     * Number of indicator views added and not yet removed; removeIndicator hides the caption row
     * once it reaches 0.
     */
    public int indicatorCount;
    /**
     * Last AnimatorSet started by changeCaptionState, kept so cancelCaptionAnimator can stop it
     * before another state change.
     */
    public Animator captionAnimator;
    /**
     * Vertical distance for an incoming caption, read once from a dimension resource in the
     * constructor; the target caption animates from minus this value to 0.
     */
    public final float captionTranslationYPx;
    /**
     * Caption currently on screen: 0 none, 1 error, 2 helper, the same codes
     * getCaptionViewFromState maps to views.
     */
    public int captionState;
    /**
     * Caption the controller is moving toward; hideError rewrites it and shouldShowError reads it.
     */
    public int captionStateToShow;
    public CaptionTextView errorView;
    public CharSequence errorText;
    public ColorStateList errorTextColor;
    public boolean errorEnabled;
    public int errorTextAppearance;
    public CaptionTextView helperTextView;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public CharSequence helperTextValue;
    public int helperTextAppearance;
    public ColorStateList helperTextColor;
    public Typeface typeface;

    public IndicatorViewController(TextInputLayout textInputLayout) {
        Context context = textInputLayout.getContext();
        this.context = context;
        this.textInputLayout = textInputLayout;
        this.captionTranslationYPx = context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    /**
     * Aligns the caption row with the edit text. With a large font, start and end padding use a
     * fixed horizontal dimension and top uses the large-font dimension. Otherwise start and end
     * copy the edit text's own padding and top uses the default dimension. Bottom padding is
     * always 0, and nothing happens until both the caption row and the edit text exist.
     */
    public final void adjustIndicatorPadding() {
        if ((this.captionArea != null && this.textInputLayout.getEditText() != null ? 1 : 0) != 0) {
            View editText = this.textInputLayout.getEditText();
            Context context = this.context;
            boolean largeFont = HandoffUtils.isLargeFont(context);
            LinearLayout linearLayout = this.captionArea;
            int[] resourceIds = ResourceHolder.resourceIds;
            int paddingStart = editText.getPaddingStart();
            int start = largeFont
                    ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal)
                    : paddingStart;
            int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
            int top = largeFont
                    ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top)
                    : paddingTop;
            int paddingEnd = editText.getPaddingEnd();
            linearLayout.setPaddingRelative(start, top,
                    largeFont ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal)
                    : paddingEnd, 0);
        }
    }

    public final void addIndicator(TextView indicator, int index) {
        // The caption row is built on first use: a full-width, wrap-height LinearLayout added to
        // the TextInputLayout, holding a FrameLayout with width 0 and weight 1 so it takes
        // whatever space the other indicators leave. Padding is adjusted right away only if the
        // edit text is already attached.
        if (this.captionArea == null && this.captionFrame == null) {
            Context context = this.context;
            LinearLayout linearLayout = new LinearLayout(context);
            this.captionArea = linearLayout;
            linearLayout.setOrientation(0);
            TextInputLayout textInputLayout = this.textInputLayout;
            textInputLayout.addView(this.captionArea, -1, -2);
            this.captionFrame = new FrameLayout(context);
            this.captionArea.addView(this.captionFrame, new LinearLayout.LayoutParams(0, -2, 1.0f));
            if (textInputLayout.getEditText() != null) {
                adjustIndicatorPadding();
            }
        }
        boolean inFrame = false;
        // Slots 0 and 1 share the FrameLayout, so those two views overlap in one place; any other
        // index is appended to the row at its wrapped size, after the frame.
        if (index == 0 || index == 1) {
            inFrame = true;
        }
        if (inFrame) {
            this.captionFrame.setVisibility(0);
            this.captionFrame.addView(indicator);
        } else {
            this.captionArea.addView(indicator, new LinearLayout.LayoutParams(-2, -2));
        }
        // Adding always makes the row visible again, undoing the GONE that removeIndicator sets
        // when the count drops to 0.
        this.captionArea.setVisibility(0);
        this.indicatorCount++;
    }

    public final void cancelCaptionAnimator() {
        Animator animator = this.captionAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Adds animators only for an enabled, non-null view whose slot is the source or the target
     * state. The target fades to alpha 1 over 167 ms and also slides down from
     * -captionTranslationYPx to 0 over 217 ms; the source only fades to 0. Example: going from
     * error (1) to helper (2) with both enabled adds a fade-out for the error view and a fade-in
     * plus slide for the helper view.
     */
    public final void createCaptionAnimators(ArrayList arrayList, boolean enabled, TextView textView, int captionIndex, int fromState, int toState) {
        if (textView != null && enabled && (captionIndex == toState || captionIndex == fromState)) {
            float alpha;
            int isTarget = toState == captionIndex ? 1 : 0;
            if (isTarget != 0) {
                alpha = 1.0f;
            } else {
                alpha = 0.0f;
            }
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, new float[]{alpha});
            alphaAnimator.setDuration(167);
            alphaAnimator.setInterpolator(Interpolators.linearInterpolator);
            arrayList.add(alphaAnimator);
            if (toState == captionIndex) {
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, new float[]{-this.captionTranslationYPx, 0.0f});
                translationAnimator.setDuration(217);
                translationAnimator.setInterpolator(Interpolators.decelerateCubicInterpolator);
                arrayList.add(translationAnimator);
            }
        }
    }

    /**
     * Animation is skipped when the layout is not laid out yet or is disabled, and when nothing
     * would visibly change: the target state equals the current one and the view already shows the
     * given text.
     */
    public final boolean shouldAnimateCaptionView(TextView textView, CharSequence charSequence) {
        int[] resourceIds = ResourceHolder.resourceIds;
        TextInputLayout textInputLayout = this.textInputLayout;
        if (!textInputLayout.isLaidOut() || !textInputLayout.isEnabled() || (this.captionStateToShow == this.captionState && textView != null && TextUtils.equals(textView.getText(), charSequence))) {
            return false;
        }
        return true;
    }

    /**
     * Equal states return at once, so the three layout calls at the end are skipped too. With
     * animation, both caption slots get their animators and the listener receives both states and
     * both views; captionState is not assigned in this method on that path. Without animation the
     * target view becomes visible at full alpha, the source becomes INVISIBLE so it keeps its
     * space, and captionState is set immediately.
     */
    public final void changeCaptionState(int fromState, int toState, boolean animate) {
        if (fromState == toState) {
            return;
        }
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            this.captionAnimator = animatorSet;
            ArrayList arrayList = new ArrayList();
            createCaptionAnimators(arrayList, this.helperTextEnabled, this.helperTextView, 2, fromState, toState);
            createCaptionAnimators(arrayList, this.errorEnabled, this.errorView, 1, fromState, toState);
            HandoffUtils.playTogether(animatorSet, arrayList);
            TextView captionViewFromState = getCaptionViewFromState(fromState);
            TextView captionViewFromState2 = getCaptionViewFromState(toState);
            animatorSet.addListener(new CaptionAnimatorListener(this, toState, captionViewFromState, fromState, captionViewFromState2));
            animatorSet.start();
        } else {
            if (fromState != toState) {
                if (toState != 0) {
                    TextView captionViewFromState3 = getCaptionViewFromState(toState);
                    if (captionViewFromState3 != null) {
                        captionViewFromState3.setVisibility(0);
                        captionViewFromState3.setAlpha(1.0f);
                    }
                }
                if (fromState != 0) {
                    TextView captionViewFromState4 = getCaptionViewFromState(fromState);
                    if (captionViewFromState4 != null) {
                        captionViewFromState4.setVisibility(4);
                        // Leaving the error state clears the error view's text, while a helper
                        // view keeps its text.
                        if (fromState == 1) {
                            captionViewFromState4.setText((CharSequence) null);
                        }
                    }
                }
                this.captionState = toState;
            }
        }
        // These layout calls run after either branch, once the caption views have been updated or
        // their animation has started.
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.q();
        textInputLayout.s(animate, false);
        textInputLayout.z();
    }

    /**
     * Maps a state to its view: 1 gives the error view, 2 the helper view, and anything else,
     * including 0, gives null.
     */
    public final TextView getCaptionViewFromState(int state) {
        if (state != 1) {
            if (state != 2) {
                return null;
            }
            return this.helperTextView;
        }
        return this.errorView;
    }

    public final int getErrorViewCurrentTextColor() {
        TextView textView = this.errorView;
        if (textView != null) {
            return textView.getCurrentTextColor();
        }
        // Returned when no error view has been created yet.
        return -1;
    }

    public final void hideError() {
        this.errorText = null;
        // Any running caption animation is cancelled before the next state is worked out.
        cancelCaptionAnimator();
        // The target changes only while the error is on screen: to helper if helper text is
        // enabled and has a value, else to none. In any other state captionStateToShow is left as
        // it was.
        if (this.captionState == 1) {
            if (this.helperTextEnabled && !TextUtils.isEmpty(this.helperTextValue)) {
                this.captionStateToShow = 2;
            } else {
                this.captionStateToShow = 0;
            }
        }
        changeCaptionState(this.captionState, this.captionStateToShow, shouldAnimateCaptionView(this.errorView, (CharSequence) null));
    }

    /**
     * Does nothing if no indicator was ever added. Slots 0 and 1 are taken out of the FrameLayout
     * and any other slot out of the row itself. The count is decremented on each call that gets
     * past the null check, and the row is set GONE once the count reaches 0.
     */
    public final void removeIndicator(TextView indicator, int index) {
        ViewGroup frameLayout;
        LinearLayout linearLayout = null;
        LinearLayout linearLayout2 = this.captionArea;
        if (linearLayout2 == null) {
            return;
        }
        boolean inFrame = false;
        if (index != 0 && index != 1) {
            frameLayout = null;
        } else {
            frameLayout = this.captionFrame;
        }
        if (frameLayout != null) {
            if (index == 0 || index == 1) {
                inFrame = true;
            }
            if (inFrame) {
                frameLayout.removeView(indicator);
            } else {
                this.captionArea.removeView(indicator);
            }
        } else {
            linearLayout2.removeView(indicator);
        }
        int count = this.indicatorCount - 1;
        this.indicatorCount = count;
        LinearLayout linearLayout3 = this.captionArea;
        if (count == 0) {
            linearLayout = linearLayout3;
        }
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        }
    }

    /**
     * True only when the target state is error, an error view exists and the stored error text is
     * non-empty; the current captionState is not consulted.
     */
    public final boolean shouldShowError() {
        if (this.captionStateToShow == 1 && this.errorView != null && !TextUtils.isEmpty(this.errorText)) {
            return true;
        }
        return false;
    }
}
