/*
 * Abstract base that declares Spannable without adding any members of its own.
 */
package unnamed;

import android.text.Spannable;

public abstract class AbstractSpannable implements Spannable {
}
