package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.handoff.common.MagicLinkDelegate;

import java.util.List;

/**
 * MagicLinkDelegate's listener for the device monitor service and for its session server (one
 * instance each). It learns when the monitor service is lost, when sessions open and close, and
 * when files finish sending or arrive; file events run as MagicLinkFileTask on the TaskDispatcher
 * thread, after any bytes that came before them on a session (such as the file-info message).
 */
public final class DeathCallback implements SessionListener {
    private static final String TAG = "MagicLinkDelegate";

    /**
     * Delay before rebinding the device monitor service once it is lost.
     */
    private static final long REBIND_DELAY_MS = 5000L;

    public final MagicLinkDelegate magicLinkDelegate;

    public DeathCallback(MagicLinkDelegate magicLinkDelegate) {
        this.magicLinkDelegate = magicLinkDelegate;
    }

    /**
     * The device monitor service disconnected or died: the delegate is no longer ready, and a
     * rebind (handler message 2) is queued. A reconnect removes the queued rebind.
     */
    public final void onServiceDisconnected() {
        HandoffUtils.logHandoverWarn(TAG, "DeviceManager onServiceDisconnected");
        magicLinkDelegate.ready = false;
        Handler handler = magicLinkDelegate.handler;
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        handler.sendEmptyMessageDelayed(2, REBIND_DELAY_MS);
    }

    /**
     * A peer opened a session to this device. Its bytes reach the receive path through the
     * session itself, so nothing is kept here.
     */
    public final void onSessionOpened(Session session) {
        HandoffUtils.logHandoverInfo(TAG, "onSessionOpened: " + session);
    }

    /**
     * A session whose channel has already gone (the peer or the data bus closed it) is dropped from
     * the peer's DeviceSessions entry, so the next send opens a new one instead of reusing it. A
     * session this side is closing still has its channel here; DeviceSessions drops that one
     * itself.
     */
    public final void onSessionClosed(Session session) {
        HandoffUtils.logHandoverInfo(TAG, "onSessionClosed: " + session);
        if (!(session instanceof MagicLinkSession)) {
            return;
        }
        MagicLinkSession closed = (MagicLinkSession) session;
        String peerDeviceId = closed.getPeerDeviceId();
        // A session a peer opened (type 0) is never kept in DeviceSessions.
        if (TextUtils.isEmpty(peerDeviceId) || closed.status == 0 || !closed.isClosed()) {
            return;
        }
        OnlineDeviceManager onlineDeviceManager = OnlineDeviceManager.getInstance();
        synchronized (OnlineDeviceManager.LOCK) {
            for (DeviceSessions deviceSessions : (List<DeviceSessions>) onlineDeviceManager.sessionManagers) {
                if (peerDeviceId.equals(deviceSessions.nodeId) && deviceSessions.getSession(closed.status) == session) {
                    deviceSessions.removeSession(closed.status);
                    return;
                }
            }
        }
    }

    /**
     * The files went out over the session (type 0: finished send).
     */
    public final void onFileSent(Session session, List<String> filePaths) {
        TaskDispatcher.getInstance().execute(new MagicLinkFileTask(this, filePaths, session, 0));
    }

    /**
     * Files arrived over the session into the receive directory (type 1: received file).
     */
    public final void onFileReceived(Session session, List<String> fileNames) {
        TaskDispatcher.getInstance().execute(new MagicLinkFileTask(this, fileNames, session, 1));
    }
}
