package unnamed;

import android.net.Uri;
import java.io.File;

/**
 * Maps a content URI back to the file it names (FileProvider's path strategy role);
 * ConfiguredRootPathStrategy implements it.
 */
public interface PathStrategy {
    File getFileForUri(Uri uri);
}
