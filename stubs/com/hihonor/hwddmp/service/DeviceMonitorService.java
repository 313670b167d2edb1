// Stand-in for the device maker's device-monitor service (bound by action
// com.hihonor.hwddmp.DeviceMonitorService in package com.hihonor.nearby). Its binder reports the
// local node, keeps the device listeners and the per-package super-broadcast listener, and hands a
// broadcast a package sends to that package's listener once for each peer node, as coming from it.
package com.hihonor.hwddmp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceInfo;
import unnamed.LocalBasicInfo;

public class DeviceMonitorService extends Service {
    private static final String TAG = "DeviceMonitorService";

    private static final Monitor MONITOR = new Monitor();

    /**
     * The process-wide monitor binder, to set the local node and the peers and to hand to a bind.
     */
    public static Monitor getMonitor() {
        return MONITOR;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return MONITOR;
    }

    private interface Delivery {
        void run() throws RemoteException;
    }

    private static void deliver(String what, Delivery delivery) {
        try {
            delivery.run();
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "listener failed in " + what, e);
        }
    }

    public static final class Monitor extends IDeviceMonitorService.Stub {
        private String localNodeId;

        private String localDeviceName;

        private final Map<String, String> peers = new LinkedHashMap<>();

        private final Map<String, ISuperBroadcastListener> broadcastListeners = new HashMap<>();

        private final List<IDeviceListener> deviceListeners = new ArrayList<>();

        private final List<IDeviceChangeListener> changeListeners = new ArrayList<>();

        public synchronized void setLocalDevice(String nodeId, String deviceName) {
            localNodeId = nodeId;
            localDeviceName = deviceName;
        }

        /**
         * Null until the local node is known.
         */
        @Override
        public synchronized LocalBasicInfo getLocalBasicInfo() {
            if (localNodeId == null) {
                return null;
            }
            LocalBasicInfo info = new LocalBasicInfo();
            info.nodeId = localNodeId;
            info.deviceName = localDeviceName;
            return info;
        }

        /**
         * -2 while the package has no broadcast listener (broadcast not enabled for it); otherwise
         * the payload reaches that listener once per peer node and 0 is returned.
         */
        @Override
        public int sendBroadcastMsg(String packageName, byte[] msg) {
            ISuperBroadcastListener listener;
            List<String> peerIds;
            synchronized (this) {
                listener = broadcastListeners.get(packageName);
                peerIds = new ArrayList<>(peers.keySet());
            }
            if (msg == null) {
                return -1;
            }
            if (listener == null) {
                return -2;
            }
            for (String peerId : peerIds) {
                byte[] copy = msg.clone();
                deliver("onDataReceived", () -> listener.onDataReceived(copy, peerId));
            }
            return 0;
        }

        @Override
        public int setBroadcastListener(String packageName, ISuperBroadcastListener listener) {
            if (packageName == null || listener == null) {
                return -1;
            }
            synchronized (this) {
                broadcastListeners.put(packageName, listener);
            }
            deliver("onEnable", listener::onEnable);
            return 0;
        }

        @Override
        public synchronized int addDeviceChangeListener(IDeviceListener listener) {
            if (listener == null) {
                return -1;
            }
            if (!deviceListeners.contains(listener)) {
                deviceListeners.add(listener);
            }
            return 0;
        }

        @Override
        public int addDeviceChangeListenerPassive(IDeviceListener listener) {
            return addDeviceChangeListener(listener);
        }

        @Override
        public synchronized int removeDeviceChangeListener(IDeviceListener listener) {
            return deviceListeners.remove(listener) ? 0 : -1;
        }

        @Override
        public synchronized int addOnDeviceChangeListener(IDeviceChangeListener listener) {
            if (listener == null) {
                return -1;
            }
            if (!changeListeners.contains(listener)) {
                changeListeners.add(listener);
            }
            return 0;
        }

        @Override
        public int addOnDeviceChangeListenerPassive(IDeviceChangeListener listener) {
            return addOnDeviceChangeListener(listener);
        }

        /**
         * A peer node comes in range: it becomes a broadcast sender and every listener hears of it.
         */
        public void peerOnline(String nodeId, String deviceName) {
            List<IDeviceListener> listeners;
            List<IDeviceChangeListener> changes;
            synchronized (this) {
                peers.put(nodeId, deviceName);
                listeners = new ArrayList<>(deviceListeners);
                changes = new ArrayList<>(changeListeners);
            }
            notifyPeer(nodeId, deviceName, true, listeners, changes);
        }

        public void peerOffline(String nodeId) {
            List<IDeviceListener> listeners;
            List<IDeviceChangeListener> changes;
            String deviceName;
            synchronized (this) {
                if (!peers.containsKey(nodeId)) {
                    return;
                }
                deviceName = peers.remove(nodeId);
                listeners = new ArrayList<>(deviceListeners);
                changes = new ArrayList<>(changeListeners);
            }
            notifyPeer(nodeId, deviceName, false, listeners, changes);
        }

        private static void notifyPeer(String nodeId, String deviceName, boolean online,
                List<IDeviceListener> listeners, List<IDeviceChangeListener> changes) {
            LocalBasicInfo info = new LocalBasicInfo();
            info.nodeId = nodeId;
            info.deviceName = deviceName;
            DeviceInfo device = new DeviceInfo();
            device.mDeviceId = nodeId;
            device.mDeviceName = deviceName;
            for (IDeviceListener listener : listeners) {
                if (online) {
                    deliver("onDeviceOnline", () -> listener.onDeviceOnline(info));
                } else {
                    deliver("onDeviceOffline", () -> listener.onDeviceOffline(info));
                }
            }
            for (IDeviceChangeListener listener : changes) {
                if (online) {
                    deliver("onDeviceOnline", () -> listener.onDeviceOnline(device));
                } else {
                    deliver("onDeviceOffline", () -> listener.onDeviceOffline(device));
                }
            }
        }
    }
}
