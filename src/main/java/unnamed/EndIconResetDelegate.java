/*
 * Clears parts of a TextInputLayout's end icon on setup; what gets cleared depends on mode.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class EndIconResetDelegate extends AnimHolder {

	public final int mode;

public EndIconResetDelegate(TextInputLayout textInputLayout,int mode) {
super(textInputLayout);
this.mode=mode;
	}

	@Override
	public final void setUpEndIcon() {
switch (this.mode) {
// Mode 0 removes only the click and long-click listeners; any other mode removes the click
// listener, drawable and content description.
case 0:
this.textInputLayout.setEndIconOnClickListener(null);
	this.textInputLayout.setEndIconOnLongClickListener(null);
break;
default:
TextInputLayout layout = this.textInputLayout;
	layout.setEndIconOnClickListener(null);
	layout.setEndIconDrawable(null);
	layout.setEndIconContentDescription(null);
break;
}
	}
}
