// Stand-in for androidx.dynamicanimation.animation.DynamicAnimation.ViewProperty (AndroidX, served,
// but not under the names app code calls): an animatable view attribute, named after the View
// property it drives.
package unnamed;

public class ViewProperty {
    public final String name;

    public ViewProperty(String name) {
        this.name = name;
    }
}
