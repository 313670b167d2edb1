/*
 * Runs one of three deferred jobs, chosen by taskType, with three untyped arguments whose meaning
 * depends on that type. Type 0 finishes an outgoing file: it posts to the Handler held in
 * AppProperty, reports send statistics, updates the shared send-task list, may delete the local
 * copy, and closes the peer session. Type 1 handles an incoming file: unless the batch is a
 * clipboard file, it validates the path, matches a receive task, answers the sender with a result
 * message and starts the target app's activity or service with a content URI. It then posts any
 * non-empty file list to the same Handler. Any other type passes its arguments to a client timeout
 * handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.hihonor.android.app.HiTrace;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.brain.BrainCallback;
import com.hihonor.brain.BrainClient;
import com.hihonor.handoff.common.MagicLinkDelegate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public final class MagicLinkFileTask implements Runnable {

    /**
     * The three arguments are cast in run according to taskType: for types 0 and 1 they are a
     * DeathCallback, a file list and a session; for any other type a client, a callback and a
     * string.
     */
    public final Object taskFirstArg;
    public final Object taskSecondArg;
    public final Object taskThirdArg;
    /**
     * Selects the branch in run: 0 for a sent file, 1 for a received file, anything else for a
     * timeout.
     */
    public final int taskType;

    public MagicLinkFileTask(Object firstArg, Object secondArg, Object thirdArg, int taskType) {
        this.taskType = taskType;
        this.taskFirstArg = firstArg;
        this.taskSecondArg = secondArg;
        this.taskThirdArg = thirdArg;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // a file has been sent to the peer device
                int removeIndex = -1;
                // The casts assume the caller built the task with these types. The session must be
                // a MagicLinkSession, and the list must hold at least one path because element 0
                // is read unconditionally.
                DeathCallback callback = (DeathCallback) this.taskFirstArg;
                List fileList = (List) this.taskSecondArg;
                Session session = (Session) this.taskThirdArg;
                int index = 0;
                String localPath = (String) fileList.get(0);
                AppProperty appProperty = AppProperty.getInstance(callback.magicLinkDelegate.context);
                MagicLinkSession magicLinkSession = (MagicLinkSession) session;
                String peerDeviceId = magicLinkSession.getPeerDeviceId();
                HandoffUtils.logTag("SuperClipboard-MagiclinkChannel");
                ArrayList sentFiles = new ArrayList<>();
                sentFiles.add(localPath);
                // If the Handler stored in AppProperty is set, it gets message 3 with a
                // one-element list and the peer id before any validation below, so it is told
                // about the send even when the rest of this branch stops early.
                Handler handler = (Handler) appProperty.extra;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(3, new ByteOrListHolder(sentFiles, peerDeviceId)));
                }
                HandoffSendDelegate sendDelegate = HandoffSendDelegate.getInstance(callback.magicLinkDelegate.context);
                // Applies the shared trace id from TraceContext before the logging below; the
                // receive branch does the same.
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                // A missing peer id or path, or a path with no extractable file name, ends this
                // branch by closing the session.
                if (!TextUtils.isEmpty(magicLinkSession.getPeerDeviceId()) && !TextUtils.isEmpty(localPath)) {
                    String fileName = HandoffUtils.extractFileName(localPath);
                    if (TextUtils.isEmpty(fileName)) {
                        HandoffUtils.logHandoverError("HandoffSendDelegate", "onSendFileFinished: fileName is null.");
                        OnlineDeviceManager.getInstance().closeTargetSession(magicLinkSession);
                    } else {
                        String defaultPackageName = "";
                        SendTaskManager taskManager = SendTaskManager.getInstance();
                        String nodeId = magicLinkSession.getPeerDeviceId();
                        Optional sendTask;
                        // Labeled block: the loop breaks out with the first task whose sender id
                        // is the peer and whose file name matches. Falling out of the loop means
                        // no match, which is logged and yields an empty Optional. The scan runs
                        // under sendLock, the same lock the count and removal steps below take.
                        findSendTask: {
                            if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(fileName)) {
                                synchronized (SendTaskManager.sendLock) {
                                    for (int i = 0; i < taskManager.sendTasks.size(); i++) {
                                        if (nodeId.equals(taskManager.sendTasks.get(i).getSenderId())
                                                && fileName.equals(taskManager.sendTasks.get(i).getFileName())) {
                                            sendTask = Optional.ofNullable(taskManager.sendTasks.get(i));
                                            break findSendTask;
                                        }
                                    }
                                }
                                HandoffUtils.logHandoverWarn("SendTaskManager", "getSendTask: can not find sendTask of " + HandoffUtils.maskNodeId(nodeId));
                                sendTask = Optional.empty();
                            } else {
                                HandoffUtils.logHandoverError("SendTaskManager", "getSendTask: param is null.");
                                sendTask = Optional.empty();
                            }
                        }
                        // The reported package name is the matched task's getFilePath value, or
                        // empty when no task matched.
                        String appPackageName = sendTask.isPresent() ? ((FileTransTask) sendTask.get()).getFilePath() : defaultPackageName;
                        // Elapsed milliseconds since lastSendTimeMillis, narrowed to int for the
                        // report. For example, a send stamped 2500 ms ago reports 2500.
                        long sendTime = System.currentTimeMillis() - sendDelegate.lastSendTimeMillis;
                        String peerNodeId = magicLinkSession.getPeerDeviceId();
                        // Size in kilobytes, narrowed to int in the entry along with the elapsed
                        // time.
                        long fileSize = HandoffUtils.getFileSizeKb(localPath);
                        SendFileSuccessEntry successEntry = new SendFileSuccessEntry();
                        successEntry.sendDeviceType = CommonUtils.getDeviceType();
                        successEntry.recvDeviceType = OnlineDeviceManager.getInstance().getDeviceType(peerNodeId);
                        successEntry.sendTime = (int) sendTime;
                        successEntry.fileSize = (int) fileSize;
                        successEntry.appPackageName = appPackageName;
                        // getInstance is called only for its side effect, and the report goes
                        // through the static handler. When that handler is null this entry is not
                        // queued: the error is logged and initReportHandler is called.
                        UeBigDataReporter.getInstance();
                        Handler reportHandler = UeBigDataReporter.sReportHandler;
                        if (reportHandler != null) {
                            reportHandler.obtainMessage(5, successEntry).sendToTarget();
                        } else {
                            HandoffUtils.logHandoverError("UeBigDataReporter", "reportSendFileSuccess...sReportHandler is null");
                            UeBigDataReporter.initReportHandler();
                        }
                        // Counts every queued send task with this file name across all peers. The
                        // count is taken before this task is removed below, so it includes the
                        // current send. Example: the same file sent to two peers gives 2, which
                        // logs one remaining and keeps the file; a count of 1 means this was the
                        // last send of it.
                        SendTaskManager countManager = SendTaskManager.getInstance();
                        int taskCount;
                        if (TextUtils.isEmpty(fileName)) {
                            HandoffUtils.logHandoverError("SendTaskManager", "getSendTaskCountByFileName: param is null.");
                            taskCount = 0;
                        } else {
                            synchronized (SendTaskManager.sendLock) {
                                taskCount = 0;
                                for (FileTransTask task : countManager.sendTasks) {
                                    if (fileName.equals(task.getFileName())) {
                                        taskCount++;
                                    }
                                }
                            }
                        }
                        if (taskCount != 0) {
                            if (taskCount != 1) {
                                HandoffUtils.logHandoverInfo("HandoffSendDelegate", "onSendFileFinished: remain count = " + (taskCount - 1));
                            } else {
                                // The local file is deleted only when its path contains the app's
                                // own files directory; otherwise -1 is logged in place of the
                                // delete result.
                                HandoffUtils.logHandoverInfo("HandoffSendDelegate",
                                        "onSendFileFinished: send file finished, ret = "
                                        + (localPath.contains("com.hihonor.handoff/files") ? HandoffUtils.deleteFile(localPath) : -1));
                            }
                        } else {
                            // A zero count means no task carried this file name. The session is
                            // closed here, and since the removal below then finds no match, that
                            // step only logs.
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "onSendFileFinished: can not get count info.");
                            OnlineDeviceManager.getInstance().closeTargetSession(magicLinkSession);
                        }
                        // Removes the first task matching peer id and file name, the same key as
                        // the lookup above. index starts at 0 and removeIndex at -1, so with no
                        // match the list is left untouched.
                        SendTaskManager removeManager = SendTaskManager.getInstance();
                        String senderId = magicLinkSession.getPeerDeviceId();
                        if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(fileName)) {
                            synchronized (SendTaskManager.sendLock) {
                                for (; index < removeManager.sendTasks.size(); index++) {
                                    if (senderId.equals(removeManager.sendTasks.get(index).getSenderId())
                                            && fileName.equals(removeManager.sendTasks.get(index).getFileName())) {
                                        removeIndex = index;
                                        break;
                                    }
                                }
                                if (removeIndex >= 0) {
                                    removeManager.sendTasks.remove(removeIndex);
                                    HandoffUtils.logHandoverInfo("SendTaskManager", "removeSendFileTaskInfo: remove task success, " + HandoffUtils.maskNodeId(senderId));
                                } else {
                                    HandoffUtils.logHandoverWarn("SendTaskManager", "removeSendFileTaskInfo: can not find info of " + HandoffUtils.maskNodeId(senderId) + " by nodeId and fileName");
                                }
                            }
                        } else {
                            HandoffUtils.logHandoverError("SendTaskManager", "removeSendFileTaskInfo: param is null.");
                        }
                        // Together with the zero-count branch, this closes the session on every
                        // path where a count was computed.
                        if (taskCount > 0) {
                            OnlineDeviceManager.getInstance().closeTargetSession(magicLinkSession);
                        }
                    }
                } else {
                    HandoffUtils.logHandoverError("HandoffSendDelegate", "onSendFileFinished: session or localPath is null.");
                    OnlineDeviceManager.getInstance().closeTargetSession(magicLinkSession);
                }
                return;
            }
            case 1: {
                // a file has been received from the peer device
                DeathCallback callback = (DeathCallback) this.taskFirstArg;
                List fileList = (List) this.taskSecondArg;
                Session session = (Session) this.taskThirdArg;
                // Activity is marked before any checks, so rejected and clipboard batches count as
                // well.
                HandoffLifeManager.getInstance(callback.magicLinkDelegate.context).markHandoffActive();
                boolean isClipboardFile = false;
                // Any entry equal to the marker name makes the whole batch a clipboard transfer,
                // which skips the app launch below. The loop keeps scanning, and the flag only
                // ever turns on.
                for (String name : (List<String>) fileList) {
                    if (!TextUtils.isEmpty(name) && name.equals("HnSuperClipboardFile")) {
                        isClipboardFile = true;
                    }
                }
                if (!isClipboardFile) {
                    HandoffReceiveDelegate receiveDelegate = HandoffReceiveDelegate.getInstance(callback.magicLinkDelegate.context);
                    // Only the first entry is handled as the handoff file. An empty list gives
                    // null, which fails the emptiness check below.
                    String fileName = fileList.isEmpty() ? null : (String) fileList.get(0);
                    HiTrace.setId(TraceContext.getInstance().getTraceId());
                    // A null session, empty peer id or empty file name is only logged; the
                    // forwarding at the end of this case still runs.
                    if (session != null) {
                        MagicLinkSession magicLinkSession = (MagicLinkSession) session;
                        if (!TextUtils.isEmpty(magicLinkSession.getPeerDeviceId()) && !TextUtils.isEmpty(fileName)) {
                            String sourceNodeId = magicLinkSession.getPeerDeviceId();
                            HandoffUtils.logHandoverInfo("HandoffReceiveDelegate", "[FileTag Rec] processRecFile: Source NodeId:" + HandoffUtils.maskNodeId(sourceNodeId));
                            String receiveDirPath = HandoffUtils.getContinuityReceiveDirPath(receiveDelegate.context);
                            // The name comes from the peer, so the joined path is checked by
                            // isInReceiveDir before use. A name such as ../x resolves outside the
                            // directory and is rejected.
                            String recFilePath = receiveDirPath + "/" + fileName;
                            File recFile = new File(recFilePath);
                            if (!isInReceiveDir(receiveDirPath, recFile)) {
                                HandoffUtils.logHandoverError("HandoffReceiveDelegate", "[FileTag Rec] processRecFile: invalid fileName.");
                            } else if (!recFile.exists()) {
                                HandoffUtils.logHandoverError("HandoffReceiveDelegate", "[FileTag Rec] processRecFile: recFile is not exist.");
                            } else {
                                SendTaskManager taskManager = SendTaskManager.getInstance();
                                Optional recTask;
                                // Same labeled-block pattern as the send lookup, but over recTasks
                                // under recLock. It matches a task whose receiverId, with null
                                // treated as empty, equals the source node and whose file name
                                // matches.
                                findRecTask: {
                                    if (!TextUtils.isEmpty(sourceNodeId) && !TextUtils.isEmpty(fileName)) {
                                        synchronized (SendTaskManager.recLock) {
                                            Iterator iterator = taskManager.recTasks.iterator();
                                            while (iterator.hasNext()) {
                                                FileTransTask task = (FileTransTask) iterator.next();
                                                String receiverId = task.receiverId;
                                                if (TextUtils.isEmpty(receiverId)) {
                                                    receiverId = "";
                                                }
                                                if (sourceNodeId.equals(receiverId) && fileName.equals(task.getFileName())) {
                                                    recTask = Optional.ofNullable(task);
                                                    break findRecTask;
                                                }
                                            }
                                        }
                                        HandoffUtils.logHandoverWarn("SendTaskManager", "getRecTaskByNodeIdAndFileName: can not find info of " + HandoffUtils.maskNodeId(sourceNodeId));
                                        recTask = Optional.empty();
                                    } else {
                                        HandoffUtils.logHandoverError("SendTaskManager", "getRecTaskByNodeIdAndFileName: param is null.");
                                        recTask = Optional.empty();
                                    }
                                }
                                // The launch needs a matched task with a non-empty getSourcePath
                                // value, which from here on is used as the package name. The
                                // task's status field is used as the destination process id.
                                if (recTask.isPresent() && !TextUtils.isEmpty(((FileTransTask) recTask.get()).getSourcePath())) {
                                    String packageName = ((FileTransTask) recTask.get()).getSourcePath();
                                    int processId = ((FileTransTask) recTask.get()).status;
                                    HandoffSendDelegate sendDelegate = HandoffSendDelegate.getInstance(receiveDelegate.context);
                                    HiTrace.setId(TraceContext.getInstance().getTraceId());
                                    if (TextUtils.isEmpty(sourceNodeId)) {
                                        HandoffUtils.logHandoverError("HandoffSendDelegate", "sendRecFileResultToSource: sourceNodeId is null.");
                                    } else {
                                        boolean emptyPackage = TextUtils.isEmpty(packageName);
                                        Context sendContext = sendDelegate.context;
                                        ContinuityMsg resultMsg;
                                        // The result message is null if the package or file name
                                        // is empty or the local node id is unavailable.
                                        // dataContent is the file name followed by ,Success, for
                                        // example a.jpg,Success, and dstPid is set only for a
                                        // non-zero process id.
                                        if (emptyPackage) {
                                            HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createSendFileResultMsg: packageName is null.");
                                            resultMsg = null;
                                        } else if (TextUtils.isEmpty(fileName)) {
                                            HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createSendFileResultMsg: fileName is null.");
                                            resultMsg = null;
                                        } else {
                                            resultMsg = new ContinuityMsg();
                                            resultMsg.msgType = "CONTINUITY_SEND_FILE_RESULT";
                                            resultMsg.packageName = packageName;
                                            resultMsg.dataContent = StringUtils.concat(fileName, ",Success");
                                            String localNodeId = MagicLinkDelegate.getInstance(sendContext).getLocalNodeId();
                                            if (!TextUtils.isEmpty(localNodeId)) {
                                                resultMsg.nodeId = localNodeId;
                                                if (processId != 0) {
                                                    resultMsg.dstPid = processId;
                                                    HandoffUtils.logHandoverInfo("HandoffDataProcessHelper", "createSendFileResultMsg: processId = " + processId);
                                                }
                                            } else {
                                                HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createSendFileResultMsg: Cannot get Local NodeId");
                                                resultMsg = null;
                                            }
                                        }
                                        if (resultMsg == null) {
                                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendRecFileResultToSource: createSendFileResultMsg Error.");
                                        } else {
                                            // The message is serialised to JSON and sent to the
                                            // source node through a SendThread.
                                            new SendThread(sendContext, sourceNodeId, resultMsg.toJsonObject().toString(), false).start();
                                        }
                                    }
                                    // The content URI authority is the app's package name plus
                                    // .provider. FileProvider.getUriForFile throws
                                    // IllegalArgumentException if the file is outside the
                                    // provider's configured paths.
                                    Uri uri = FileProvider.getUriForFile(receiveDelegate.context, receiveDelegate.context.getPackageName() + ".provider", recFile);
                                    // A mirror mapping for this node and package replaces the
                                    // package to launch, and the log marks that case.
                                    String mirrorPackage = ContinuityMapper.getInstance().getMappedPackageName(sourceNodeId, packageName);
                                    if (!TextUtils.isEmpty(mirrorPackage)) {
                                        packageName = mirrorPackage;
                                    }
                                    HandoffUtils.logHandoverInfo("HandoffReceiveDelegate",
                                            new StringBuilder("[FileTag Rec] processRecFile: start app:").append(packageName)
                                            .append(TextUtils.isEmpty(mirrorPackage) ? "" : " [mirror]").toString());
                                    SendTaskManager cacheManager = SendTaskManager.getInstance();
                                    if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(packageName)) {
                                        // Caches file name to launch package, after any mirror
                                        // substitution.
                                        cacheManager.taskMap.put(fileName, packageName);
                                    } else {
                                        HandoffUtils.logHandoverError("SendTaskManager", "addCacheFileInfo: param is null.");
                                    }
                                    // Ordinary packages get an activity start; packages that
                                    // isSuperNotify accepts get a service start instead.
                                    if (!HandoffUtils.isSuperNotify(packageName)) {
                                        if (receiveDelegate.handler.hasMessages(5)) {
                                            receiveDelegate.handler.removeMessages(5);
                                        }
                                        Context activityContext = receiveDelegate.context;
                                        HiTrace.setId(TraceContext.getInstance().getTraceId());
                                        int startResult;
                                        startActivity: {
                                            if (activityContext != null && uri != null && !TextUtils.isEmpty(packageName)) {
                                                // The first action is tried first and the second is
                                                // the fallback; if neither resolves to an activity
                                                // in the package, the result is -1.
                                                String action = "com.hihonor.handover.ACTION_APP_DATA_HANDOVER";
                                                String activityName = HandoffUtils.getActivityNameByAction(activityContext,
                                                        "com.hihonor.handover.ACTION_APP_DATA_HANDOVER", packageName);
                                                if (TextUtils.isEmpty(activityName)) {
                                                    action = "com.hihonor.handoff.ACTION_APP_DATA_HANDOFF";
                                                    activityName = HandoffUtils.getActivityNameByAction(activityContext,
                                                            "com.hihonor.handoff.ACTION_APP_DATA_HANDOFF", packageName);
                                                    if (TextUtils.isEmpty(activityName)) {
                                                        startResult = -1;
                                                        break startActivity;
                                                    }
                                                }
                                                Intent intent = new Intent();
                                                intent.setClassName(packageName, activityName);
                                                intent.setData(uri);
                                                // A new task is needed to start an activity
                                                // from a non-activity context.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setAction(action);
                                                // addFlags must follow setFlags, which replaces all
                                                // flags. The value 3 is
                                                // FLAG_GRANT_READ_URI_PERMISSION plus
                                                // FLAG_GRANT_WRITE_URI_PERMISSION, letting the
                                                // target open the content URI.
                                                intent.addFlags(3);
                                                if (!HandoffUtils.isSuperNotify(packageName)) {
                                                    HandoffUtils.logTag("MagicLinkUtils");
                                                }
                                                intent.putExtra("nodeId", sourceNodeId);
                                                IntentExEx.addHwFlags(intent, 2);
                                                // A SecurityException is logged and gives -1.
                                                try {
                                                    activityContext.startActivity(intent);
                                                } catch (SecurityException e) {
                                                    HandoffUtils.logHandoverWarn("MagicLinkUtils",
                                                            "[FileTag Rec] startHandoffActivity: catch SecurityException.");
                                                    startResult = -1;
                                                    break startActivity;
                                                }
                                                StringUtils.logConcat("[FileTag Rec] startHandoffActivity: ", packageName, "MagicLinkUtils");
                                                startResult = 0;
                                            } else {
                                                HandoffUtils.logHandoverError("MagicLinkUtils", "startHandoffActivity: input para is null.[uri]");
                                                startResult = -1;
                                            }
                                        }
                                        // Both failure and success are reported. A progress value
                                        // of 2 on the task also sends -1 or 0 back as the
                                        // proactive handover result. On success the process id is
                                        // stored under a key made of the package name directly
                                        // followed by the node id.
                                        if (startResult != 0) {
                                            HandoffUtils.reportStartAppFailed(1, packageName, sourceNodeId);
                                            if (((FileTransTask) recTask.get()).progress == 2) {
                                                ProactiveHandoverManager.getInstance(receiveDelegate.context).sendProactiveHandoverResultToSource(-1, packageName, sourceNodeId);
                                            }
                                        } else {
                                            HandoffUtils.reportStartAppSuccess(receiveDelegate.handoffTimestamp, packageName, sourceNodeId, 1);
                                            receiveDelegate.setAppProcessId(processId, packageName + sourceNodeId);
                                            if (((FileTransTask) recTask.get()).progress == 2) {
                                                ProactiveHandoverManager.getInstance(receiveDelegate.context).sendProactiveHandoverResultToSource(0, packageName, sourceNodeId);
                                            }
                                        }
                                    } else {
                                        Context serviceContext = receiveDelegate.context;
                                        // The device name comes from the task's extra field, and
                                        // from OnlineDeviceManager if that is empty.
                                        String deviceName = ((FileTransTask) recTask.get()).extra;
                                        if (TextUtils.isEmpty(deviceName)) {
                                            deviceName = "";
                                        }
                                        HiTrace.setId(TraceContext.getInstance().getTraceId());
                                        // Starting the service needs a context, package, node id
                                        // and URI. A missing service name or a SecurityException
                                        // is only logged, with no failure report as in the
                                        // activity branch.
                                        if (serviceContext != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(sourceNodeId)
                                                && uri != null) {
                                            String serviceName = HandoffUtils.getSuperNotifyServiceName(serviceContext, packageName);
                                            if (TextUtils.isEmpty(serviceName)) {
                                                HandoffUtils.logHandoverError("MagicLinkUtils", "startSuperNotifyService: serviceName is null.");
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setClassName(packageName, serviceName);
                                                // The intent carries the same grant flags as the
                                                // activity path, again added after setFlags.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setAction("com.hihonor.handoff.ACTION_APP_DATA_HANDOFF");
                                                intent.addFlags(3);
                                                intent.setData(uri);
                                                HandoffUtils.logHandoverInfo("MagicLinkUtils", "[FileTag Rec] startSuperNotifyService.");
                                                intent.putExtra("nodeId", sourceNodeId);
                                                if (TextUtils.isEmpty(deviceName)) {
                                                    deviceName = OnlineDeviceManager.getInstance().getDeviceName(sourceNodeId);
                                                    HandoffUtils.logHandoverWarn("MagicLinkUtils", "startSuperNotifyService: getDeviceName from OnlineDeviceManager.");
                                                }
                                                intent.putExtra("deviceName", deviceName);
                                                try {
                                                    serviceContext.startService(intent);
                                                } catch (SecurityException e) {
                                                    HandoffUtils.logHandoverWarn("MagicLinkUtils", "startSuperNotifyService: catch SecurityException.");
                                                }
                                            }
                                        } else {
                                            HandoffUtils.logHandoverError("MagicLinkUtils", "startSuperNotifyService: input para is null.");
                                        }
                                    }
                                    // Removal keys on the source package mapped back from the
                                    // launch package when a mapping exists, otherwise on the
                                    // launch package itself.
                                    String sourcePackage = ContinuityMapper.getInstance().getMappedSourcePackage(sourceNodeId, packageName);
                                    String taskPackage = !TextUtils.isEmpty(sourcePackage) ? sourcePackage : packageName;
                                    SendTaskManager.getInstance().removeRecFileTask(sourceNodeId, taskPackage, fileName);
                                } else {
                                    HandoffUtils.logHandoverError("HandoffReceiveDelegate", "[FileTag Rec] processRecFile: can not get recFileInfo.");
                                    // Without a matching task the file is reported as failed and
                                    // then deleted. The sender type is the peer's and the receiver
                                    // type is the local one, and the size is read before the file
                                    // is deleted.
                                    DfxSendFileEntry failedEntry = new DfxSendFileEntry();
                                    failedEntry.appPackageName = "Unknown";
                                    failedEntry.sendDeviceType = (short) OnlineDeviceManager.getInstance().getDeviceType(sourceNodeId);
                                    failedEntry.recvDeviceType = (short) CommonUtils.getDeviceType();
                                    failedEntry.fileSizeKB = HandoffUtils.getFileSizeKb(recFilePath);
                                    HandoffUtils.deleteFile(recFilePath);
                                    failedEntry.resultType = 2;
                                    failedEntry.resultCode = 201;
                                    DfxReporter.getInstance();
                                    DfxReporter.reportSendFileFailed(failedEntry);
                                }
                            }
                        } else {
                            HandoffUtils.logHandoverError("HandoffReceiveDelegate", "processRecFile: param is null.");
                        }
                    } else {
                        HandoffUtils.logHandoverError("HandoffReceiveDelegate", "processRecFile: param is null.");
                    }
                }
                // Runs for every received batch, clipboard or not: a non-empty list is posted as
                // message 2 to the Handler in AppProperty, together with the peer id, which is
                // null when there is no session.
                AppProperty appProperty = AppProperty.getInstance(callback.magicLinkDelegate.context);
                String peerDeviceId = session == null ? null : ((MagicLinkSession) session).getPeerDeviceId();
                if (fileList.isEmpty()) {
                    HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "onMaigcLinkFileDataRecv: fileList.length == 0");
                } else {
                    HandoffUtils.logTag("SuperClipboard-MagiclinkChannel");
                    if ((Handler) appProperty.extra != null && fileList.size() > 0) {
                        Handler handler = (Handler) appProperty.extra;
                        handler.sendMessage(handler.obtainMessage(2, new ByteOrListHolder(fileList, peerDeviceId)));
                    }
                }
                return;
            }
            default:
                // Any other type hands its three arguments to the client's static timeout handler.
                BrainClient.handleTimeout((BrainClient) this.taskFirstArg, (BrainCallback) this.taskSecondArg, (String) this.taskThirdArg);
                return;
        }
    }

    /**
     * Resolves both paths canonically, so .. segments and symbolic links are followed, and
     * requires the file path to start with the directory plus a trailing separator. The separator
     * keeps a sibling such as /rec2/a from passing for /rec. An IOException counts as outside.
     */
    private static boolean isInReceiveDir(String receiveDirPath, File file) {
        try {
            String base = new File(receiveDirPath + "/").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
