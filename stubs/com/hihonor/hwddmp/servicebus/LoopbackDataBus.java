// Stand-in for the device maker's data-bus service ("DdmpDataBusService", IDataBus): an in-process
// loopback bus. Every open joins two channel ends: the caller's end, reporting the peer node as its
// peer device, and an incoming end on the listener of the peer session name, reporting the opener
// (this device for the app's own session, else the node given). Bytes,
// messages and commands sent on one end arrive at the other end's listener; files are copied
// into the receiving listener's receive directory, then raise file-received and file-sent.
// So whatever the app sends to a peer comes back into its own receive path (as the peer would get it).
package com.hihonor.hwddmp.servicebus;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.hwddmp.service.DeviceMonitorService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.LocalBasicInfo;

/**
 * Unlike a bus service in another process, every listener callback here runs on the calling thread
 * and finishes before the open, send or close call returns.
 */
public class LoopbackDataBus extends IDataBus.Stub {
    private static final String TAG = "LoopbackDataBus";

    private final Map<String, IChannelListener> listeners = new HashMap<>();

    private final Map<Long, End> ends = new HashMap<>();

    private final AtomicLong nextChannelId = new AtomicLong(1L);

    private final AtomicInteger nextSendId = new AtomicInteger(0);

    private interface Delivery {
        void run() throws RemoteException;
    }

