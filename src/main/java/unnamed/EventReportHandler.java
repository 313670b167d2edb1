/*
 * Turns queued messages into HiViewEx telemetry events on the looper's thread, choosing one of
 * three formats by reportType. For type 0, msg.what is a DFX event id, and the payload entry
 * becomes a JSON object with upper-case keys that is reported under that id. For type 1, msg.what
 * is a small index, the entry becomes camel-case JSON, and the event id is 991911000 plus the
 * index. Any other type forwards JsonConvertible payloads for five fixed ids. In the first two
 * formats, a failed JSON build or an id with no case is logged, and nothing is reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hihonor.android.app.HiTrace;
import com.hihonor.android.app.HiViewEx;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReportHandler extends Handler {
    /**
     * Fixed at construction and checked on every message: 0 selects the DFX branch, 1 the UE
     * branch, and any other value the JsonConvertible branch.
     */
    public final int reportType;

    public EventReportHandler(Looper looper, int reportType) {
        // handleMessage runs on the thread of this looper, one message at a time, so message
        // handling does not run concurrently.
        super(looper);
        this.reportType = reportType;
    }

    @Override
    public final void handleMessage(Message msg) {
        // obj is shared by all three branches, and each branch sets it before reading it.
        JSONObject obj;
        switch (reportType) {
            case 0:
                // obj stays null for any msg.what without a case below; the null check after the
                // switch then logs and drops the message.
                obj = null;
                switch (msg.what) {
                    case 950021000:
                        // Every case creates the object before its type check. A message whose obj
                        // is not the expected entry type therefore still reports an empty JSON
                        // object under this id.
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxAppRegisterEntry) {
                            DfxAppRegisterEntry entry = (DfxAppRegisterEntry) msg.obj;
                            try {
                                // App-register events carry only the app, sender device and error
                                // fields, with no receiver device type.
                                obj.put("APP_PACKAGE_NAME", entry.appPackageName);
                                obj.put("SEND_DEVICE_TYPE", entry.sendDeviceType);
                                obj.put("ERROR_TYPE", entry.errorType);
                                obj.put("ERROR_CODE", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxAppRegisterEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 950021001:
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxSendBroadcastEntry) {
                            // Broadcast events add RECV_DEVICE_TYPE and BROADCAST_TYPE to the app,
                            // sender and error keys used for app registration.
                            DfxSendBroadcastEntry entry = (DfxSendBroadcastEntry) msg.obj;
                            try {
                                obj.put("APP_PACKAGE_NAME", entry.packageName);
                                obj.put("SEND_DEVICE_TYPE", entry.sendDeviceType);
                                obj.put("RECV_DEVICE_TYPE", entry.recvDeviceType);
                                obj.put("BROADCAST_TYPE", entry.broadcastType);
                                obj.put("ERROR_TYPE", entry.errorType);
                                obj.put("ERROR_CODE", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxSendBroadcastEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 950021002:
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxNotifyLauncherEntry) {
                            DfxNotifyLauncherEntry entry = (DfxNotifyLauncherEntry) msg.obj;
                            try {
                                obj.put("APP_PACKAGE_NAME", entry.mPackageName);
                                obj.put("SEND_DEVICE_TYPE", entry.mSendDeviceType);
                                obj.put("RECV_DEVICE_TYPE", entry.mRecvDeviceType);
                                // The notify type is reported under SHOW_TYPE rather than under a
                                // key named after the field.
                                obj.put("SHOW_TYPE", entry.mNotifyType);
                                obj.put("ERROR_TYPE", entry.mErrorType);
                                obj.put("ERROR_CODE", entry.mErrorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxNotifyLauncherEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 950021003:
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxSendRequestEntry) {
                            DfxSendRequestEntry entry = (DfxSendRequestEntry) msg.obj;
                            try {
                                obj.put("APP_PACKAGE_NAME", entry.appPackageName);
                                obj.put("SEND_DEVICE_TYPE", entry.sendDeviceType);
                                obj.put("RECV_DEVICE_TYPE", entry.recvDeviceType);
                                // DISPLAY_PANEL_TYPE is the only key that send requests add beyond
                                // the common app, device and error keys.
                                obj.put("DISPLAY_PANEL_TYPE", entry.displayPanelType);
                                obj.put("ERROR_TYPE", entry.errorType);
                                obj.put("ERROR_CODE", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxSendRequestEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 950021004:
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxSendMsgEntry) {
                            DfxSendMsgEntry entry = (DfxSendMsgEntry) msg.obj;
                            try {
                                obj.put("APP_PACKAGE_NAME", entry.appPackageName);
                                obj.put("SEND_DEVICE_TYPE", entry.sendDeviceType);
                                obj.put("RECV_DEVICE_TYPE", entry.recvDeviceType);
                                // Message events add MSG_TYPE as their only extra key.
                                obj.put("MSG_TYPE", entry.msgType);
                                obj.put("ERROR_TYPE", entry.errorType);
                                obj.put("ERROR_CODE", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxSendMsgEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 950021005:
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxSendFileEntry) {
                            DfxSendFileEntry entry = (DfxSendFileEntry) msg.obj;
                            try {
                                obj.put("APP_PACKAGE_NAME", entry.appPackageName);
                                obj.put("SEND_DEVICE_TYPE", entry.sendDeviceType);
                                obj.put("RECV_DEVICE_TYPE", entry.recvDeviceType);
                                // The size is taken in kilobytes. The entry's resultType and
                                // resultCode fill the ERROR_TYPE and ERROR_CODE keys.
                                obj.put("SEND_FILE_SIZE", entry.fileSizeKB);
                                obj.put("ERROR_TYPE", entry.resultType);
                                obj.put("ERROR_CODE", entry.resultCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxSendFileEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 950021006:
                        obj = new JSONObject();
                        if (msg.obj instanceof DfxStartAppEntry) {
                            DfxStartAppEntry entry = (DfxStartAppEntry) msg.obj;
                            try {
                                obj.put("APP_PACKAGE_NAME", entry.packageName);
                                // Start-app events take the sender type from deviceType and report
                                // failType as ERROR_TYPE, with no ERROR_CODE key at all.
                                obj.put("SEND_DEVICE_TYPE", entry.deviceType);
                                obj.put("RECV_DEVICE_TYPE", entry.recvDeviceType);
                                obj.put("ERROR_TYPE", entry.failType);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("DfxReporter", "create DfxStartAppEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                }
                // obj is null here when msg.what matched no case or when a put failed; either way
                // nothing is sent.
                if (obj == null) {
                    HandoffUtils.logHandoverError("DfxReporter", " get report obj null");
                    return;
                }
                // The trace id is set on HiTrace first, so the event reported next carries the
                // current TraceContext id.
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                // DFX events use msg.what itself as the event id, for example 950021005 for a file
                // send, and each report is logged at warn level.
                HiViewEx.report(HiViewEx.byJson(msg.what, obj));
                HandoffUtils.logHandoverWarn("DfxReporter", "Report DFX Event [" + msg.what + "].");
                return;
            case 1:
                // Here msg.what is an index from 0 to 8 or from 11 to 15. Any other value,
                // including 9 and 10, leaves obj null and ends in the error log below.
                obj = null;
                switch (msg.what) {
                    case 0:
                        // As in the DFX branch, a payload of another type still yields an empty
                        // object, and that empty object is reported.
                        obj = new JSONObject();
                        if (msg.obj instanceof UeSwitchActionEntry) {
                            UeSwitchActionEntry entry = (UeSwitchActionEntry) msg.obj;
                            try {
                                obj.put("action", entry.action);
                                obj.put("deviceType", entry.deviceType);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeSwitchActionEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 1:
                        obj = new JSONObject();
                        if (msg.obj instanceof UeBroadcastReportEntry) {
                            // Unlike the DFX broadcast event, this one reports a sendResult value
                            // next to errorCode and places the package name last.
                            UeBroadcastReportEntry entry = (UeBroadcastReportEntry) msg.obj;
                            try {
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("broadcastType", entry.broadcastType);
                                obj.put("sendResult", entry.sendResult);
                                obj.put("errorCode", entry.errorCode);
                                // A null or empty package name is sent as "", because
                                // JSONObject.put with a null value removes the key instead of
                                // storing it.
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeBroadcastReportEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 2:
                        obj = new JSONObject();
                        if (msg.obj instanceof UeSessionConnectEntry) {
                            UeSessionConnectEntry entry = (UeSessionConnectEntry) msg.obj;
                            try {
                                obj.put("connectType", entry.connectType);
                                // Session connects report connectTime and connectResult along with
                                // both device types and errorCode, and carry no package name.
                                obj.put("connectTime", entry.connectTime);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("connectResult", entry.connectResult);
                                obj.put("errorCode", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeSessionConnectEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 3:
                        obj = new JSONObject();
                        if (msg.obj instanceof UeShowTipsEntry) {
                            UeShowTipsEntry entry = (UeShowTipsEntry) msg.obj;
                            try {
                                obj.put("appPackageName", entry.packageName);
                                obj.put("sendDeviceType", entry.srcDeviceType);
                                // The sender type comes from srcDeviceType and the receiver type
                                // from localDeviceType. notifyType is reported under screenStatus.
                                obj.put("recvDeviceType", entry.localDeviceType);
                                obj.put("screenStatus", entry.notifyType);
                                // Only the masked device name is reported, with null or empty
                                // mapped to "".
                                obj.put("peerDevName", TextUtils.isEmpty(entry.maskedDeviceName) ? "" : entry.maskedDeviceName);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeShowTipsEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 4:
                        obj = new JSONObject();
                        if (msg.obj instanceof UeClickTipReportEntry) {
                            UeClickTipReportEntry entry = (UeClickTipReportEntry) msg.obj;
                            try {
                                // Click-tip events carry displayPanelType, like the DFX send
                                // request, plus peerDevName normalised to "".
                                obj.put("appPackageName", entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("displayPanelType", entry.displayPanelType);
                                obj.put("peerDevName", TextUtils.isEmpty(entry.peerDevName) ? "" : entry.peerDevName);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeClickTipReportEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 5:
                        obj = new JSONObject();
                        if (msg.obj instanceof SendFileSuccessEntry) {
                            SendFileSuccessEntry entry = (SendFileSuccessEntry) msg.obj;
                            try {
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                // Success reports carry sendTime, while the failure reports in
                                // case 6 carry errorCode in its place.
                                obj.put("sendTime", entry.sendTime);
                                obj.put("sendFileSize", entry.fileSize);
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeSendFileSuccessEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 6:
                        obj = new JSONObject();
                        if (msg.obj instanceof SendFileFailedEntry) {
                            SendFileFailedEntry entry = (SendFileFailedEntry) msg.obj;
                            try {
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("sendFileSize", entry.fileSize);
                                obj.put("errorCode", entry.errorCode);
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeSendFileFailedEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 7:
                        obj = new JSONObject();
                        if (msg.obj instanceof HandoffSuccessEntry) {
                            HandoffSuccessEntry entry = (HandoffSuccessEntry) msg.obj;
                            try {
                                // Cases 7 and 8 share the handoff keys. Success adds handoffTime,
                                // and failure adds errorCode.
                                obj.put("handoffType", entry.handoffType);
                                obj.put("appPackageName", entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("handoffTime", entry.handoffTime);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeContinuitySuccessEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 8:
                        obj = new JSONObject();
                        if (msg.obj instanceof ContinuityFailedEntry) {
                            ContinuityFailedEntry entry = (ContinuityFailedEntry) msg.obj;
                            try {
                                obj.put("handoffType", entry.handoffType);
                                obj.put("appPackageName", entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("errorCode", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeContinuityFailedEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 11:
                        obj = new JSONObject();
                        if (msg.obj instanceof UePopupAppMarketEntry) {
                            UePopupAppMarketEntry entry = (UePopupAppMarketEntry) msg.obj;
                            try {
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                // App-market and install events both add marketType. Install
                                // events also map a null or empty appVersion to "".
                                obj.put("userAction", entry.userAction);
                                obj.put("popupResult", entry.popupResult);
                                obj.put("marketType", entry.marketType);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UePopupAppMarketEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 12:
                        obj = new JSONObject();
                        if (msg.obj instanceof UeAppInstallEntry) {
                            UeAppInstallEntry entry = (UeAppInstallEntry) msg.obj;
                            try {
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("appInstallResult", entry.appInstallResult);
                                obj.put("appVersion", TextUtils.isEmpty(entry.appVersion) ? "" : entry.appVersion);
                                obj.put("marketType", entry.marketType);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeAppInstallEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 13:
                        obj = new JSONObject();
                        if (msg.obj instanceof RecRequestEntry) {
                            RecRequestEntry entry = (RecRequestEntry) msg.obj;
                            try {
                                // Upload requests report only the app, both device types and
                                // uploadResult.
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                obj.put("uploadResult", entry.uploadResult);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeRecRequestEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 14:
                        obj = new JSONObject();
                        if (msg.obj instanceof UeSendMsgEntry) {
                            UeSendMsgEntry entry = (UeSendMsgEntry) msg.obj;
                            try {
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                // Message sends mirror the DFX message event in camel case and add
                                // a sendResult value.
                                obj.put("msgType", entry.msgType);
                                obj.put("sendResult", entry.sendResult);
                                obj.put("errorCode", entry.errorCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeSendMsgEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                    case 15:
                        obj = new JSONObject();
                        if (msg.obj instanceof CtrlCenterStartEntry) {
                            CtrlCenterStartEntry entry = (CtrlCenterStartEntry) msg.obj;
                            try {
                                obj.put("appPackageName", TextUtils.isEmpty(entry.appPackageName) ? "" : entry.appPackageName);
                                obj.put("sendDeviceType", entry.sendDeviceType);
                                obj.put("recvDeviceType", entry.recvDeviceType);
                                // Control-center starts report result and resultCode rather than
                                // sendResult and errorCode.
                                obj.put("result", entry.result);
                                obj.put("resultCode", entry.resultCode);
                            } catch (JSONException e) {
                                HandoffUtils.logHandoverError("UeBigDataReporter", "create UeCtrlCenterStartEntry json obj fail");
                                obj = null;
                            }
                        }
                        break;
                }
                if (obj == null) {
                    HandoffUtils.logHandoverError("UeBigDataReporter", "get report obj null");
                    return;
                }
                // The UE event id is the index plus 991911000; for example, index 5 becomes
                // 991911005. The JSON is sent as a content string with null as the second
                // argument, and each report is logged at info level.
                HiViewEx.report(HiViewEx.byContent(msg.what + 991911000, null, obj.toString()));
                HandoffUtils.logHandoverInfo("UeBigDataReporter", "Report Ue Event [" + (msg.what + 991911000) + "].");
                return;
            default:
                // A payload that is not a JsonConvertible gives a null obj in this branch.
                obj = msg.obj instanceof JsonConvertible ? ((JsonConvertible) msg.obj).toJson() : null;
                int what = msg.what;
                switch (what) {
                    // The three 907801 ids are reported by JSON, as in the DFX branch. A null obj
                    // is skipped here without any log.
                    case 907801001:
                    case 907801002:
                    case 907801003:
                        if (obj != null) {
                            HiViewEx.report(HiViewEx.byJson(what, obj));
                        }
                        return;
                    // 991911009 and 991911010 are the ids the UE branch would derive from indices
                    // 9 and 10, which have no case there. Here they are sent as content with
                    // ClipBoardReport.context as the second argument.
                    case 991911009:
                    case 991911010:
                        if (obj != null) {
                            HiViewEx.report(HiViewEx.byContent(what, ClipBoardReport.context, obj.toString()));
                        }
                        return;
                    default:
                        // Any other id is logged as unknown, and its payload is dropped.
                        HandoffUtils.logHandoverError("ClipBoardBDReport", "unknown message type:" + msg.what);
                        return;
                }
        }
    }
}
