/*
 * Resolves a URI path of the form /rootName/relative/path to a file under the directory that roots
 * holds for rootName, and returns the canonical file only if it stays inside that directory. The
 * constructor leaves roots empty, so every lookup fails until entries are put into it.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ConfiguredRootPathStrategy implements PathStrategy {
    public final String authority;
    public final HashMap<String, File> roots;

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // The path must begin with "/" and contain a second slash. For example, "/docs/a/b.txt"
        // yields root "docs" and relative "a/b.txt". With no second slash, indexOf returns -1 and
        // substring throws.
        int indexOf = encodedPath.indexOf('/', 1);
        String rootName = Uri.decode(encodedPath.substring(1, indexOf));
        String relativePath = Uri.decode(encodedPath.substring(indexOf + 1));

        File root = this.roots.get(rootName);

        if (root != null) {
            File file = new File(root, relativePath);
            try {
                File canonicalFile = file.getCanonicalFile();
                String rootPath = root.getPath();
                String resolvedPath = canonicalFile.getPath();
                // The resolved file must be the root itself or lie below it, not in a sibling with the same prefix.
                if (resolvedPath.equals(rootPath)
                        || resolvedPath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
                    return canonicalFile;
                }
                throw new SecurityException("Resolved path jumped beyond configured root");
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
        } else {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
    }

    public ConfiguredRootPathStrategy(String str) {
        this.roots = new HashMap<>();
        this.authority = str;
    }
}
