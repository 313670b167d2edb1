/*
 * Sends clipboard bytes to a peer device and also runs a few small UI callbacks, choosing the work
 * by an integer mode. Mode 0 hands a loaded Typeface to a HandoffUtils kept in a
 * ContentInfoAdapter, and mode 4 applies layout params to a view. Every mode other than 0, 3 and
 * 4, including the 5 set by the byte-array constructor, takes the send path. That path sends
 * payloads under 102400 bytes through a byte session from OnlineDeviceManager. Larger payloads are
 * first written to SuperClipboardManager's cache file and sent through a file session. Any
 * non-zero outcome becomes a ClipboardFailedEntry sent through ClipBoardReport when a clip type is
 * set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.hwddmp.servicebus.IChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ClipboardSendTask implements Runnable {
    /**
     * Selects the branch in run(); the byte-array constructor always sets 5, which takes the send
     * path.
     */
    public final int mode;

    /**
     * On the send path this is an AppProperty whose name field is cast to a Context; in mode 3 it
     * is a SwipeDismissBehavior2.
     */
    public final Object host;

    /**
     * The peer node id on the send path, a View in mode 4 and a ContentInfoAdapter in mode 0.
     */
    public final Object target;

    /**
     * The bytes to send, a Typeface in mode 0, a View in mode 3 or layout params in mode 4.
     */
    public final Object payload;

    public ClipboardSendTask(Object host, Object target, Object payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.payload = payload;
    }

    public ClipboardSendTask(AppProperty appProperty, String nodeId, byte[] data) {
        this.mode = 5;
        this.host = appProperty;
        this.target = nodeId;
        // The array is copied, so changes the caller makes after creating the task do not alter
        // what is sent; a null array throws NullPointerException here.
        this.payload = data.clone();
    }

    @Override
    public final void run() {
        // Modes 0, 3 and 4 return inside the switch (modes 1 and 2, a font-request result hand-off
        // of absent library internals, are left out). Any other mode falls through to the clipboard
        // send path after it.
        switch (this.mode) {
            case 0: {
                ContentInfoAdapter clipTaskRunnable = (ContentInfoAdapter) this.target;
                Typeface typeface = (Typeface) this.payload;
                // The listener is held in the adapter's value field and may be unset, in which
                // case the typeface is dropped.
                HandoffUtils handoffUtils = (HandoffUtils) clipTaskRunnable.value;
                if (handoffUtils != null) {
                    handoffUtils.onTypefaceLoaded(typeface);
                }
                return;
            }
            case 3:
                if ((View) this.payload != null) {
                    ((SwipeDismissBehavior2) this.host).getClass();
                }
                return;
            case 4:
                ((View) this.target).setLayoutParams((ViewGroup.LayoutParams) this.payload);
                return;
            default:
                break;
        }
        // Handoff is marked active before the node id is checked, so even a send that aborts for
        // an empty id counts as activity.
        HandoffLifeManager.getInstance((Context) ((AppProperty) this.host).name).markHandoffActive();
        String str = (String) this.target;
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "[" + Thread.currentThread().getName() + "] mTargetNodeId is empty.");
            return;
        }
        String threadName = Thread.currentThread().getName();
        byte[] value = (byte[]) this.payload;
        HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "[" + threadName + "] sendData,dataLength=" + value.length);
        // 0: sent, 1: session not opened, 2: file not available, 3: send failed
        int i = 2;
        // For example, 50,000 bytes goes straight over a byte session, while 200,000 bytes is
        // first written to the cache file and sent as a file.
        if (value.length < 102400) {
            long startTime = System.currentTimeMillis();
            Session session = OnlineDeviceManager.getInstance().openTargetSession(str, 2);
            int n1 = OnlineDeviceManager.getInstance().getDeviceType(str);
            String deviceName = CommonUtils.maskString(OnlineDeviceManager.getInstance().getDeviceName(str));
            // Times only the session opening plus the device type and name lookups, for the log
            // line.
            long consume = System.currentTimeMillis() - startTime;
            if (session != null) {
                MagicLinkSession magicLinkSession = (MagicLinkSession) session;
                int n = magicLinkSession.sendBytes(value);
                HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "sendBytes: [" + Thread.currentThread().getName() + "]nodeId:" + HandoffUtils.maskNodeId(str) + " ByteSession Success, PeerDeviceName:" + deviceName + ", PeerDevTYpe:" + n1 + ", Spend Time: " + consume + "ms,RouteType:" + HandoffUtils.routeTypeName(magicLinkSession.getRouteType()));
                // A negative return from sendBytes counts as failure code 3; zero or above counts
                // as sent.
                if (n < 0) {
                    HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "sendBytes: [" + Thread.currentThread().getName() + "] send bytes failed, ret = " + n);
                    i = 3;
                } else {
                    i = 0;
                }
            } else {
                HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "sendBytes: [" + Thread.currentThread().getName() + "]nodeId:" + HandoffUtils.maskNodeId(str) + " ByteSession Failed, PeerDeviceName:" + deviceName + ", PeerDevTYpe:" + n1 + ", Spend Time: " + consume);
                i = 1;
            }
        } else {
            String filePath = SuperClipboardManager.getInstance().cacheFilePath;
            if (TextUtils.isEmpty(filePath)) {
                HandoffUtils.logHandoverError("SuperClipboard-FileUtils", "onReceive: savePath is null.");
            } else {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(filePath);
                    fileOutputStream.write(value);
                    HandoffUtils.logHandoverDebug("SuperClipboard-FileUtils");
                } catch (IOException iOException) {
                    HandoffUtils.logHandoverWarn("SuperClipboard-FileUtils", "saveBytesToFile: " + iOException.getMessage());
                    // Clearing the path makes the existence check below fail, so a partly written
                    // cache file is not sent after a write error and the result stays 2.
                    filePath = null;
                } finally {
                    FileUtils.closeQuietly(fileOutputStream);
                }
            }
            HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "sendFile mSendBytes.length=" + value.length);
            HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "[" + Thread.currentThread().getName() + "], sendFile");
            HandoffUtils.logHandoverDebug("SuperClipboard-MagiclinkChannel");
            // A null path becomes an empty path, which does not exist, so both a missing cache
            // path and a failed write end with code 2.
            File file = new File(filePath == null ? "" : filePath);
            if (!file.exists()) {
                HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "sendFile: [" + Thread.currentThread().getName() + "] mFilePath is not exist.");
            } else if (!file.isFile()) {
                HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "sendFile: [" + Thread.currentThread().getName() + "] mFilePath is not a file.");
            } else {
                long startTime2 = System.currentTimeMillis();
                // The file session is opened with the file's size in bytes.
                MagicLinkSession magicLinkSession2 = OnlineDeviceManager.getInstance().openFileSession(str, file.length());
                String deviceName = CommonUtils.maskString(OnlineDeviceManager.getInstance().getDeviceName(str));
                long consume = System.currentTimeMillis() - startTime2;
                if (magicLinkSession2 != null) {
                    HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "sendFile: [" + Thread.currentThread().getName() + "] Open Node:" + HandoffUtils.maskNodeId(str) + " FileSession Success, PeerDeviceName: " + deviceName + ", Spend Time: " + consume + "ms, RouteType:" + HandoffUtils.routeTypeName(magicLinkSession2.getRouteType()));
                    ArrayList<String> fileList = new ArrayList<>();
                    // The channel takes parallel lists: the full path to read from and the bare
                    // file name for the peer.
                    fileList.add(filePath);
                    ArrayList<String> fileNameList = new ArrayList<>();
                    int ret = -1;
                    if (filePath == null) {
                        Log.e("SuperClipboard-FileUtils", "filePath is null!");
                        filePath = "";
                    } else {
                        // Keeps what follows the last backslash or, if there is none, the last
                        // slash; for example /cache/clip.bin becomes clip.bin, and a path with
                        // neither separator is kept whole.
                        int lastIndexOf = filePath.lastIndexOf('\\');
                        if (lastIndexOf == -1) {
                            lastIndexOf = filePath.lastIndexOf('/');
                        }
                        if (lastIndexOf != -1) {
                            int m = lastIndexOf + 1;
                            try {
                                // A trailing separator gives an empty name and no exception,
                                // because substring at the string's length returns an empty
                                // string.
                                filePath = filePath.substring(m);
                            } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                                Log.e("SuperClipboard-FileUtils", "getFileNameByPath: e:" + stringIndexOutOfBoundsException.getMessage());
                            }
                        }
                    }
                    fileNameList.add(filePath);
                    IChannel iChannel = magicLinkSession2.channel;
                    // With no channel, ret stays -1, so the send is reported as failure code 3.
                    if (iChannel == null) {
                        HandoffUtils.logErrorIfEnabled("SessionImpl", "sendFile: channel is null");
                    } else {
                        ret = iChannel.sendFile(fileList, fileNameList);
                    }
                    if (ret < 0) {
                        HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "sendFile: [" + Thread.currentThread().getName() + "] send file failed, ret = " + ret);
                        i = 3;
                    } else {
                        i = 0;
                    }
                } else {
                    HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "sendFile: [" + Thread.currentThread().getName() + "] Open Node:" + HandoffUtils.maskNodeId(str) + " FileSession Failed, PeerDeviceName:" + deviceName + ", Spend Time: " + consume + "ms");
                    i = 1;
                }
            }
        }
        int n = value.length;
        // Only failures are reported, and the peer's device type is looked up again for the
        // report.
        if (i != 0) {
            int n1 = CommonUtils.getDeviceType();
            int channelId = OnlineDeviceManager.getInstance().getDeviceType(str);
            long m = n;
            // Nothing is reported unless ClipBoardReport.clipType is non-empty; that value becomes
            // the entry's app name.
            if (!TextUtils.isEmpty(ClipBoardReport.clipType)) {
                ClipboardFailedEntry clipboardFailedEntry = new ClipboardFailedEntry(1);
                clipboardFailedEntry.mAppName = ClipBoardReport.clipType;
                int entryType = clipboardFailedEntry.mType;
                // Each switch sets the same field in both arms, so the entry's type does not
                // change what is recorded.
                switch (entryType) {
                    case 0:
                        clipboardFailedEntry.mSendDeviceType = n1;
                        break;
                    default:
                        clipboardFailedEntry.mSendDeviceType = n1;
                        break;
                }
                switch (entryType) {
                    case 0:
                        clipboardFailedEntry.mRecvDeviceType = channelId;
                        break;
                    default:
                        clipboardFailedEntry.mRecvDeviceType = channelId;
                        break;
                }
                switch (entryType) {
                    case 0:
                        clipboardFailedEntry.mDataLength = m;
                        break;
                    default:
                        clipboardFailedEntry.mDataLength = m;
                        break;
                }
                switch (entryType) {
                    case 0:
                        clipboardFailedEntry.mErrorCode = i;
                        break;
                    default:
                        clipboardFailedEntry.mErrorCode = i;
                        break;
                }
                ClipBoardReport.sendMessage(907801002, clipboardFailedEntry);
            }
        }
    }
}
