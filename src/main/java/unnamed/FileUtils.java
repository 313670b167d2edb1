/*
 * Helpers for the clipboard cache files: a directory path fixed when the class loads, closing a
 * stream without throwing, and deleting one regular file with each outcome logged.
 * ClipboardSendTask calls closeQuietly after writing its cache file.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public abstract class FileUtils {
    public static final String CLIPBOARD_DIR;

    static {
        // Built once at class load from the external storage root at that moment.
        CLIPBOARD_DIR = Environment.getExternalStorageDirectory() + "/HnClipboard";
    }

    /**
     * A null argument is ignored, and an IOException from close is logged at debug level rather
     * than rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException e) {
                e.getMessage();
                HandoffUtils.logHandoverDebug("SuperClipboard-FileUtils");
                return;
            }
    }

    /**
     * Empty paths, missing paths and non-files are rejected with a log entry before any delete;
     * the logged file name is masked.
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            HandoffUtils.logHandoverError("SuperClipboard-FileUtils", "deleteFile: filePath is null.");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            HandoffUtils.logHandoverWarn("SuperClipboard-FileUtils", "deleteFile: file is not exist.");
            return;
        }
        if (!file.isFile()) {
            HandoffUtils.logHandoverWarn("SuperClipboard-FileUtils", "deleteFile: filePath is not a file.");
            return;
        }
        String fileName = file.getName();
        if (!file.delete()) {
            HandoffUtils.logHandoverError("SuperClipboard-FileUtils", "deleteFile:" + CommonUtils.maskString(fileName) + " Failed.");
            return;
        }
        HandoffUtils.logHandoverInfo("SuperClipboard-FileUtils", "deleteFile:" + CommonUtils.maskString(fileName) + " Success.");
    }
}
