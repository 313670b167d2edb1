/*
 * Sends one JSON message to a peer device on its own thread and, for the file constructor, follows
 * it with a file transfer over a separate file session. run parses the message, opens a byte
 * session into the session field, sends the UTF-8 bytes, files big-data reports and then, when a
 * path is set, transfers the file, mapping the file outcome onto the same result variable.
 * Failures raise notifications on the local side, and for oversized files or failed file sessions
 * reportOpenFileSessionFailed sends an error message to the peer over that byte session.
 * ProfileStatusManager hears success right after the message step and any failure at the end.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.hwddmp.servicebus.IChannel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SendThread
 * 发送线程
 */
public final class SendThread extends Thread {
    /**
     * context
     */
    public final Context context;

    /**
     * nodeId: 目标设备nodeId
     */
    public final String nodeId;

    /**
     * msgJson: JSON类型的Msg数据
     */
    public final String msgJson;

    /**
     * 发送会话
     */
    public Session session;

    /**
     * 应用包名
     */
    public String packageName;

    /**
     * filePath: File file path
     */
    public String filePath;

    /**
     * needReport: 是否需要上报
     */
    public boolean needReport = false;

    /**
     * 设备名
     */
    public String peerDeviceName = "";

    /**
     * 构造 发送Msg 线程
     *
     * @param context  context
     * @param nodeId   nodeId
     * @param msgJson  JSON类型的Msg
     * @param isReport 是否上报
     */
    public SendThread(Context context, String nodeId, String msgJson, boolean isReport) {
        // Message-only form: big data is reported only when isReport is true, and filePath stays
        // null so run skips the file step.
        this.context = context;
        this.nodeId = nodeId;
        this.msgJson = msgJson;
        this.needReport = isReport;
    }

    /**
     * 构造 发送File 线程
     *
     * @param context  context
     * @param nodeId   nodeId
     * @param msgJson  JSON类型的Msg
     * @param filePath 文件路径
     */
    public SendThread(Context context, String nodeId, String msgJson, String filePath) {
        // File form: filePath enables the file step in run, and big-data reporting is always on.
        this.context = context;
        this.nodeId = nodeId;
        this.msgJson = msgJson;
        this.filePath = filePath;
        this.needReport = true;
    }

