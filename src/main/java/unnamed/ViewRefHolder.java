/*
 * Holds a View plus three final values, all set to DefaultValues.EMPTY; view starts null.
 */
package unnamed;

import android.view.View;

public final class ViewRefHolder {

	public final Object defaultValue;

	public final Object cachedValue;

	public final Object resolvedValue;

	public View view;

	public ViewRefHolder() {
this.defaultValue=DefaultValues.EMPTY;
	this.cachedValue=this.defaultValue;
	this.resolvedValue=this.cachedValue;
	}
}
