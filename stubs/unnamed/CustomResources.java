// Stand-in for androidx.appcompat.widget.TintResources (AppCompat, served, but not under the names
// app code calls): the Resources wrapper AppCompat puts around a context's resources
// (BaseContextWrapper tests for it).
package unnamed;

import android.content.res.Resources;

public class CustomResources extends Resources {
    public CustomResources(Resources res) {
        super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
    }
}
