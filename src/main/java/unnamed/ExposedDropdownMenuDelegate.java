/*
 * Drives an exposed-dropdown end icon on a TextInputLayout. setUpEndIcon builds two popup
 * backgrounds, sets the arrow icon and click listener, registers focus and layout listeners on the
 * layout, and prepares fade animators. handleDropdownClick flips isPopupShowing and shows or
 * dismisses the AutoCompleteTextView's dropdown. A pending skipNextToggle suppresses that flip
 * only within 300 ms after lastDismissTime.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.LinearInterpolator;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.hihonor.handoff.R;

public final class ExposedDropdownMenuDelegate extends AnimHolder {

	public final EditTextFocusListener focusChangeListener;

	public final DropdownFocusListener focusListener;

	public final DropdownLayoutListener layoutChangeListener;

	public boolean skipNextToggle;

	public boolean isPopupShowing;

	public long lastDismissTime;

	public lj popupBackground;

	public AccessibilityManager accessibilityManager;

	public ValueAnimator showAnimator;

	public ValueAnimator hideAnimator;

	public StateListDrawable dropdownIcon;

	public final DropdownToggleRunnable toggleRunnable;

	public final DropdownTouchListener touchListener;

public ExposedDropdownMenuDelegate(TextInputLayout textInputLayout) {
super(textInputLayout);
this.toggleRunnable=new DropdownToggleRunnable(this,0);
	this.touchListener=new DropdownTouchListener(this,1);
	this.focusChangeListener=new EditTextFocusListener(this,textInputLayout);
	this.focusListener=new DropdownFocusListener(this,1);
	this.layoutChangeListener=new DropdownLayoutListener(this,1);
	this.skipNextToggle=false;
	this.isPopupShowing=false;
	// Long.MAX_VALUE makes the first click see a negative time since dismissal, which falls
	// outside the 300 ms window, so no toggle is skipped before a dismissal time is recorded.
	this.lastDismissTime=Long.MAX_VALUE;
	}

	@Override
	public final void setUpEndIcon() {
Context context = this.context;
float cornerSize = context.getResources().getDimensionPixelOffset(R.dimen.mtrl_shape_corner_size_small_component);
float popupElevation = context.getResources().getDimensionPixelOffset(R.dimen.mtrl_exposed_dropdown_menu_popup_elevation);
int popupVerticalOffset = context.getResources().getDimensionPixelOffset(R.dimen.mtrl_exposed_dropdown_menu_popup_vertical_padding);
// One background has every corner rounded to cornerSize; the other has square top corners and
// rounded bottom ones.
lj popupBg = this.createPopupBackground(cornerSize,cornerSize,popupElevation,popupVerticalOffset);
	lj popupBgNoCorner = this.createPopupBackground(0.0F,cornerSize,popupElevation,popupVerticalOffset);
this.popupBackground=popupBg;
	StateListDrawable stateListDrawable = new StateListDrawable();
	this.dropdownIcon=stateListDrawable;
	// The specific state must be added before the empty-state entry, because StateListDrawable
	// uses the first matching entry and an empty state set matches everything.
	stateListDrawable.addState(new int[]{android.R.attr.state_above_anchor},popupBg);
	this.dropdownIcon.addState(new int[0],popupBgNoCorner);
	Drawable drawable = DrawableLoader.loadDrawable(context,R.drawable.mtrl_dropdown_arrow);
	final TextInputLayout layout = this.textInputLayout;
	layout.setEndIconDrawable(drawable);
	layout.setEndIconContentDescription(layout.getResources().getText(R.string.exposed_dropdown_menu_content_description));
	layout.setEndIconOnClickListener(new ClickDispatcher(3,this));
	layout.e0.add(this.focusListener);
	// Besides being registered in e0, the focus listener is run right away with the layout when
	// layout.e is already non-null.
	if (layout.e != null) {
this.focusListener.onEditTextAttached(layout);
	}

	layout.i0.add(this.layoutChangeListener);
	// Fade-in takes 67 ms and fade-out 50 ms, both linear; only fade-out gets the
	// TaggedAnimatorListener.
	ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F,1.0F);
	LinearInterpolator interpolator = Interpolators.linearInterpolator;
	fadeIn.setInterpolator(interpolator);
	fadeIn.setDuration(67L);
	fadeIn.addUpdateListener(new AnimationUpdateListener(1,this));
this.showAnimator=fadeIn;
	ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F,0.0F);
	fadeOut.setInterpolator(interpolator);
	fadeOut.setDuration(50L);
	fadeOut.addUpdateListener(new AnimationUpdateListener(1,this));
this.hideAnimator=fadeOut;
	fadeOut.addListener(new TaggedAnimatorListener(5,this));
	this.accessibilityManager=(AccessibilityManager)context.getSystemService("accessibility");
	}

	@Override
	public final boolean isSupportedIconType(int iconType) {
// Any icon type except 0 is accepted.
if (iconType != 0) {
return true;
} else {
return false;
}
}

	public final lj createPopupBackground(float topCornersDp,float bottomCornersDp,float elevation,int verticalOffset) {
ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
	builder.topLeftCornerSize = new FixedCornerSize(topCornersDp);
	builder.topRightCornerSize = new FixedCornerSize(topCornersDp);
	builder.bottomLeftCornerSize = new FixedCornerSize(bottomCornersDp);
	builder.bottomRightCornerSize = new FixedCornerSize(bottomCornersDp);
	pq model = new pq(builder);
	Paint paint = lj.w;
	String simpleName = lj.class.getSimpleName();
	Context context = this.context;
	int colorSurface = HandoffUtils.getThemeColor(context,R.attr.colorSurface,simpleName);
	lj drawable = new lj();
	drawable.g(context);
	drawable.i(ColorStateList.valueOf(colorSurface));
	drawable.h(elevation);
	drawable.setShapeAppearanceModel(model);
	kj shapeState = drawable.a;
// a.h is created on first use so set() never runs on null; it gets 0 left and right and
// verticalOffset top and bottom.
if (shapeState.h == null) {
shapeState.h = new Rect();
}

	drawable.a.h.set(0,verticalOffset,0,verticalOffset);
	drawable.invalidateSelf();
	return drawable;
	}

	public final void setPopupShowing(boolean isPopupShowing) {
// Acts only on a real change, so setting the current value again leaves the animators alone.
if (this.isPopupShowing != isPopupShowing) {
this.isPopupShowing=isPopupShowing;
	this.showAnimator.cancel();
	this.hideAnimator.start();
}
	}

	public static void handleDropdownClick(ExposedDropdownMenuDelegate delegate,AutoCompleteTextView textView) {
if (textView == null) {
return;
}

long currentTime = System.currentTimeMillis();
	long sinceDismiss = currentTime - delegate.lastDismissTime;
// a toggle is only skipped right after the popup was dismissed
int outsideWindow = sinceDismiss >= 0L && sinceDismiss <= 300L ? 0 : 1;
	// Outside the window, negative elapsed time included, a pending skip is dropped so this click
	// toggles.
	if(outsideWindow!=0){
delegate.skipNextToggle=false;
}

if (!delegate.skipNextToggle) {
delegate.setPopupShowing(!delegate.isPopupShowing);

if (delegate.isPopupShowing) {
textView.requestFocus();
	textView.showDropDown();
} else {
textView.dismissDropDown();
}

}

	// Cleared after every click with a non-null view, so one skip suppresses at most one toggle.
	delegate.skipNextToggle=false;
}
}
