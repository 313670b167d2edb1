/*
 * Receives a broadcast carrying a content URI and a JSON string extra, checks that the JSON is a
 * continuity-file message, copies the URI's content into the continuity transfer directory and
 * passes the copy's path to the send delegate for the target node IDs. parseContinuityMsg fills
 * the shared fields mPackageName and mNodeIdList, and onReceive then reads and narrows them, so
 * parsing has to happen before the registration and node checks. If the copy fails, a send-failure
 * record is reported instead of sending. Once a copy has been attempted, the request record for
 * the chosen node and package is removed whatever the copy's result.
 */
package com.hihonor.handoff.common.handoffSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HandoffUtils;
import unnamed.OnlineDeviceManager;
import unnamed.AppBinderManager;
import unnamed.CommonUtils;
import unnamed.DfxReporter;
import unnamed.HandoffSendDelegate;
import unnamed.DfxSendFileEntry;
import unnamed.RequestReceiveManager;

public class HandoffUriReceiver extends BroadcastReceiver {
    /**
     * Target node IDs from the most recent parse. It is cleared just before nodeId is read, and
     * onReceive cuts it down to its first entry for packages that are not super-notify.
     */
    public final ArrayList<String> mNodeIdList = new ArrayList<>();

    /**
     * Package name from the most recent parse. It is assigned before the nodeId checks, so it
     * keeps the new value even when a later check in parseContinuityMsg fails.
     */
    public String mPackageName;

