/*
 * Builds suggestion-card request bundles and posts them to a handler on a HandlerThread of its
 * own, and binds to the feedback service by action inside the brain package. The bind flag and the
 * service proxy are written both by callers and by the connection callbacks, so both sit behind
 * lock. On connection, everything gathered in the static pendingEvents list is taken out and
 * reposted as what 3 in its original order. scheduleDisconnect restarts a fixed countdown to a
 * what 2 message, so the unbind fires only once requests stop.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.brain.kitservice.feedback.IKitFeedbackCallback;
import com.hihonor.brain.kitservice.feedback.IKitFeedbackService;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends suggestion card requests to the brain's feedback service. Requests are handled on the
 * client's own thread (HandoffEventHandler type 0: what 1 connect, 2 disconnect, 3 event); a request
 * made while the service is not bound waits in pendingEvents and is sent once it connects. The
 * service is unbound again a while after the last request.
 */
public final class FeedbackClient {
    public static final String SERVICE_PACKAGE = "com.hihonor.brain";

    public static final String SERVICE_ACTION = "com.hihonor.brain.kitservice.feedback.FEEDBACK_SERVICE";

    /**
     * In milliseconds (30 s); each scheduleDisconnect call starts this wait over.
     */
    private static final long DISCONNECT_DELAY = 30000L;

    public static volatile FeedbackClient instance;

    /**
     * Static, so it is shared by every FeedbackClient in the process; copy-on-write lets the
     * connect callback iterate a snapshot while other threads add.
     */
    public static final CopyOnWriteArrayList<FeedbackEvent> pendingEvents = new CopyOnWriteArrayList<>();

    public final Context context;

    /**
     * Guards isBound and feedbackService, which connectService and both connection callbacks
     * write.
     */
    public final Object lock = new Object();

    /**
     * Comes from bindService's return value, so it is already true after a successful bind
     * request, before onServiceConnected runs; a second connectService then does nothing.
     */
    public boolean isBound;

    public IKitFeedbackService feedbackService;

    public final HandlerThread handlerThread;

    public final HandoffEventHandler handler;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HandoffUtils.logHandoverInfo("FeedbackClient", "onServiceConnected");
            synchronized (lock) {
                feedbackService = IKitFeedbackService.Stub.asInterface(service);
                isBound = true;
            }
            // Requests that came while the service was away are sent now, in their order.
            ArrayList<FeedbackEvent> waiting = new ArrayList<>(pendingEvents);
            // Only the snapshot's events are removed, so an event added after the copy stays for
            // the next connection instead of being lost.
            pendingEvents.removeAll(waiting);
            for (FeedbackEvent event : waiting) {
                // Reposted rather than sent here, so each send runs on the handler thread, behind
                // any request already queued there.
                handler.sendMessage(handler.obtainMessage(3, event));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            HandoffUtils.logHandoverWarn("FeedbackClient", "onServiceDisconnected");
            synchronized (lock) {
                // With isBound false again, the next connectService binds anew.
                feedbackService = null;
                isBound = false;
            }
        }
    };

    public FeedbackClient(Context context) {
        this.context = context;
        this.handlerThread = new HandlerThread("FeedbackClientHandlerThread");
        // The thread must be started first: getLooper waits for the looper of a started thread,
        // and the handler needs it.
        this.handlerThread.start();
        this.handler = new HandoffEventHandler(this, this.handlerThread.getLooper(), 0);
    }

    public final void connectService() {
        // A null context binds nothing and leaves isBound as it was.
        if (context == null) {
            HandoffUtils.logHandoverWarn("FeedbackClient", "connectService: context is null");
            return;
        }
        synchronized (lock) {
            if (isBound) {
                return;
            }
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(SERVICE_PACKAGE);
            try {
                isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                HandoffUtils.logHandoverError("FeedbackClient", "connectService: catch SecurityException.");
                // A refused bind counts as not bound, so a later connectService tries again.
                isBound = false;
            }
            HandoffUtils.logHandoverInfo("FeedbackClient", "connectService: bind result " + isBound);
        }
    }

    public final void scheduleDisconnect() {
        // Clearing the queued message first keeps at most one disconnect pending.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, DISCONNECT_DELAY);
    }

    /**
     * Queues the entry: type "00" as a feedback request, any other type as a delete. The result
     * code reaches callback.onResult. Returns false only for a missing entry.
     */
    public final boolean sendFeedback(FeedbackEntry entry, VisibilityPredicate callback) {
        if (entry == null) {
            HandoffUtils.logHandoverError("FeedbackClient", "sendFeedback: entry is null");
            return false;
        }
        Bundle params = new Bundle();
        params.putString("appId", entry.appId);
        params.putString("packageName", entry.packageName);
        params.putLong("createTime", entry.createTime);
        params.putLong("showTime", entry.showTime);
        params.putLong("expireTime", entry.expireTime);
        params.putString("type", entry.type);
        // Without contentJson the bundle has no "content" key.
        if (entry.contentJson != null) {
            params.putString("content", entry.contentJson.toString());
        }
        params.putString("mainTitle", entry.mainTitle);
        params.putString("subTitle", entry.subTitle);
        Bundle callbackBundle = new Bundle();
        // Each request carries its own stub, so every result reaches the callback of that request.
        callbackBundle.putBinder("kit_feedback_callback", new FeedbackResultCallback(this, callback));
        // Comparing from the literal also handles a null type: null or "01" both give
        // "feedback_delete".
        String eventType = "00".equals(entry.type) ? "feedback_req" : "feedback_delete";
        handler.sendMessage(handler.obtainMessage(3, new FeedbackEvent(eventType, params, callbackBundle)));
        return true;
    }

    /**
     * Binder stub for the feedback service's result, handed to it with each request.
     */
    public static class FeedbackResultCallback extends IKitFeedbackCallback.Stub {
        public final VisibilityPredicate callback;

        public FeedbackResultCallback(FeedbackClient manager, VisibilityPredicate callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void onResult(int i) throws RemoteException {
            // A null callback is allowed; the result is then only logged.
            if (callback != null) {
                callback.onResult(i);
            }
            HandoffUtils.log("FeedbackClient", "feedbackCallback end");
        }
    }
}
