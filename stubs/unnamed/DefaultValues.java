// Stand-in for androidx.fragment.app.Fragment's USE_DEFAULT_TRANSITION marker (AndroidX, served,
// but not under the names app code calls): EMPTY marks a transition that was never set, so the
// default one applies (ViewRefHolder, Fragment.AnimationInfo's role, starts its values with it).
package unnamed;

public class DefaultValues {
    public static final Object EMPTY = new Object();
}
