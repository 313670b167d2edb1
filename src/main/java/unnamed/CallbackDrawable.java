/*
 * Abstract Drawable that is also a Drawable.Callback and WrappedDrawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

public abstract class CallbackDrawable extends Drawable implements Drawable.Callback, WrappedDrawable{
}
