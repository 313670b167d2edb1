// Stand-in for com.google.android.material.behavior.SwipeDismissBehavior (Material Components,
// served, but not under the names app code calls): the swipe direction, the fractions of the width
// where fading starts and ends, and whether a view may be swiped away, as app code reads and sets
// them.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior<V extends View> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    public int swipeDirection = SWIPE_DIRECTION_ANY;
    public float alphaStartSwipeDistance = 0.0f;
    public float alphaEndSwipeDistance = 0.5f;

    /** Any view may be swiped away unless a subclass says otherwise. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
