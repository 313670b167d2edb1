// Stand-in for com.google.android.material.behavior.SwipeDismissBehavior (Material Components,
// served, but not under the names app code calls), with the member names app code uses: c = swipe
// direction (0 start-to-end, 1 end-to-start, 2 any), e / f = fraction of the width where fading
// starts / ends, r(View) = whether a view may be swiped away.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior<V extends View> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    public int c = SWIPE_DIRECTION_ANY;
    public float e = 0.0f;
    public float f = 0.5f;

    /** Any view may be swiped away unless a subclass says otherwise. */
    public boolean r(View view) {
        return true;
    }
}