    /**
     * Calls into a listener the way a binder callback is made: a failure on the listener's side
     * is logged here and does not reach the sender.
     */
    private static void deliver(String what, Delivery delivery) {
        try {
            delivery.run();
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "listener failed in " + what, e);
        }
    }

    @Override
    public int addChannelListener(String sessionName, String peerSessionName, IChannelListener listener) {
        if (TextUtils.isEmpty(sessionName) || listener == null) {
            return -1;
        }
        synchronized (this) {
            listeners.put(sessionName, listener);
        }
        Log.i(TAG, "listener added for " + sessionName);
        return 0;
    }

    /**
     * Registers with the version given in param's "VERSION" and returns that version (> 0), so the
     * caller knows the versioned registration took. A param without a version returns 0.
     */
    @Override
    public int addChannelListenerNew(String sessionName, String peerSessionName, String param,
            IChannelListener listener) {
        int version;
        try {
            version = new JSONObject(param).optInt("VERSION", 0);
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
        if (version <= 0) {
            return 0;
        }
        int ret = addChannelListener(sessionName, peerSessionName, listener);
        return ret < 0 ? ret : version;
    }

    @Override
    public long openChannelExST(String sessionName, String peerSessionName, String peerDeviceId, String groupId,
            SessionAttribute attribute) {
        if (TextUtils.isEmpty(sessionName) || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId) || attribute == null) {
            return -1L;
        }
        IChannelListener mine;
        IChannelListener theirs;
        synchronized (this) {
            mine = listeners.get(sessionName);
            theirs = listeners.get(peerSessionName);
        }
        if (mine == null || theirs == null) {
            Log.e(TAG, "openChannel: no session server for " + (mine == null ? sessionName : peerSessionName));
            return -1L;
        }
        int routeType = 1;
        int[] routes = attribute.getAttribute(1);
        if (routes != null && routes.length > 0 && routes[0] >= 1 && routes[0] <= 4) {
            routeType = routes[0];
        }
        String group = groupId == null ? "" : groupId;
        End client = new End(nextChannelId.getAndIncrement(), sessionName, peerSessionName, peerDeviceId, group,
                routeType, false, attribute.getType(), mine);
        // An open of a session by its own name reaches that session on the peer, whose bus reports
        // the opener (this device) as the incoming end's peer, as a real bus does; an open from
        // another session name (a party acting as the peer) reports the peer node given.
        String opener = peerDeviceId;
        LocalBasicInfo local = DeviceMonitorService.getMonitor().getLocalBasicInfo();
        if (sessionName.equals(peerSessionName) && local != null) {
            opener = local.nodeId;
        }
        End server = new End(nextChannelId.getAndIncrement(), peerSessionName, sessionName, opener, group,
                routeType, true, attribute.getType(), theirs);
        client.partner = server;
        server.partner = client;
        synchronized (this) {
            ends.put(client.id, client);
            ends.put(server.id, server);
        }
        Log.i(TAG, "open " + client + " <-> " + server);
        deliver("onChannelOpened", () -> theirs.onChannelOpened(server));
        deliver("onChannelOpened", () -> mine.onChannelOpened(client));
        return client.id;
    }

    /**
     * Drops the session's listener and closes every channel end it had; the other ends hear of it.
     */
    @Override
    public int unbindRemoteService(String sessionName) {
        IChannelListener removed;
        List<End> owned = new ArrayList<>();
        synchronized (this) {
            removed = listeners.remove(sessionName);
            if (removed == null) {
                return -1;
            }
            for (End end : ends.values()) {
                if (end.listener == removed) {
                    owned.add(end);
                }
            }
        }
        for (End end : owned) {
            end.close(false);
        }
        return 0;
    }

    private synchronized End find(long channelId) {
        return ends.get(channelId);
    }

    @Override
    public long[] getConnectionStatus(long channelId, boolean forceGet) {
        End end = find(channelId);
        if (end == null) {
            return new long[0];
        }
        return new long[] {end.isAlive() ? 1L : 0L, end.routeType};
    }

    @Override
    public int sendFile(long channelId, String path, String fileName, int fileType) {
        End end = find(channelId);
        if (end == null || path == null) {
            return -1;
        }
        String name = TextUtils.isEmpty(fileName) ? new File(path).getName() : fileName;
        return end.sendFile(Collections.singletonList(path), Collections.singletonList(name));
    }

    @Override
    public int sendFiles(long channelId, List<String> paths, List<String> fileNames) {
        End end = find(channelId);
        if (end == null || paths == null) {
            return -1;
        }
        List<String> names = fileNames;
        if (names == null) {
            names = new ArrayList<>();
            for (String path : paths) {
                names.add(new File(path).getName());
            }
        }
        return end.sendFile(paths, names);
    }

    /**
     * In one process the files are read by path; the descriptors are not needed.
     */
    @Override
    public int sendFilesWithFd(long channelId, List paths, List fileNames, int fileType, ArrayList fds) {
        return sendFiles(channelId, (List<String>) paths, (List<String>) fileNames);
    }

    @Override
    public int sendMessage(long channelId, byte[] msg, int priority) {
        End end = find(channelId);
        return end == null ? -1 : end.sendMessage(msg);
    }

    @Override
    public int sendMessageExMLink(long channelId, MLCharacteristic characteristic, byte[] msg, int priority) {
        End end = find(channelId);
        return end == null ? -1 : end.sendMessage(msg);
    }

    @Override
    public int sendNstackxMessage(long channelId, StubMessage msg) {
        End end = find(channelId);
        return end == null || msg == null ? -1 : end.sendMessage(msg.data);
    }

    @Override
    public int sendProxyMessageEx(long channelId, StubMessage msg, int priority) {
        End end = find(channelId);
        return end == null || msg == null ? -1 : end.sendMessage(msg.data);
    }

    /**
     * Streams from a descriptor are not carried by the loopback bus.
     */
    @Override
    public int sendStreamMessage(long channelId, long fd) {
        Log.w(TAG, "sendStreamMessage: streams are not carried over loopback");
        return -1;
    }

    @Override
    public int setNstackxChannelLeaseTime(long channelId, int leaseTime) {
        End end = find(channelId);
        return end == null ? -1 : end.setChannelLeaseTime(leaseTime);
    }

    @Override
    public int nstackxLeaseSeconds(long channelId, int seconds) {
        End end = find(channelId);
        if (end == null || seconds <= 0) {
            return -1;
        }
        end.leaseSeconds = seconds;
        return 0;
    }

    /**
     * One end of a loopback channel.
     */
    private final class End implements IChannel {
        final long id;
        final String myBusName;
        final String peerBusName;
        final String peerDeviceId;
        final String groupId;
        final int routeType;
        final boolean serverSide;
        final int sessionType;
        final IChannelListener listener;
        End partner;
        volatile boolean alive = true;
        volatile boolean enabled = true;
        volatile int leaseSeconds;

        End(long id, String myBusName, String peerBusName, String peerDeviceId, String groupId, int routeType,
                boolean serverSide, int sessionType, IChannelListener listener) {
            this.id = id;
            this.myBusName = myBusName;
            this.peerBusName = peerBusName;
            this.peerDeviceId = peerDeviceId;
            this.groupId = groupId;
            this.routeType = routeType;
            this.serverSide = serverSide;
            this.sessionType = sessionType;
            this.listener = listener;
        }

        private boolean usable() {
            return alive && enabled && partner != null && partner.alive;
        }

        @Override
        public long getChannelId() {
            return id;
        }

        @Override
        public String getMyBusName() {
            return myBusName;
        }

        @Override
        public String getPeerBusName() {
            return peerBusName;
        }

        @Override
        public String getPeerDeviceId() {
            return peerDeviceId;
        }

        @Override
        public String getGroupId() {
            return groupId;
        }

        @Override
        public int getRouteType() {
            return routeType;
        }

        @Override
        public boolean isAlive() {
            return alive;
        }

        @Override
        public boolean isForST() {
            return true;
        }

        @Override
        public boolean isServerSide() {
            return serverSide;
        }

        @Override
        public synchronized int disable() {
            if (!enabled) {
                return -1;
            }
            enabled = false;
            return 0;
        }

        @Override
        public int close(boolean fromLow) {
            End other;
            synchronized (LoopbackDataBus.this) {
                if (!alive) {
                    return -1;
                }
                alive = false;
                ends.remove(id);
                other = partner;
                if (other != null && other.alive) {
                    other.alive = false;
                    ends.remove(other.id);
                } else {
                    other = null;
                }
            }
            Log.i(TAG, "close " + this);
            if (other != null) {
                End closed = other;
                deliver("onChannelClosed", () -> closed.listener.onChannelClosed(closed.id));
            }
            return 0;
        }

        @Override
        public int sendBytes(byte[] data) {
            if (data == null || !usable()) {
                return -1;
            }
            byte[] copy = data.clone();
            End other = partner;
            deliver("onBytesReceived", () -> other.listener.onBytesReceived(other.id, copy));
            return nextSendId.getAndIncrement();
        }

        int sendMessage(byte[] data) {
            if (data == null || !usable()) {
                return -1;
            }
            byte[] copy = data.clone();
            End other = partner;
            deliver("onMessageReceived", () -> other.listener.onMessageReceived(other.id, copy));
            return 0;
        }

        @Override
        public int sendCommand(byte[] data) {
            if (data == null || !usable()) {
                return -1;
            }
            byte[] copy = data.clone();
            End other = partner;
            deliver("onCommandReceived", () -> other.listener.onCommandReceived(other.id, copy));
            return nextSendId.getAndIncrement();
        }

        /**
         * Copies each file into the peer's receive directory under its name (a name that would
         * leave that directory is refused), then tells the peer what arrived and this side what
         * was sent.
         */
        @Override
        public int sendFile(List<String> paths, List<String> names) {
            if (paths == null || paths.isEmpty() || names == null || names.size() != paths.size() || !usable()) {
                return -1;
            }
            End other = partner;
            String recvPath;
            try {
                recvPath = other.listener.getRecvPath();
            } catch (RemoteException e) {
                recvPath = null;
            }
            if (TextUtils.isEmpty(recvPath)) {
                Log.e(TAG, "sendFile: peer has no receive directory");
                return -1;
            }
            try {
                File dir = new File(recvPath).getCanonicalFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    Log.e(TAG, "sendFile: cannot create " + dir);
                    return -1;
                }
                for (int i = 0; i < paths.size(); i++) {
                    File target = new File(dir, names.get(i)).getCanonicalFile();
                    if (!dir.equals(target.getParentFile())) {
                        Log.e(TAG, "sendFile: name leaves the receive directory: " + names.get(i));
                        return -1;
                    }
                    Files.copy(new File(paths.get(i)).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                Log.e(TAG, "sendFile: copy failed: " + e.getMessage());
                return -1;
            }
            List<String> sentNames = new ArrayList<>(names);
            List<String> sentPaths = new ArrayList<>(paths);
            deliver("onFileReceived", () -> other.listener.onFileReceived(other.id, sentNames));
            deliver("onFileSent", () -> listener.onFileSent(id, sentPaths));
            return nextSendId.getAndIncrement();
        }

        @Override
        public int setChannelLeaseTime(int minutes) {
            if (minutes < 1 || minutes > 10 || !alive) {
                return -1;
            }
            leaseSeconds = minutes * 60;
            return 0;
        }

        @Override
        public String toString() {
            return "Channel[" + id + (serverSide ? " in" : " out") + " type=" + sessionType + " route=" + routeType
                    + (alive ? "" : " closed") + "]";
        }
    }
}
