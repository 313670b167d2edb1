// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.DeviceManager),
// over an in-memory, process-wide device table: the local device and the peers (set up by the
// host with setLocalDevice / addDevice / setDeviceOnline). connect() answers on the main looper
// with onConnect and then onServiceReady; queries need a connection and, unless switched off,
// refuse the main thread.
package com.hihonor.devicemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hihonor.devicemanager.observer.DeviceObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager {
    private static final String TAG = "DeviceManager";

    private static Device localDevice;

    private static final Map<String, Device> PEERS = new LinkedHashMap<>();

    private static final List<DeviceObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    private static boolean stApplicationConnected;

    private final Context context;

    private volatile boolean connected;

    private volatile boolean mainThreadCheck = true;

    public interface ServiceConnectCallback {
        void onConnect();

        void onDisconnect();
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface AccountLogoutCallback {
        void onLogoutSuccess();
    }

    public DeviceManager(Context context) {
        this.context = context;
    }

    /** Host side: the device this process runs on. */
    public static synchronized void setLocalDevice(Device device) {
        localDevice = device;
        device.setOnlineStatus(Device.OnlineStatus.Online);
    }

    static synchronized Device localDevice() {
        return localDevice;
    }

    /** Host side: a peer device, online from the start. */
    public static void addDevice(Device device) {
        synchronized (DeviceManager.class) {
            PEERS.put(device.getNodeId(), device);
        }
        setDeviceOnline(device.getNodeId(), true);
    }

    /** Host side: a peer comes online or goes offline; device observers hear of it. */
    public static void setDeviceOnline(String nodeId, boolean online) {
        Device device;
        synchronized (DeviceManager.class) {
            device = PEERS.get(nodeId);
        }
        if (device == null) {
            return;
        }
        device.setOnlineStatus(online ? Device.OnlineStatus.Online : Device.OnlineStatus.Offline);
        for (DeviceObserver observer : OBSERVERS) {
            if (online) {
                observer.onDeviceOnline(device);
            } else {
                observer.onDeviceOffline(device);
            }
        }
    }

    public void setMainThreadCheckStatus(boolean check) {
        mainThreadCheck = check;
    }

    /**
     * Returns true and, on the main looper, calls callback.onConnect() then listener.onServiceReady().
     */
    public boolean connect(ServiceConnectCallback callback, ServiceReadyCallback listener) {
        if (callback == null) {
            return false;
        }
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                return;
            }
            callback.onConnect();
            if (listener != null) {
                listener.onServiceReady();
            }
        });
        return true;
    }

    /**
     * Ends this client's connection; an app-side disconnect does not call onDisconnect.
     */
    public boolean disconnect() {
        if (!connected) {
            return false;
        }
        connected = false;
        return true;
    }

    private void checkCall(String method) throws DeviceException {
        if (!connected) {
            throw new DeviceException(method + ": service not connected");
        }
        if (mainThreadCheck && Looper.myLooper() == Looper.getMainLooper()) {
            throw new DeviceException(method + ": called on the main thread");
        }
    }

    public Device getLocalDevice() throws DeviceException {
        checkCall("getLocalDevice");
        return localDevice();
    }

    public Device getDevice(String nodeId) throws DeviceException {
        checkCall("getDevice");
        synchronized (DeviceManager.class) {
            if (localDevice != null && localDevice.getNodeId().equals(nodeId)) {
                return localDevice;
            }
            return PEERS.get(nodeId);
        }
    }

    public Device getDeviceByUdid(String udid) throws DeviceException {
        checkCall("getDeviceByUdid");
        synchronized (DeviceManager.class) {
            if (localDevice != null && localDevice.getUdid().equals(udid)) {
                return localDevice;
            }
            for (Device device : PEERS.values()) {
                if (device.getUdid().equals(udid)) {
                    return device;
                }
            }
            return null;
        }
    }

    /** The peers (not the local device), online or not. */
    public List<Device> getDevices() throws DeviceException {
        checkCall("getDevices");
        synchronized (DeviceManager.class) {
            return new ArrayList<>(PEERS.values());
        }
    }

    public void updateSTApplicationstate(boolean connect) throws DeviceException {
        checkCall("updateSTApplicationstate");
        synchronized (DeviceManager.class) {
            stApplicationConnected = connect;
        }
        Log.i(TAG, "ST application state: " + (connect ? "connected" : "disconnected"));
    }

    public void registerDeviceObserver(DeviceObserver observer) throws DeviceException {
        checkCall("registerDeviceObserver");
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public void unregisterDeviceObserver(DeviceObserver observer) throws DeviceException {
        checkCall("unregisterDeviceObserver");
        OBSERVERS.remove(observer);
    }

    /** SDK-internal readiness hook (ServiceReadyListener kind 0); the stand-in has nothing to do. */
    public static void t() {
    }

    /** SDK-internal readiness hook (ServiceReadyListener kind 1); the stand-in has nothing to do. */
    public static void d() {
    }
}
