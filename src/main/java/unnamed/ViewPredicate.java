package unnamed;

import android.view.View;

/**
 * A test on a single view. Each implementation decides what matches.
 */
public interface ViewPredicate {

    /// Returns true if the view matches this predicate.
    boolean matches(View view);
}
