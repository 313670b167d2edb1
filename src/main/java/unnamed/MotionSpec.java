/*
 * Builds per-property animation timings from `ObjectAnimator`s, either from a list or from an
 * animator resource. `loadFromResource` inflates the resource, takes the direct children of an
 * `AnimatorSet` or wraps a single animator in a list, and hands that list to `fromAnimators`.
 * `fromAnimators` records each animator's value holders and a `Timing` (delay, duration, swapped
 * interpolator, repeat settings), both keyed by property name. Equality and hashing look only at
 * the timings, so two specs with equal timings but different values compare equal.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public final class MotionSpec {
    /**
     * Property name to `Timing`, the only state used by `equals`, `hashCode` and `toString`.
     */
    public final ArrayMap2 timings = new ArrayMap2();
    /**
     * Property name to the array returned by `getValues()` on that property's animator.
     */
    public final ArrayMap2 propertyValues = new ArrayMap2();

    /**
     * Every element must be an `ObjectAnimator` or an `IllegalArgumentException` is thrown; an
     * empty list yields a spec with empty maps.
     */
    public static MotionSpec fromAnimators(ArrayList arrayList) {
        MotionSpec motionSpec = new MotionSpec();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) arrayList.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String propertyName = objectAnimator.getPropertyName();
                motionSpec.propertyValues.put(propertyName, objectAnimator.getValues());
                String propertyName2 = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator2 = objectAnimator.getInterpolator();
                // Platform interpolators are replaced by the app's own curves.
                if (!(interpolator2 instanceof AccelerateDecelerateInterpolator) && interpolator2 != null) {
                    if (interpolator2 instanceof AccelerateInterpolator) {
                        interpolator2 = Interpolators.acceleratingInterpolator;
                    } else if (interpolator2 instanceof DecelerateInterpolator) {
                        interpolator2 = Interpolators.decelerateCubicInterpolator;
                    }
                } else {
                    interpolator2 = Interpolators.fastOutSlowInInterpolator;
                }
                Timing timing = new Timing(startDelay, duration, interpolator2);
                // `Timing`'s constructor takes only delay, duration and interpolator, so repeat
                // count and mode are copied onto it afterwards.
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(propertyName2, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    public static MotionSpec loadFromResource(Context context, int i) {
        try {
            Animator loadAnimator = AnimatorInflater.loadAnimator(context, i);
            // Only the set's direct children are read; a nested `AnimatorSet` among them is not an
            // `ObjectAnimator`, so `fromAnimators` throws and the catch below returns null.
            if (loadAnimator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) loadAnimator).getChildAnimations());
            }
            if (loadAnimator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(loadAnimator);
                return fromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("Can't load animation resource ID #0x");
            sb.append(Integer.toHexString(i));
            Log.w("MotionSpec", sb.toString(), e);
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof MotionSpec) && this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("\n");
        sb.append(MotionSpec.class.getName());
        sb.append('{');
        // The identity hash makes the output differ between instances that `equals` treats as
        // equal.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" timings: ");
        sb.append(this.timings);
        sb.append("}\n");
        return sb.toString();
    }
}
