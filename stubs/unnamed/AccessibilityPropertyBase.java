// Stand-in for androidx.core.view.ViewCompat.AccessibilityViewProperty (AndroidX core, served, but
// not under the names app code calls): one accessibility property of a view, kept under a view tag
// before frameworkMinimumSdk and read from the framework from that level on.
package unnamed;

public abstract class AccessibilityPropertyBase {
    public final int tagKey;
    public final Class type;
    public final int contentChangeType;
    public final int frameworkMinimumSdk;

    public AccessibilityPropertyBase(int tagKey, Class type, int contentChangeType, int frameworkMinimumSdk) {
        this.tagKey = tagKey;
        this.type = type;
        this.contentChangeType = contentChangeType;
        this.frameworkMinimumSdk = frameworkMinimumSdk;
    }
}