    /**
     * Takes the last "/"-separated segment of the URI path as the file name and appends it to the
     * transfer directory. For example, path "/a/b/photo.jpg" with directory "/data/x" gives
     * "/data/x/photo.jpg". Because String.split drops trailing empty strings, "/a/b/" still yields
     * "b". The result is "" when the path is null, empty or only slashes ("/" splits to a
     * zero-length array), and also when the directory is empty.
     */
    public static String buildSavePath(Context context, Uri uri) {
        String uriPath = uri.getPath();
        // A null path is treated as having no segments, so it falls into the no-file-name check
        // below.
        String[] filePathSplits = uriPath == null ? new String[0] : uriPath.split("\\/");
        if (filePathSplits.length == 0 || TextUtils.isEmpty(filePathSplits[filePathSplits.length - 1])) {
            HandoffUtils.logHandoverError("HandoffUriReceiver", "buildSavePath: uri path has no file name");
            return "";
        }
        String fileName = filePathSplits[filePathSplits.length - 1];
        String savePath = HandoffUtils.getContinuityUriTransferPath(context);
        if (TextUtils.isEmpty(savePath)) {
            HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: uriTransDirPath is null");
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(savePath);
        builder.append("/");
        builder.append(fileName);
        return builder.toString();
    }

    /**
     * Returns 0 on success and -1 on any missing, empty or mismatched field, or on a
     * JSONException. It requires msgType to equal "CONTINUITY_FILE", a non-empty packageName, and
     * nodeId as either a string or a non-empty array.
     */
    public final int parseContinuityMsg(JSONObject json) {
        String msgType;
        try {
            if (!json.has("msgType")) {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: can not find MsgType Info.");
                return -1;
            }
            msgType = json.getString("msgType");
            if (TextUtils.isEmpty(msgType)) {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: msgType is error.");
                return -1;
            }

            if (!"CONTINUITY_FILE".equals(msgType)) {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: msgType is error.");
                return -1;
            }

            if (!json.has("packageName")) {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: can not find PackageName Info.");
                return -1;
            }

            mPackageName = json.getString("packageName");
            if (TextUtils.isEmpty(mPackageName)) {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: mPackageName is error.");
                return -1;
            }

            if (!json.has("nodeId")) {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: can not find NodeId Info.");
                return -1;
            }

            // Cleared here so that IDs from an earlier message are not mixed into this one.
            mNodeIdList.clear();
            Object nodeIdObj = json.get("nodeId");
            if (nodeIdObj instanceof String) {
                // A single string ID is added without an emptiness check.
                mNodeIdList.add((String) nodeIdObj);
                return 0;
            } else if (nodeIdObj instanceof JSONArray) {
                JSONArray nodeIdArray = (JSONArray) nodeIdObj;
                if (nodeIdArray.length() <= 0) {
                    HandoffUtils.logHandoverError(
                            "HandoffUriReceiver", "parseContinuityMsg: NodeId List is empty.");
                    return -1;
                }

                // Empty entries are skipped, so ["", "n1"] gives [n1]. An array of only empty
                // strings still returns 0 with an empty list, and onReceive rejects that at step
                // 3.
                for (int idx = 0; idx < nodeIdArray.length(); idx++) {
                    if (!TextUtils.isEmpty(nodeIdArray.getString(idx))) {
                        mNodeIdList.add(nodeIdArray.getString(idx));
                    }
                }
                return 0;
            } else {
                HandoffUtils.logHandoverError(
                        "HandoffUriReceiver", "parseContinuityMsg: NodeId Info is error!");
                return -1;
            }
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("HandoffUriReceiver", "parseContinuityMsg: catch JSONException.");
            return -1;
        }
    }

    /**
     * Processes a file-send broadcast. It parses the message, requires the package to be
     * registered and at least one node, checks the request record for non-super-notify packages,
     * copies the URI to a local path, then either sends the file or reports a failure. Any failed
     * check returns early, and the request record is left in place.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        HandoffUtils.logHandoverInfo("HandoffUriReceiver", "[FileTag Send] onReceive: " + intent);
        Uri uri;
        String jsonPara;
        try {
            // Reading the intent's data or extras can throw at runtime on a malformed intent. Any
            // such exception ends handling here.
            uri = intent.getData();
            jsonPara = intent.getStringExtra("jsonPara");
        } catch (RuntimeException e) {
            HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: catch RuntimeException.");
            return;
        }

        // 检查uri和jsonPara是否为空
        if (uri == null || TextUtils.isEmpty(jsonPara)) {
            HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: uri or jsonPara is null.");
            return;
        }

        JSONObject json;
        try {
            // Text that is not a JSON object throws a JSONException, which the outer catch logs.
            json = new JSONObject(jsonPara);
            // 1. 解析接续消息
            if (parseContinuityMsg(json) != 0) {
                HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: parseContinuityMsg Error.");
                return;
            }
            // 2. 检查注册状态
            if (!AppBinderManager.getInstance().isAppRegistered(mPackageName)) {
                HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: " + mPackageName + " is not register.");
                return;
            }
            // 3. 检查NodeId列表
            if (mNodeIdList.size() <= 0) {
                HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: mNodeIdList is empty.");
                return;
            }

            // For super-notify packages this stays "", and every parsed node keeps receiving the
            // file.
            String thirdAppNodeId = "";
            if (!HandoffUtils.isSuperNotify(mPackageName)) {
                // 仅向第一个节点发送，且该节点需有对应的请求记录
                thirdAppNodeId = mNodeIdList.get(0);
                HandoffUtils.logHandoverDebug("MagicLinkUtils");
                if (TextUtils.isEmpty(thirdAppNodeId)) {
                    HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: thirdAppNodeId is null.");
                    return;
                }
                // The send goes ahead only if the request manager holds a record for this exact
                // node and package pair.
                if (!RequestReceiveManager.getInstance().hasRequestInfo(thirdAppNodeId, mPackageName)) {
                    HandoffUtils.logHandoverError("HandoffUriReceiver",
                        "onReceive: don't have request info, NodeId:" + HandoffUtils.maskNodeId(thirdAppNodeId)
                            + ", pkgName:" + mPackageName);
                    return;
                }
                // Only the first node is kept, so [n1, n2] becomes [n1].
                mNodeIdList.clear();
                mNodeIdList.add(thirdAppNodeId);
            }

            // 4. 执行数据发送
            String savePath = buildSavePath(context, uri);
            if (TextUtils.isEmpty(savePath)) {
                HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: savePath is null.");
                return;
            }

            // A return of 0 from copyUriToPath is taken as success. The file is then sent from the
            // local copy at savePath, not from the URI.
            if (HandoffUtils.copyUriToPath(context, uri, savePath) == 0) {
                if (mNodeIdList.size() > 0) {
                    HandoffSendDelegate.getInstance(context).sendFileToSink(mNodeIdList, mPackageName, savePath);
                }
            } else {
                // On copy failure, the receiver's device type is looked up for the first node (-1
                // if there is none). It is reported along with this device's type, a file size of
                // 0, resultType 1 and resultCode 0, and both types are narrowed to short.
                int direction = -1;
                if (mNodeIdList.size() > 0) {
                    direction = OnlineDeviceManager.getInstance().getDeviceType(mNodeIdList.get(0));
                }
                DfxSendFileEntry entry = new DfxSendFileEntry();
                entry.appPackageName = mPackageName;
                entry.sendDeviceType = (short) CommonUtils.getDeviceType();
                entry.recvDeviceType = (short) direction;
                entry.fileSizeKB = 0L;
                entry.resultType = 1;
                entry.resultCode = 0;
                DfxReporter.getInstance().reportSendFileFailed(entry);
            }

            // 5. 更新请求记录
            RequestReceiveManager.getInstance().removeRequestInfo(thirdAppNodeId, mPackageName);
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("HandoffUriReceiver", "onReceive: catch JSONException.");
        }
    }
}
