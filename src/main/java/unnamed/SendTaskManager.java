/*
 * Process-wide singleton that tracks file transfer tasks in a send list and a receive list. Each
 * list is guarded by its own static lock, so send and receive work never block each other. The
 * removal methods delete the first task whose three keys match and log either outcome; the lookup
 * copies every matching send task into a new list. Null or empty keys are rejected up front with
 * an error log.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送任务管理
 *
 */

public final class SendTaskManager {
    /**
     * Every access to this list in this class holds sendLock.
     */
    public final ArrayList<FileTransTask> sendTasks;
    public static final Object sendLock = new Object();
    public static final Object recLock = new Object();
    /**
     * Every access to this list in this class holds recLock.
     */
    public final ArrayList<FileTransTask> recTasks;
    public final ConcurrentHashMap<String, String> taskMap;
    /**
     * Written only inside the synchronized getInstance, which creates it on the first call.
     */
    public static volatile SendTaskManager instance;

    public SendTaskManager() {
        sendTasks = new ArrayList<>();
        recTasks = new ArrayList<>();
        taskMap = new ConcurrentHashMap<>();
    }

    // 单例
    public static synchronized SendTaskManager getInstance() {
        if (SendTaskManager.instance == null) {
            instance = new SendTaskManager();
        }
        return instance;
    }


    // 移除 sendTasks 中的 task
    public final void removeSendFileTask(String deviceId, String filePathName, String taskId) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(filePathName) || TextUtils.isEmpty(taskId)) {
            HandoffUtils.logHandoverError("SendTaskManager", "removeSendFileTaskInfo: param is null.");
            return;
        }

        synchronized (sendLock) {
            int index = -1;
            for (int i = 0; i < sendTasks.size(); ++i) {
                String currDeviceId = sendTasks.get(i).getSenderId();
                String currFilePathName = sendTasks.get(i).getFilePath();
                // taskId is compared with the task's getFileName value, and deviceId with
                // getSenderId.
                String currTaskId = sendTasks.get(i).getFileName();

                // deviceId.equals keeps null task fields from matching; only the first match is
                // removed, so duplicates stay.
                if (deviceId.equals(currDeviceId) && filePathName.equals(currFilePathName) && taskId.equals(currTaskId)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                sendTasks.remove(index);
                HandoffUtils.logHandoverInfo("SendTaskManager", "removeSendFileTaskInfo: remove task success, " +
                        HandoffUtils.maskNodeId(deviceId) + " " + filePathName);
            } else {
                HandoffUtils.logHandoverWarn("SendTaskManager", "removeSendFileTaskInfo: can not find info of " +
                        HandoffUtils.maskNodeId(deviceId));
            }
        }
    }

    // 移除 recTasks 中的 task
    public final void removeRecFileTask(String deviceId, String filePathName, String taskId) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(filePathName) || TextUtils.isEmpty(taskId)) {
            HandoffUtils.logHandoverError("SendTaskManager", "removeRecFileTaskInfo: param is null.");
            return;
        }

        synchronized (recLock) {
            int index = -1;
            for (int i = 0; i < recTasks.size(); ++i) {
                // Receive tasks are matched on receiverId and getSourcePath rather than on sender
                // id and file path; a null receiverId becomes "", which the non-empty deviceId
                // never equals.
                String currDeviceId = recTasks.get(i).receiverId;
                currDeviceId = TextUtils.isEmpty(currDeviceId) ? "" : currDeviceId;
                String currFilePathName = recTasks.get(i).getSourcePath();
                String currTaskId = recTasks.get(i).getFileName();

                if (deviceId.equals(currDeviceId) && filePathName.equals(currFilePathName) && taskId.equals(currTaskId)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                recTasks.remove(index);
                HandoffUtils.logHandoverInfo("SendTaskManager", "removeRecFileTaskInfo: remove task success, " +
                        HandoffUtils.maskNodeId(deviceId) + " " + filePathName);
            } else {
                HandoffUtils.logHandoverWarn("SendTaskManager", "removeRecFileTaskInfo: can not find info of " +
                        HandoffUtils.maskNodeId(deviceId));
            }
        }
    }

    // 根据 filePathName 和 taskId 获取 tasks
    public final ArrayList<FileTransTask> getSendTasksByPkgAndFileName(String filePathName, String taskId) {
        // Never returns null; an empty list means bad keys or no match. The list is filled under
        // sendLock, so callers can iterate it without the lock, though the task objects in it are
        // shared with sendTasks.
        ArrayList<FileTransTask> result = new ArrayList<>();
        if (TextUtils.isEmpty(filePathName) || TextUtils.isEmpty(taskId)) {
            HandoffUtils.logHandoverError("SendTaskManager", "getSendTaskListByPkgAndFileName: param is null.");
            return result;
        }

        synchronized (sendLock) {
            for (FileTransTask task : sendTasks) {
                String currFilePathName = task.getFilePath();
                String currTadkId = task.getFileName();
                if (filePathName.equals(currFilePathName) && taskId.equals(currTadkId)) {
                    result.add(task);
                }
            }
        }
        return result;
    }
}
