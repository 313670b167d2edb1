// Stand-in for AndroidX appcompat's drawable/resource loader (AppCompatResources), served, but not
// under the names app code calls: loads a drawable through the context.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
