package unnamed;

import android.net.Uri;

/**
 * Gives the content URI of the content it wraps.
 */
public interface ContentUriProvider {
    Uri getContentUri2();
}
