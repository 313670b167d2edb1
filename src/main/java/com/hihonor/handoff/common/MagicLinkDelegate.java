/*
 * Connects this process to a bound device monitor service and a session server. It binds the
 * service once, sends raw broadcast bytes through it, receives broadcast data and forwards
 * clipboard messages, and sends handoff data for each package. sendHandoffData(String, JSONObject)
 * sends at once only when sessionServerReady and the profile manager's profileReady are both true.
 * Otherwise it queues the object in pendingData under LOCK and registers profileCallback, and
 * sendPendingData later drains the queue. getInstance lazily creates and returns a shared
 * instance, and the constructor starts a dedicated handler thread.
 */
package com.hihonor.handoff.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.hwddmp.client.DeviceMonitorClient;
import com.hihonor.hwddmp.service.IDeviceMonitorService;
import com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeathCallback;
import unnamed.HandoffEventHandler;
import unnamed.HandoffLifeManager;
import unnamed.HandoffSendDelegate;
import unnamed.HandoffUtils;
import unnamed.MultiTypeHolder;
import unnamed.LocalBasicInfo;
import unnamed.ProfileCallback;
import unnamed.ProfileManager;
import unnamed.BroadcastDispatcher;
import unnamed.ContinuityMsg;
import unnamed.SuperClipboardManager;
import unnamed.StringUtils;

public final class MagicLinkDelegate {
    private static final String TAG = "MagicLinkDelegate";

    /**
     * Guards pendingData. sendPendingData holds it while copying and clearing the queue, and
     * sendHandoffData(String, JSONObject) holds it while adding and trimming.
     */
    public static final Object LOCK = new Object();

    public static volatile MagicLinkDelegate sInstance;

    public final Context context;

    /**
     * Set by init right after bindService is called, so later init calls skip the binding.
     */
    public boolean initialized = false;

    public DeviceMonitorClient deviceClient;

    public boolean ready;

    /**
     * Set true only by initSessionServer after createSessionServer returns 0. Nothing in this
     * class resets it.
     */
    public boolean sessionServerReady = false;

    /**
     * Queue of payloads waiting for readiness, kept in insertion order so iteration yields the
     * oldest first. sendHandoffData(String, JSONObject) caps it at 6 entries.
     */
    public final LinkedHashSet<JSONObject> pendingData = new LinkedHashSet<>();

    /**
     * The last payload for which sendBroadcast got a -2 result. Any other result clears it, and
     * onEnable resends it when it is non-null.
     */
    public byte[] mPendingBroadcast = null;

    public boolean mediaMountedReceiverRegistered = false;

    public HandlerThread mHandlerThread;

    public HandoffEventHandler handler;

    public final DeathCallback deviceListener = new DeathCallback(this);

    public final MultiTypeHolder deviceEventListener = new MultiTypeHolder(this);

    public final DeathCallback sessionCallback = new DeathCallback(this);

    public final ProfileCallback profileCallback = new ProfileCallback(this);

    public final BroadcastDispatcher mediaMountedReceiver = new BroadcastDispatcher(0, this);

    /**
     * Receives broadcast callbacks from the device monitor service: onDataReceived handles
     * incoming payloads and onEnable retries the held broadcast.
     */
    public final ISuperBroadcastListener broadcastListener = new ISuperBroadcastListener.Stub() {
        @Override
        public void onDataReceived(byte[] bytes, String nodeId) throws RemoteException {
            // mark also when data received
            HandoffLifeManager.getInstance(context).markHandoffActive();
            HandoffUtils.logHandoverInfo(TAG, "super broadcast data received");
            try {
                // The bytes are decoded as UTF-8 and parsed as JSON. A missing or non-integer "t"
                // field throws JSONException, which is only logged.
                String recStr = new String(bytes, "utf-8");
                if (TextUtils.isEmpty(recStr)) {
                    HandoffUtils.logHandoverError(TAG,
                            "onMessageReceived: recStr is null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(recStr);
                int transType = jsonObject.getInt("t");
                // Only type 1 is handled: the full JSON text and the sender's nodeId are wrapped
                // in a ContinuityMsg and passed to the clipboard manager. Other types are dropped
                // silently.
                if (transType == 1) {
                    ContinuityMsg msg = new ContinuityMsg();
                    msg.nodeId = nodeId;
                    msg.dataContent = jsonObject.toString();
                    SuperClipboardManager.getInstance().onCopyEventReceivedOnSink(msg, 1);
                }
            } catch (UnsupportedEncodingException e) {
                HandoffUtils.logHandoverError(TAG,
                        "onMessageReceived, UnsupportedEncodingException");
            } catch (JSONException e) {
                HandoffUtils.logHandoverError(TAG,
                        "onMessageReceived, JSONException");
            }
        }

        @Override
        public void onEnable() throws RemoteException {
            HandoffUtils.logHandoverInfo(TAG,
                    "super broadcast onEnable,retry send");
            // A null payload means the last sendBroadcast did not end with -2, so there is nothing
            // to resend. The resend goes through sendBroadcast, which again keeps or clears the
            // payload according to its result.
            if (mPendingBroadcast != null) {
                sendBroadcast(mPendingBroadcast);
            }
        }
    };

    /**
     * Starts a dedicated HandlerThread at construction. The handler runs on that thread's looper,
     * so work posted to it is serialized on that thread.
     */
    public MagicLinkDelegate(Context context) {
        this.context = context;
        mHandlerThread = new HandlerThread("handler-thread");
        mHandlerThread.start();
        handler = new HandoffEventHandler(this, mHandlerThread.getLooper(), 3);
    }

    /**
     * Class-level synchronization makes the lazy creation happen once. The context passed on later
     * calls is ignored.
     */
    public static synchronized MagicLinkDelegate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MagicLinkDelegate(context);
        }
        return sInstance;
    }