    @Override
    public final void run() {
        // Message result: 0 sent, 1 byte session not opened, 2 JSON, encoding or file-size
        // failure, 3 sendBytes returned a negative id.
        int result = 0;
        String filePath = this.filePath;
        Context context = this.context;

        // 标记处于活跃状态
        HandoffLifeManager.getInstance(context).markHandoffActive();

        // 判断nodeId是否为空
        boolean isParamIllegal = TextUtils.isEmpty(nodeId);
        // With an empty node id or message, only the active mark above happens: nothing is sent,
        // reported or recorded.
        if (isParamIllegal || TextUtils.isEmpty(msgJson)) {
            HandoffUtils.logHandoverError("SendThread", "[" + Thread.currentThread().getName() + "] param is null.");
        } else {
            // Masked once here and reused by every log line, including those in
            // reportOpenFileSessionFailed.
            this.peerDeviceName = CommonUtils.maskString(OnlineDeviceManager.getInstance().getDeviceName(nodeId));
            // deviceType is read before the session opens and feeds every big-data report;
            // peerDevType is read again after opening, for logs only.
            int deviceType = OnlineDeviceManager.getInstance().getDeviceType(nodeId);

            // 构建ContinuityMsg对象
            try {
                // A parse failure jumps to the outer catch with result 2 before any session opens;
                // the report block below re-parses and logs the same failure.
                ContinuityMsg continuityMsg = new ContinuityMsg(new JSONObject(msgJson));
                // 获取当前的报文包名
                this.packageName = continuityMsg.packageName;
                String msgType = continuityMsg.msgType;
                // 获取打印日志对应的流程
                String tag = "MsgTag";
                // tag only picks the log prefix: MsgTag by default, FileTag for the two file
                // messages, SuperClipboard for clipboard.
                if (!TextUtils.isEmpty(msgType)) {
                    // FILE流程的消息类型
                    if ("CONTINUITY_SEND_FILE_INFO".equals(msgType) || "CONTINUITY_SEND_FILE_RESULT".equals(msgType)) {
                        tag = "FileTag";
                    }
                    // 超级剪切板的消息类型
                    if ("CONTINUITY_CLIPBOARD".equals(msgType)) {
                        tag = "SuperClipboard";
                    }
                }

                // Open time is logged as whole seconds plus remainder, so 2345 ms prints as 2s
                // 345ms.
                long startTime = System.currentTimeMillis();
                // Stored in the field so reportOpenFileSessionFailed can send over the same byte
                // session.
                session = OnlineDeviceManager.getInstance().openTargetSession(nodeId, 2);
                long spendTime = System.currentTimeMillis() - startTime;
                int peerDevType = OnlineDeviceManager.getInstance().getDeviceType(nodeId);
                // A null session gives result 1; the file step then skips with 4, and no report
                // message is sent to the peer.
                if (session == null) {
                    result = 1;
                    HandoffUtils.logHandoverError("SendThread", StringUtils.newBuilder("[", tag, " Send] sendBytes: ")
                            .append("[").append(Thread.currentThread().getName())
                            .append("] [").append(msgType).append("] ")
                            .append("Open Node:").append(HandoffUtils.maskNodeId(nodeId))
                            .append(" ByteSession Failed, PeerDeviceName:").append(peerDeviceName)
                            .append(", PeerDevTYpe:").append(peerDevType)
                            .append(", Spend Time: ").append(spendTime / 1000).append("s ").append(spendTime % 1000)
                            .append("ms").toString());

                    // 不同消息类型对应的错误结果
                    String sendResult = "";
                    // Only request, file-info and the two plain message types map to a failure
                    // notice; other types leave sendResult empty and notify nobody.
                    if (!TextUtils.isEmpty(msgType) && "CONTINUITY_REQUEST".equals(msgType)) {
                        sendResult = "SEND_REQUEST_FAILED";
                    }

                    if (!TextUtils.isEmpty(msgType) && "CONTINUITY_SEND_FILE_INFO".equals(msgType)) {
                        // 上报文件发送失败通知
                        HandoffReceiveDelegate.getInstance(context).uploadSendFileFailedNotification(packageName, nodeId,
                                HandoffUtils.extractFileName(filePath));
                        sendResult = "SEND_FILE_FAILED";
                    }

                    if (!TextUtils.isEmpty(msgType) && ("CONTINUITY_MSG".equals(msgType) || "NORMAL_MSG".equals(msgType))) {
                        sendResult = "SEND_MSG_FAILED";
                    }

                    if (!TextUtils.isEmpty(sendResult)) {
                        // Ordinary packages get a continuity failure notice with code -3001;
                        // super-notify packages get an info upload carrying the data content for
                        // message failures, or the file name for the other two types.
                        if (!HandoffUtils.isSuperNotify(packageName)) {
                            // 上报发送失败通知
                            HandoffReceiveDelegate.getInstance(context).uploadContinuityFailedNotification(packageName,
                                    nodeId, sendResult, -3001);
                        } else {
                            if ("SEND_MSG_FAILED".equals(sendResult)) {
                                // 上报超级通知消息发送失败信息
                                HandoffReceiveDelegate.getInstance(context).uploadSuperNotificationFailedInfo(nodeId,
                                        sendResult, continuityMsg.dataContent, HandoffUtils.getErrorCode());
                            } else {
                                // 上报超级通知文件发送失败信息
                                HandoffReceiveDelegate.getInstance(context).uploadSuperNotificationFailedInfo(nodeId,
                                        sendResult, continuityMsg.fileName, HandoffUtils.getErrorCode());
                            }
                        }
                    }
                } else {
                    long fileSize;
                    // getFileSizeKb returns kilobytes, so the limit is 500 * 1024 KB; a 600000 KB
                    // file is refused and logged as 585M by integer division. The file step then
                    // sees result 2 and skips with fileResult 4.
                    if (!TextUtils.isEmpty(msgType) && "CONTINUITY_SEND_FILE_INFO".equals(msgType)
                            && (fileSize = HandoffUtils.getFileSizeKb(filePath)) > 500 * 1024L) {
                        result = 2;
                        // With -3003 this tells the peer ERROR_FILE_TOO_LARGE over the byte
                        // session just opened.
                        reportOpenFileSessionFailed(-3003, nodeId, packageName);
                        // 上报发送失败通知
                        HandoffReceiveDelegate.getInstance(context).uploadContinuityFailedNotification(packageName,
                                nodeId, "SEND_FILE_FAILED", -3003);
                        HandoffUtils.logHandoverError("SendThread", "[FileTag Send] sendFile: ["
                                + Thread.currentThread().getName() + "] " + "File is too large, file size is "
                                + (fileSize / 1024) + "M");
                    } else {
                        // peerDeviceTypeName also decides below whether a broadcast's eligibility
                        // can be narrowed.
                        String peerDeviceTypeName = HandoffUtils.deviceTypeName(peerDevType);
                        // Assumes the session is a MagicLinkSession; any other Session type throws
                        // ClassCastException here and at the send.
                        HandoffUtils.logHandoverInfo("SendThread", StringUtils.newBuilder("[", tag, " Send] sendBytes: ")
                                .append("[").append(Thread.currentThread().getName())
                                .append("] [").append(msgType).append("] ")
                                .append("Open Node:").append(HandoffUtils.maskNodeId(nodeId))
                                .append(" ByteSession Success, PeerDeviceName:").append(peerDeviceName)
                                .append(", PeerDevType:").append(peerDeviceTypeName)
                                .append(", Spend Time: ").append(spendTime / 1000).append("s ")
                                .append(spendTime % 1000).append("ms").append(", RouteType:")
                                .append(HandoffUtils.routeTypeName(((MagicLinkSession) session).getRouteType())).toString());

                        // sendMsg starts as the original JSON; only a broadcast to a recognized
                        // device type is rewritten.
                        String sendMsg = msgJson;
                        // 过滤接收到的eligibility{}中的多余device属性，只保留当前设备的device属性。
                        if ("CONTINUITY_BROADCAST".equals(msgType) && !"Unknown".equals(peerDeviceTypeName)) {
                            JSONObject eligibility = continuityMsg.eligibility;
                            JSONObject eliDevProperty;
                            // Keeps only the eligibility entry for the peer's type, so a Tablet
                            // peer receives an eligibility holding just its Tablet key; other type
                            // names or a missing eligibility leave eliDevProperty null and the
                            // original JSON is sent.
                            if (eligibility != null && !TextUtils.isEmpty(peerDeviceTypeName)) {
                                if (!"Windows".equals(peerDeviceTypeName) && !"Phone".equals(peerDeviceTypeName)
                                        && !"Tablet".equals(peerDeviceTypeName) && !"Tv".equals(peerDeviceTypeName)) {
                                    HandoffUtils.logHandoverError("HandoffEligibilityParseHelper",
                                            "getTargetDevTypeSubJson: Unknown DevType = ".concat(peerDeviceTypeName));
                                    eliDevProperty = null;
                                } else {
                                    try {
                                        eliDevProperty = new JSONObject();
                                        // org.json's get throws when the key is absent, so a peer
                                        // type missing from eligibility lands in the catch and the
                                        // message goes out unchanged.
                                        eliDevProperty.put(peerDeviceTypeName, eligibility.get(peerDeviceTypeName));
                                    } catch (JSONException e) {
                                        HandoffUtils.logHandoverError("HandoffEligibilityParseHelper",
                                                "getTargetDevTypeSubJson: JSONException");
                                        eliDevProperty = null;
                                    }
                                }
                            } else {
                                HandoffUtils.logHandoverError("HandoffEligibilityParseHelper",
                                        "getTargetDevTypeSubJson: param is null.");
                                eliDevProperty = null;
                            }
                            if (eliDevProperty != null) {
                                continuityMsg.eligibility = eliDevProperty;
                                // Only this path changes the bytes sent; msgJson itself stays
                                // unchanged and is what later reports and status updates use.
                                sendMsg = continuityMsg.toJsonObject().toString();
                                HandoffUtils.logHandoverDebug("SendThread");
                            }
                        }

                        try {
                            int bytesId = ((MagicLinkSession) session).sendBytes(sendMsg.getBytes("utf-8"));
                            HandoffUtils.logHandoverInfo("SendThread", "[" + tag + " Send] sendBytes: ["
                                    + Thread.currentThread().getName() + "] " + msgType + ", BytesId = " + bytesId);
                            // Any negative id counts as failure 3; zero or above is success.
                            if (bytesId < 0) {
                                result = 3;
                            }
                        } catch (UnsupportedEncodingException e) {
                            result = 2;
                            HandoffUtils.logHandoverError("SendThread", "sendBytes: catch UnsupportedEncodingException");
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSONException in the parse or send path becomes result 2.
                result = 2;
                HandoffUtils.logHandoverError("SendThread", "sendBytes: catch JSONException.");
            }

            // 更新发送结果状态
            if (result == 0) {
                // Success is recorded before the file step; failures wait for the end so a file
                // outcome can take their place.
                ProfileStatusManager.getInstance(context).updateSuperHandoffValueSendFinish(result, nodeId, msgJson);
            }

            // 发送MSG结果的大数据上报
            if (needReport) {
                try {
                    // Re-parses msgJson because continuityMsg lives only inside the try above and
                    // may hold a narrowed eligibility.
                    ContinuityMsg msg = new ContinuityMsg(new JSONObject(msgJson));
                    String msgType = msg.msgType;
                    String pkgName = msg.packageName;

                    // Reports need both a message type and a package name; otherwise only an error
                    // is logged.
                    if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(pkgName)) {
                        // When reportClipboardResult returns true the type-specific reports below
                        // are skipped.
                        if (!HandoffUtils.reportClipboardResult(msg, deviceType, result)) {
                            if (msgType.equals("CONTINUITY_BROADCAST") || msgType.equals("CONTINUITY_STOP_BROADCAST")) {
                                // Broadcast passes 1 and stop-broadcast passes 0, with the result
                                // in both cases.
                                HandoffUtils.reportBroadcastSendResult(msgType.equals("CONTINUITY_BROADCAST") ? 1 : 0,
                                        deviceType, result, pkgName);
                            } else if (msgType.equals("APP_ICON_REQUEST")) {
                                // APP_ICON_REQUEST[201]
                                if (result != 0) {
                                    HandoffUtils.reportAppIconBigData(deviceType, 201, pkgName);
                                }
                            } else if (msgType.equals("APP_ICON_SEND")) {
                                // APP_ICON_SEND[203]
                                if (result != 0) {
                                    HandoffUtils.reportAppIconBigData(deviceType, 203, pkgName);
                                }
                            } else if (msgType.equals("CONTINUITY_REQUEST")) {
                                // Like the icon types, requests are reported only when result is
                                // nonzero.
                                if (result != 0) {
                                    HandoffUtils.reportContinuityRequest(deviceType, result, pkgName);
                                }
                            } else if (msgType.equals("CONTINUITY_MSG") || msgType.equals("NORMAL_MSG")) {
                                // Super-notify packages get no report here; others get a failure
                                // report when result is nonzero and a sent report every time, so a
                                // failed send produces both.
                                if (!HandoffUtils.isSuperNotify(pkgName)) {
                                    if (result != 0) {
                                        HandoffUtils.reportMsgSendFailed(deviceType, result, msgType, pkgName);
                                    }
                                    HandoffUtils.reportMsgSent(deviceType, result, msgType, pkgName);
                                }
                            }
                        }
                    } else {
                        HandoffUtils.logHandoverError("HandoffBigDataReport", "reportSendBytesResult: msgType or packageName is null.");
                    }
                } catch (JSONException e) {
                    HandoffUtils.logHandoverError("HandoffBigDataReport", "reportSendBytesResult: catch JSONException.");
                }
            }

            // 发送文件
            int fileResult;
            // File outcome: 0 sent, 1 file session not opened, 2 missing path or not a regular
            // file, 3 channel send rejected, 4 skipped because the message step failed.
            if (filePath != null) {
                if (result != 0) {
                    fileResult = 4;
                } else {
                    // Existence is checked before isFile, so a missing path and a directory both
                    // give 2 but log different reasons.
                    File file = new File(filePath);
                    if (!file.exists()) {
                        fileResult = 2;
                        HandoffUtils.logHandoverError("SendThread", "sendFile: [" + Thread.currentThread().getName()
                                + "] filePath is not exist.");
                    } else if (file.isFile()) {
                        long startTime = System.currentTimeMillis();
                        // A second, file-sized session, separate from the byte session held in the
                        // field.
                        MagicLinkSession fileSession = OnlineDeviceManager.getInstance()
                                .openFileSession(nodeId, file.length());
                        long spendTime = System.currentTimeMillis() - startTime;
                        if (fileSession == null) {
                            // result was 0 here, so the byte session is open and
                            // reportOpenFileSessionFailed below reuses it to tell the peer the
                            // transport error.
                            fileResult = 1;
                            HandoffUtils.logHandoverError("SendThread", "[FileTag Send] sendFile: ["
                                    + Thread.currentThread().getName() + "] " + "Open Node:" + HandoffUtils.maskNodeId(nodeId)
                                    + " FileSession Failed, PeerDeviceName:" + peerDeviceName + ", Spend Time: "
                                    + (spendTime / 1000) + "s " + (spendTime % 1000) + "ms");

                            // 上报打开FileSession失败
                            reportOpenFileSessionFailed(HandoffUtils.getErrorCode(), nodeId, packageName);
                            // Ordinary packages get a continuity failure notice with -3002;
                            // super-notify packages get an info upload with the file name.
                            if (!HandoffUtils.isSuperNotify(packageName)) {
                                // 上报发送失败通知
                                HandoffReceiveDelegate.getInstance(context).uploadContinuityFailedNotification(packageName,
                                        nodeId, "SEND_FILE_FAILED", -3002);
                            } else {
                                // 上报超级通知文件发送失败信息
                                HandoffReceiveDelegate.getInstance(context).uploadSuperNotificationFailedInfo(nodeId,
                                        "SEND_FILE_FAILED", file.getName(), HandoffUtils.getErrorCode());
                            }

                            // 上报文件发送失败通知
                            HandoffReceiveDelegate.getInstance(context).uploadSendFileFailedNotification(packageName,
                                    nodeId, HandoffUtils.extractFileName(filePath));

                            // 打开该用户该文件名的发送任务失败，需进行缓存清理操作
                            SendTaskManager.getInstance().removeSendFileTask(nodeId, packageName,
                                    HandoffUtils.extractFileName(filePath));
                            // The file is deleted only when no send task for the same package and
                            // file name remains for any peer, so parallel sends keep their copy.
                            int size = SendTaskManager.getInstance()
                                    .getSendTasksByPkgAndFileName(packageName, HandoffUtils.extractFileName(filePath)).size();
                            if (size <= 0) {
                                // 删除文件
                                HandoffUtils.deleteFile(filePath);
                            }
                        } else {
                            fileResult = 0;
                            HandoffUtils.logHandoverInfo("SendThread", "[FileTag Send] sendFile: ["
                                    + Thread.currentThread().getName() + "] " + "Open Node:" + HandoffUtils.maskNodeId(nodeId)
                                    + " FileSession Success, PeerDeviceName: " + peerDeviceName + ", Spend Time: "
                                    + (spendTime / 1000) + "s " + (spendTime % 1000) + "ms" + ", RouteType:"
                                    + HandoffUtils.routeTypeName(fileSession.getRouteType()));

                            // Single-element lists, since the channel takes parallel lists of
                            // paths and names.
                            ArrayList<String> files = new ArrayList<>();
                            files.add(filePath);
                            ArrayList<String> names = new ArrayList<>();
                            // The sent name is the last path segment: /data/a/b.txt is sent as
                            // b.txt, and a path without a slash is sent whole.
                            String[] split = filePath.split("\\/");
                            names.add(split[split.length - 1]);
                            IChannel channel = fileSession.channel;
                            int ret;
                            // A null channel is treated as a failed send with ret -1, giving
                            // fileResult 3.
                            if (channel == null) {
                                HandoffUtils.logHandoverWarn("SessionImpl", "sendFile: channel is null");
                                ret = -1;
                            } else {
                                ret = channel.sendFile(files, names);
                            }
                            // Negative returns from sendFile give fileResult 3; zero or above
                            // counts as sent.
                            if (ret < 0) {
                                HandoffUtils.logHandoverError("SendThread", "[FileTag Send] sendFile: ["
                                        + Thread.currentThread().getName() + "] send file " + "failed, ret = "
                                        + ret);
                                fileResult = 3;
                            }
                        }
                    } else {
                        fileResult = 2;
                        HandoffUtils.logHandoverError("SendThread", "sendFile: [" + Thread.currentThread().getName()
                                + "] filePath is not a file.");
                    }
                }
                // The file outcome replaces the message result, so a failed message ends as 4 in
                // the final status update.
                result = fileResult;

                // 上报发送文件结果的大数据
                if (result != 0 && needReport) {
                    // Each reported file failure yields three entries: a continuity failure with
                    // error 103, a send-file-failed event posted to the reporter handler as what
                    // 6, and a Dfx entry; fileSize is in kilobytes for the last two.
                    long fileSize = HandoffUtils.getFileSizeKb(filePath);
                    try {
                        ContinuityMsg msg = new ContinuityMsg(new JSONObject(msgJson));
                        // continuity failed
                        ContinuityFailedEntry continuityFailedEntry = new ContinuityFailedEntry();
                        continuityFailedEntry.handoffType = 1;
                        continuityFailedEntry.appPackageName = msg.packageName;
                        continuityFailedEntry.sendDeviceType = CommonUtils.getDeviceType();
                        continuityFailedEntry.recvDeviceType = deviceType;
                        continuityFailedEntry.errorCode = 103;
                        UeBigDataReporter.getInstance().reportContinuityFailed(continuityFailedEntry);

                        // send file failed
                        SendFileFailedEntry sendFileFailedEntry = new SendFileFailedEntry();
                        sendFileFailedEntry.sendDeviceType = CommonUtils.getDeviceType();
                        sendFileFailedEntry.recvDeviceType = deviceType;
                        sendFileFailedEntry.fileSize = (int) fileSize;
                        sendFileFailedEntry.errorCode = fileResult;
                        sendFileFailedEntry.appPackageName = msg.packageName;
                        UeBigDataReporter.getInstance();
                        // 通过上报Handler投递发送文件失败事件
                        Handler reportHandler = UeBigDataReporter.sReportHandler;
                        // Without a handler the entry is not posted; initReportHandler is called
                        // instead.
                        if (reportHandler != null) {
                            reportHandler.obtainMessage(6, sendFileFailedEntry).sendToTarget();
                        } else {
                            HandoffUtils.logHandoverError("UeBigDataReporter", "reportSendFileFailed...sReportHandler is null");
                            UeBigDataReporter.initReportHandler();
                        }

                        // New Big data
                        DfxSendFileEntry dfxSendFileEntry = new DfxSendFileEntry();
                        dfxSendFileEntry.appPackageName = msg.packageName;
                        dfxSendFileEntry.sendDeviceType = (short) CommonUtils.getDeviceType();
                        dfxSendFileEntry.recvDeviceType = (short) deviceType;
                        dfxSendFileEntry.fileSizeKB = fileSize;
                        // resultType 3 carries the transport error for a failed file session, 4 a
                        // rejected channel send, and 2 every other case (missing file, not a file,
                        // skipped) with fileResult as code.
                        if (fileResult == 1) {
                            dfxSendFileEntry.resultType = 3;
                            dfxSendFileEntry.resultCode = HandoffUtils.getErrorCode();
                        } else if (fileResult == 3) {
                            dfxSendFileEntry.resultType = 4;
                            dfxSendFileEntry.resultCode = fileResult;
                        } else {
                            dfxSendFileEntry.resultType = 2;
                            dfxSendFileEntry.resultCode = fileResult;
                        }
                        DfxReporter.getInstance().reportSendFileFailed(dfxSendFileEntry);
                    } catch (JSONException e) {
                        HandoffUtils.logHandoverError("HandoffBigDataReport", "sendFileReport: catch JSONException.");
                    }
                }
            }

            // 更新发送结果状态
            if (result != 0) {
                // A failed message without a file, or any file failure, is recorded here; a file
                // failure after a sent message is thus recorded twice, first as 0.
                ProfileStatusManager.getInstance(context).updateSuperHandoffValueSendFinish(result, nodeId, msgJson);
            }
        }
    }

    /**
     * 上报 OpenFileSessionFailed
     *
     * @param errorCode   错误码
     * @param nodeId     nodeId
     * @param packageName 包名
     */
    public final void reportOpenFileSessionFailed(int errorCode, String nodeId, String packageName) {
        // Maps an error code to a report message and sends it to the peer over the byte session,
        // opening one only if the field is still null. Empty node id, package or local node id, or
        // a message that cannot be built, end with a log and no send.
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("SendThread", "sendOpenFileSessionFailedReport: param is null.");
            return;
        }
        Context context = this.context;
        String localNodeId = MagicLinkDelegate.getInstance(context).getLocalNodeId();
        if (TextUtils.isEmpty(localNodeId)) {
            HandoffUtils.logHandoverError("SendThread", "sendOpenFileSessionFailedReport: localNodeId is null.");
            return;
        }
        ContinuityMsg continuityMsg = null;
        // -3003 is the oversize case from run; the six codes below share ERROR_P2P_CONFLICT, two
        // map to hotspot errors, and any other code becomes ERROR_CONNECT_FAILED.
        switch (errorCode) {
            case -3003:
                HandoffUtils.logHandoverInfo("SendThread", "sendOpenFileSessionFailedReport: ERROR_CODE_FILE_TOO_LARGE.");
                continuityMsg = HandoffUtils.createOpenFileSessionReportMsg(context, localNodeId, packageName,
                        "ERROR_FILE_TOO_LARGE");
                break;
            case 401002:
            case 401003:
            case 401004:
            case 401005:
            case 401009:
            case 401026:
                HandoffUtils.logHandoverInfo("SendThread", "sendOpenFileSessionFailedReport: ERROR_P2P_CONFLICT.");
                continuityMsg = HandoffUtils.createOpenFileSessionReportMsg(context, localNodeId, packageName,
                        "ERROR_P2P_CONFLICT");
                break;
            case 401013:
                HandoffUtils.logHandoverInfo("SendThread", "sendOpenFileSessionFailedReport: ERROR_SINK_SHARING_HOTSPOT.");
                continuityMsg = HandoffUtils.createOpenFileSessionReportMsg(context, localNodeId, packageName,
                        "ERROR_SINK_SHARING_HOTSPOT");
                break;
            case 401025:
                HandoffUtils.logHandoverInfo("SendThread", "sendOpenFileSessionFailedReport: ERROR_SOURCE_SHARING_HOTSPOT.");
                continuityMsg = HandoffUtils.createOpenFileSessionReportMsg(context, localNodeId, packageName,
                        "ERROR_SOURCE_SHARING_HOTSPOT");
                break;
            default:
                HandoffUtils.logHandoverInfo("SendThread", "sendOpenFileSessionFailedReport: ERROR_CONNECT_FAILED.");
                continuityMsg = HandoffUtils.createOpenFileSessionReportMsg(context, localNodeId, packageName,
                        "ERROR_CONNECT_FAILED");
                break;
        }
        if (continuityMsg == null) {
            HandoffUtils.logHandoverError("SendThread", "sendOpenFileSessionFailedReport: createOpenFileSessionReportMsg failed.");
            return;
        }
        // Both calls from run come after a byte session opened, so they reuse it rather than
        // opening another.
        if (session == null) {
            if (TextUtils.isEmpty(nodeId)) {
                return;
            }
            // Opened with the same arguments as in run and stored in the field, so later calls
            // reuse it.
            long startTime = System.currentTimeMillis();
            session = OnlineDeviceManager.getInstance().openTargetSession(nodeId, 2);
            long spendTime = System.currentTimeMillis() - startTime;
            if (session == null) {
                HandoffUtils.logHandoverError("SendThread", "[FileTag Send] sendOpenFileSessionFailedReport: ["
                        + Thread.currentThread().getName() + "] " + "Open Node:" + HandoffUtils.maskNodeId(nodeId)
                        + " ByteSession Failed, PeerDeviceName:" + peerDeviceName + ", Spend Time: "
                        + (spendTime / 1000) + "s " + (spendTime % 1000) + "ms");
                return;
            }
        }
        try {
            // The send result is only logged; a negative ret changes nothing.
            int ret = ((MagicLinkSession) session).sendBytes(continuityMsg.toJsonObject().toString().getBytes("utf-8"));
            HandoffUtils.logHandoverError("SendThread", "[FileTag Send] sendOpenFileSessionFailedReport: ["
                    + Thread.currentThread().getName() + "] " + "ret = " + ret);
        } catch (UnsupportedEncodingException e) {
            HandoffUtils.logHandoverError("SendThread", "sendOpenFileSessionFailedReport: catch UnsupportedEncodingException");
        }
    }
}
