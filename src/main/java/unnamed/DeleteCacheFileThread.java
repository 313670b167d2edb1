/*
 * Deletes the cache file recorded for one package from the continuity receive directory, then
 * drops that package's record from SendTaskManager. run first finds the cache file name by
 * scanning the task map, whose keys are file names and whose values are package names. It then
 * lists the regular files in the directory and deletes the first one whose extracted name matches.
 * An empty input, a missing directory or an unmatched name ends the run with a log message and
 * deletes nothing.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeleteCacheFileThread extends Thread {
    /**
     * Supplies the context used to resolve the receive directory.
     */
    public final HandoffSendDelegate manager;
    public final String packageName;

    public DeleteCacheFileThread(HandoffSendDelegate handoffSendDelegate, String packageName) {
        this.manager = handoffSendDelegate;
        this.packageName = packageName;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        String cacheFileName;
        String continuityReceiveDirPath = HandoffUtils.getContinuityReceiveDirPath(this.manager.context);
        SendTaskManager sendTaskManager = SendTaskManager.getInstance();
        String packageName = this.packageName;
        sendTaskManager.getClass();
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("SendTaskManager", "getCacheFileInfo: packageName is null.");
            cacheFileName = "";
        } else {
            // A linear search by value: the first entry mapped to packageName wins. If several
            // entries share that value, the one chosen follows the map's iteration order, which is
            // unspecified.
            ConcurrentHashMap taskMap = sendTaskManager.taskMap;
            Iterator it = taskMap.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    HandoffUtils.logHandoverWarn("SendTaskManager", "getCacheFileInfo: can not find cacheFile of ".concat(packageName));
                    // An empty name makes the check below end the run.
                    cacheFileName = "";
                    break;
                }
                Map.Entry entry = (Map.Entry) it.next();
                if (packageName.equals(entry.getValue())) {
                    cacheFileName = (String) entry.getKey();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(continuityReceiveDirPath) || TextUtils.isEmpty(cacheFileName)) {
            HandoffUtils.logHandoverWarn("HandoffSendDelegate", "DeleteCacheFileThread: param is null.");
            return;
        }
        ArrayList fileList = new ArrayList();
        if (TextUtils.isEmpty(continuityReceiveDirPath)) {
            HandoffUtils.logHandoverError("FileUtils", "getAllFiles: dirPath is null.");
        } else {
            File dir = new File(continuityReceiveDirPath);
            if (!dir.exists()) {
                HandoffUtils.logHandoverError("FileUtils", "getAllFiles: dirPath is not exist.");
            } else {
                // listFiles returns null when the path is not a readable directory. Only regular
                // files directly in the directory are collected; subdirectories are not searched.
                File[] listFiles = dir.listFiles();
                if (listFiles == null) {
                    HandoffUtils.logHandoverError("FileUtils", "getAllFiles: files is null.");
                } else {
                    for (File file : listFiles) {
                        if (file.isFile()) {
                            fileList.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        if (fileList.size() <= 0) {
            HandoffUtils.logHandoverWarn("HandoffSendDelegate", "DeleteCacheFileThread: fileList is empty.");
            return;
        }
        Iterator it2 = fileList.iterator();
        while (it2.hasNext()) {
            String filePath = (String) it2.next();
            // The match uses the name extracted from each path, not the full path.
            if (!TextUtils.isEmpty(filePath) && cacheFileName.equals(HandoffUtils.extractFileName(filePath))) {
                HandoffUtils.deleteFile(filePath);
                SendTaskManager sendTaskManager2 = SendTaskManager.getInstance();
                String ownerPackage = this.packageName;
                sendTaskManager2.getClass();
                if (TextUtils.isEmpty(cacheFileName) || TextUtils.isEmpty(ownerPackage)) {
                    HandoffUtils.logHandoverError("SendTaskManager", "removeCacheFileInfo: param is null.");
                    return;
                }
                ConcurrentHashMap taskMap2 = sendTaskManager2.taskMap;
                // The record is removed only if it still maps this file to this package, since the
                // entry may have been removed or reassigned after the lookup above. Otherwise a
                // warning is logged.
                if (taskMap2.containsKey(cacheFileName)) {
                    if (((String) taskMap2.get(cacheFileName)).equals(ownerPackage)) {
                        taskMap2.remove(cacheFileName);
                        // Only the first matching file is handled, and the method returns whether
                        // or not the record was removed.
                        return;
                    }
                }
                HandoffUtils.logHandoverWarn("SendTaskManager", "removeCacheFileInfo: can not find cache info " + ownerPackage + " " + cacheFileName);
                return;
            }
        }
        // Reached when no listed file had the cache file name.
        HandoffUtils.logHandoverWarn("HandoffSendDelegate", "DeleteCacheFileThread: can not find the cache file: " + cacheFileName);
    }
}