    /**
     * Receiver registration runs before the initialized check, so every call retries it until it
     * succeeds. The service binding below happens at most once.
     */
    public final void init() {
        // register Media Mounted Receiver
        registerMediaMountedReceiver();

        if (initialized) {
            HandoffUtils.logHandoverInfo(TAG, "MagicLinkDelegate has init.");
            return;
        }
        HandoffUtils.logHandoverInfo(TAG, "MagicLinkDelegate init.");
        // The client is created with deviceListener. Binding uses the client's own context and
        // connection to reach the service in the given package with BIND_AUTO_CREATE.
        deviceClient = new DeviceMonitorClient(context, deviceListener);

        // bind the device monitor service
        Intent intent = new Intent("com.hihonor.hwddmp.DeviceMonitorService");
        Context bindContext = deviceClient.context;
        HandoffUtils.checkContext(bindContext);
        intent.setPackage("com.hihonor.nearby");
        bindContext.bindService(intent, deviceClient.connection, Context.BIND_AUTO_CREATE);
        initialized = true;
    }

    /**
     * Returns -1 for null bytes, -100 when the service is not bound yet or the remote call throws,
     * -8 when the package check fails, and otherwise the service's own result. Each call first
     * marks handoff active.
     */
    public final int sendBroadcast(byte[] bytes) {
        HandoffUtils.logHandoverDebug(TAG);

        HandoffLifeManager.getInstance(context).markHandoffActive();

        DeviceMonitorClient deviceManager = deviceClient;
        int ret;
        if (bytes == null) {
            HandoffUtils.logError("DeviceManager", "sendBroadcastMsg: args error");
            ret = -1;
        } else {
            IDeviceMonitorService service = deviceManager == null ? null : deviceManager.getService();
            if (service == null) {
                HandoffUtils.logWarn("DeviceManager", "sendBroadcastMsg: not ready");
                ret = -100;
            } else if (!DeviceMonitorClient.checkPackageName()) {
                HandoffUtils.logError("DeviceManager", "sendBroadcastMsg: checkPkgNameValid failed!");
                ret = -8;
            } else {
                // Clears the caller's binder identity so the remote call is made with this
                // process's identity, then restores it afterwards.
                long identity = Binder.clearCallingIdentity();
                try {
                    ret = service.sendBroadcastMsg("com.hihonor.handoff", bytes);
                } catch (RemoteException e) {
                    HandoffUtils.logError("DeviceManager",
                            StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
                    ret = -100;
                }
                Binder.restoreCallingIdentity(identity);
            }
        }
        HandoffUtils.logHandoverDebug(TAG);

        // save the data for next time
        if (ret == -2) {
            mPendingBroadcast = bytes;
        } else {
            mPendingBroadcast = null;
        }

        return ret;
    }

    /**
     * Parses msg, splits it with HandoffUtils.toJsonList and sends each piece for the package in
     * order. Returns -1 on empty input, a parse failure or no pieces, and otherwise only the last
     * send's result. For example, with three pieces whose sends return 0, -1 and 0, the method
     * returns 0.
     */
    public final int sendHandoffData(String packageName, String msg) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(msg)) {
            HandoffUtils.logHandoverError(TAG,
                    "sendHandoffData: param is null.");
            return -1;
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);
            ArrayList<JSONObject> jsonList = HandoffUtils.toJsonList(jsonObject);
            if (jsonList.size() <= 0) {
                HandoffUtils.logHandoverError(TAG,
                        "sendHandoffData: jsonList is null.");
                return -1;
            }
            int ret = -1;
            HandoffUtils.logHandoverInfo(TAG,
                    "sendHandoffData: packageName:" + packageName);
            for (int i = 0; i < jsonList.size(); i++) {
                JSONObject sendJson = jsonList.get(i);
                ret = HandoffSendDelegate.getInstance(context).
                        sendHandoffPara(packageName, sendJson);
            }
            return ret;
        } catch (JSONException e) {
            HandoffUtils.logHandoverError(TAG,
                    "sendHandoffData: catch JSONException.");
            return -1;
        }
    }


    /**
     * Returns "" until init has created deviceClient, or when no basic info is available.
     */
    public final String getLocalNodeId() {
        if (deviceClient == null) {
            HandoffUtils.logHandoverError(TAG,
                    "getLocalNodeId: mDeviceManager is null.");
            return "";
        }
        LocalBasicInfo basicInfo = deviceClient.getBasicInfo();
        if (basicInfo == null) {
            HandoffUtils.logHandoverError(TAG,
                    "getLocalNodeId: NodeBasicInfo is null.");
            return "";
        }
        return basicInfo.nodeId;
    }

    /**
     * Same lookup as getLocalNodeId but yields the device name, returning "" in the same two
     * cases.
     */
    public final String getLocalDeviceName() {
        if (deviceClient == null) {
            HandoffUtils.logHandoverError(TAG,
                    "getLocalDeviceName: mDeviceManager is null.");
            return "";
        }
        LocalBasicInfo basicInfo = deviceClient.getBasicInfo();
        if (basicInfo == null) {
            HandoffUtils.logHandoverError(TAG,
                    "getLocalDeviceName: NodeBasicInfo is null.");
            return "";
        }
        return basicInfo.deviceName;
    }

    /**
     * Does nothing once ready. On failure it releases and retries once; 0 means success. If both
     * attempts fail, the ready flag stays false and sendHandoffData(String, JSONObject) keeps queuing.
     */
    public static void initSessionServer(MagicLinkDelegate magicLinkDelegate,
                                          DeathCallback sessionDeathCallBack) {
        if (magicLinkDelegate.sessionServerReady) {
            HandoffUtils.logHandoverInfo(TAG,
                    "initSessionServer: SessionServer has created.");
            return;
        }

        // Without a receive directory path no server is created and the ready flag is left
        // unchanged, so a later call tries again.
        String recDirPath = HandoffUtils.getContinuityReceiveDirPath(magicLinkDelegate.context);
        if (TextUtils.isEmpty(recDirPath)) {
            HandoffUtils.logHandoverError(TAG,
                    "initSessionServer: recDirPath is null");
            return;
        }
        int result = HandoffUtils.createSessionServer(sessionDeathCallBack,
                recDirPath);
        if (result == 0) {
            HandoffUtils.logHandoverInfo(TAG,
                    "initSessionServer: Create SessionServer Success.");
            magicLinkDelegate.sessionServerReady = true;
            return;
        }

        // release and retry once if not success
        HandoffUtils.releaseSessionServer();
        result = HandoffUtils.createSessionServer(sessionDeathCallBack,
                recDirPath);
        if (result == 0) {
            HandoffUtils.logHandoverInfo(TAG,
                    "initSessionServer: Retry Create SessionServer Success.");
            magicLinkDelegate.sessionServerReady = true;
        } else {
            HandoffUtils.logHandoverError(TAG,
                    "initSessionServer: Retry Create SessionServer Failed, result = " + result);
        }
    }

    /**
     * Sends the data queued while MagicLink or Profile was not ready.
     */
    public static void sendPendingData(MagicLinkDelegate magicLinkDelegate) {
        // Both gates must hold: the session server must be ready, and profileReady, read under the
        // profile manager's monitor, must be true. Otherwise the queue is left untouched for a
        // later call.
        if (!magicLinkDelegate.sessionServerReady) {
            HandoffUtils.logHandoverWarn(TAG,
                    "sendPendingData: MagicLink is not ready.");
            return;
        }
        ProfileManager profileManager = ProfileManager.getInstance(magicLinkDelegate.context);
        boolean isProfileReady;
        synchronized (profileManager) {
            isProfileReady = profileManager.profileReady;
        }
        if (!isProfileReady) {
            HandoffUtils.logHandoverWarn(TAG,
                    "sendPendingData: Profile is not ready.");
            return;
        }

        // Entries are deep-copied through a toString round trip and the queue is cleared under
        // LOCK. Sending then runs outside the lock, so sendHandoffData(String, JSONObject) is not blocked during the
        // sends and sleeps.
        ArrayList<JSONObject> list = new ArrayList<>();
        synchronized (LOCK) {
            try {
                if (magicLinkDelegate.pendingData.isEmpty()) {
                    return;
                }
                for (JSONObject jsonObject : magicLinkDelegate.pendingData) {
                    if (jsonObject != null) {
                        list.add(new JSONObject(jsonObject.toString()));
                    }
                }
                magicLinkDelegate.pendingData.clear();
            } catch (JSONException e) {
                HandoffUtils.logHandoverError(TAG,
                        "sendPendingData: catch JSONException.");
                magicLinkDelegate.pendingData.clear();
                return;
            }
        }

        // Entries without a packageName key or with an empty value are skipped. Each remaining
        // entry goes through sendHandoffData(String, String), which does not check readiness,
        // followed by a 50 ms pause. An interrupted sleep is logged and the loop continues.
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = list.get(i);
            if (jsonObject == null || !jsonObject.has("packageName")) {
                HandoffUtils.logHandoverWarn(TAG,
                        "sendPendingData: jsonObject not has packageName info.");
                continue;
            }

            try {
                String packageName = jsonObject.getString("packageName");
                String serviceInfo = jsonObject.toString();
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(serviceInfo)) {
                    HandoffUtils.logHandoverWarn(TAG,
                            "sendPendingData: param is null.");
                    continue;
                }

                HandoffUtils.logHandoverInfo(TAG,
                        "sendPendingData: send data of " + packageName);
                magicLinkDelegate.sendHandoffData(packageName, serviceInfo);

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    HandoffUtils.logHandoverError(TAG,
                            "sendPendingData: catch InterruptedException.");
                }
            } catch (JSONException e) {
                HandoffUtils.logHandoverError(TAG,
                        "sendPendingData: catch JSONException.");
            }
        }
    }

    /**
     * Registers the media mounted receiver.
     */
    void registerMediaMountedReceiver() {
        // Returns early once registered. The flag is set only after registerReceiver succeeds, so
        // a null context or a SecurityException leaves it false and the next init call retries.
        if (mediaMountedReceiverRegistered) {
            HandoffUtils.logHandoverWarn(TAG,
                    "registerMediaMountedReceiver: has registered.");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme(ContentResolver.SCHEME_FILE);
        if (context == null) {
            return;
        }
        try {
            // RECEIVER_EXPORTED lets the system's media-mounted broadcast reach
            // mediaMountedReceiver. The filter also requires the file data scheme, so only intents
            // with a file URI match.
            context.registerReceiver(mediaMountedReceiver, filter, Context.RECEIVER_EXPORTED);
            HandoffUtils.logHandoverInfo(TAG,
                    "registerMediaMountedReceiver: register Broadcast.");
        } catch (SecurityException e) {
            HandoffUtils.logHandoverError(TAG,
                    "registerMediaMountedReceiver: catch SecurityException.");
            return;
        }
        mediaMountedReceiverRegistered = true;
    }

    /**
     * Sends the data now, or queues it until MagicLink and Profile are ready.
     */
    public final void sendHandoffData(String packageName, JSONObject serviceInfo) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError(TAG,
                    "sendPara: param is null.");
            return;
        }

        // On the ready path the object is converted to a string and sent at once, and the method
        // returns without queuing.
        if (sessionServerReady) {
            ProfileManager readyManager = ProfileManager.getInstance(context);
            boolean isProfileReady;
            synchronized (readyManager) {
                isProfileReady = readyManager.profileReady;
            }
            if (isProfileReady) {
                // jsonObject.toString() for handle json array
                sendHandoffData(packageName, serviceInfo.toString());
                return;
            }
        }
        HandoffUtils.logHandoverWarn(TAG,
                "sendPara: MagicLink or Profile has not ready.");
        // Registers profileCallback as a profile observer under the manager's monitor, then queues
        // the object under LOCK. The two locks are taken one after the other and never nested.
        ProfileManager profileManager = ProfileManager.getInstance(context);
        ProfileCallback profileCallBack = profileCallback;
        synchronized (profileManager) {
            if (profileCallBack != null) {
                profileManager.mProfileObservers.add(profileCallBack);
            }
        }

        synchronized (LOCK) {
            pendingData.add(serviceInfo);

            // keep only the 6 most recent entries
            int overSize = pendingData.size() - 6;
            // Trims from the front, so the oldest entries are removed first. Example: with 8
            // entries overSize is 2, the loop collects the first two, and removing them leaves the
            // 6 newest.
            if (overSize > 0) {
                ArrayList<JSONObject> removeList = new ArrayList<>();
                for (JSONObject data : pendingData) {
                    removeList.add(data);
                    overSize--;
                    if (overSize <= 0) {
                        break;
                    }
                }
                for (JSONObject jsonObj : removeList) {
                    pendingData.remove(jsonObj);
                }
            }
        }
    }
}
