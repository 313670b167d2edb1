/*
 * A per-process manager around DeviceManager, created lazily by getInstance. init connects it, and
 * the flags initialized and profileReady gate most callers. The business-status methods keep three
 * local-device properties for a businessKey in step: the connectedDeviceList string (such as
 * "A;B;status:1,0;role:x,y"), a summary status derived from that string, and a physicalConnectType
 * bitmask. The static helpers parse, rebuild and mask that string. The other methods look up node
 * ids, udids and properties, or copy online peers into OnlineDeviceManager. The methods that touch
 * these properties or the connection flags synchronize on the manager.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileManager {

    public final Context context;

    /**
     * Stays null until init runs, and a later init replaces it. Most methods treat null as an init
     * that has not happened or has failed, and then return an empty or default result.
     */
    public DeviceManager deviceManager;

    public final ContinuityStatusObserver storage;

    /**
     * Runs on handlerThread's looper and is given this manager.
     */
    public HandoffEventHandler handler;

    /**
     * Started in the constructor, so each instance owns a running thread from the moment it is
     * built.
     */
    public HandlerThread handlerThread;

    /**
     * When set, getLocalUdid answers from this device and does not query deviceManager.
     */
    public Device localDevice;

    /**
     * Holds the boolean returned by DeviceManager.connect. init returns early while it is true,
     * and isSuperHandoffEnabled clears it to force a fresh connect.
     */
    public boolean initialized = false;

    /**
     * Read under this object's monitor by awaitProfileIsReady and isProfileAvailable.
     */
    public boolean profileReady = false;

    /**
     * Run once when the profile becomes ready; guarded by this manager's monitor.
     */
    public final ArrayList<ProfileCallback> mProfileObservers = new ArrayList<>();

    public final HashSet nodeIds = new HashSet<>();

    /**
     * 对端设备扮演的角色
     */
    public final ConcurrentHashMap peerRoles = new ConcurrentHashMap<String, String>();

    /**
     * Assigned only inside the synchronized getInstance. The field is volatile, so other threads
     * see a fully built instance.
     */
    public static volatile ProfileManager instance;

    /**
     * This callback and connectListener are handed to deviceManager.connect in init, and each of
     * them keeps a reference to this manager.
     */
    public final ConnectCallback connectCallback = new ConnectCallback(this);

    public final ConnectListener connectListener = new ConnectListener(this);

    public final DeviceEventListener eventListener = new DeviceEventListener(this);

    /**
     * Returns immediately when the flag is already set. Otherwise it polls up to 30 times at 50 ms
     * intervals. For example, if the flag becomes true during the third poll, the loop ends
     * through its condition with count 3 and returns true. If it never becomes true, the loop
     * breaks after 30 polls and returns false.
     */
    public boolean awaitProfileIsReady() {
        boolean ready = profileReady;
        if (ready) {
            return ready;
        }

        // wait 1.5s
        int count = 0;
        While:
        while (!ready) {
            try {
                Thread.sleep(50);
                // Re-reads the flag through the singleton while holding its monitor, so the read
                // is ordered with any write made under that same monitor.
                ProfileManager manager = getInstance(context);
                synchronized (manager) {
                    ready = manager.profileReady;
                }

                count++;
                // The readiness check runs before this counter check, so the 30th poll can still
                // succeed.
                if (count == 30) {
                    break While;
                }
            } catch (InterruptedException e) {
                // The sleep threw before count++, so this round does not count. The interrupt
                // flag is restored and the wait ends with the last value seen.
                HandoffUtils.logHandoverError("ProfileManager", "InterruptedException");
                Thread.currentThread().interrupt();
                break While;
            }
        }
        HandoffUtils.logHandoverInfo("ProfileManager", "awaitProfileIsReady,count=" + count);
        return ready;
    }

    /**
     * Builds local state and starts the handler thread. The device-profile connection is not made
     * here; it waits for init.
     */
    public ProfileManager(Context context) {
        this.context = context;
        this.storage = new ContinuityStatusObserver(context);
        this.handlerThread = new HandlerThread("ProfileManagerHandlerThread");
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        handlerThread.start();
        this.handler = new HandoffEventHandler(this, handlerThread.getLooper(), 4);
    }

    /**
     * The context from the first call is kept, and contexts passed in later calls are ignored.
     */
    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager(context);
        }
        return instance;
    }

    /**
     * If connect returns false, initialized stays false and the next call builds a new
     * DeviceManager and tries again. A successful connect does not set profileReady.
     */
    public synchronized void init() {
        if (initialized) {
            HandoffUtils.logHandoverInfo("ProfileManager", "profile manager already init!");
            return;
        }
        HandoffUtils.logHandoverInfo("ProfileManager", "start init...");
        deviceManager = new DeviceManager(context);
        deviceManager.setMainThreadCheckStatus(false);
        // Only the connect call's own result is stored here.
        initialized = deviceManager.connect(connectCallback, connectListener);
        HandoffUtils.logHandoverInfo("ProfileManager", "init end！ isProfileManagerInit = " + initialized);
    }

    /**
     * Maps every outcome to a boolean. A missing manager triggers a re-init and returns false. A
     * missing property or a DeviceException returns true. A null or non-Integer value returns
     * false. An Integer returns true only when it equals 2, so 2 gives true and 1 gives false.
     */
    public synchronized boolean isSuperHandoffEnabled() {
        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "device manager is null, last init may failed, init again!");
            // Clears the flag so that the init call below cannot return early. Because init is
            // synchronized on the same object and Java monitors are reentrant, calling it here
            // does not block.
            initialized = false;
            init();
            return false;
        }
        try {
            Property p = deviceManager.getLocalDevice().getProperty("superHandoff", "switch");
            if (p == null) {
                HandoffUtils.logHandoverWarn("ProfileManager", "LocalDevice getProperty return null, use true default!");
                return true;
            }
            Object v = p.getPropertyValue();
            if (v == null) {
                HandoffUtils.logHandoverError("ProfileManager", "getPropertyValue is null!");
                return false;
            }
            if (v instanceof Integer) {
                return (Integer) v == 2;
            } else {
                HandoffUtils.logHandoverError("ProfileManager", "getPropertyValue is illegal!");
                return false;
            }
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "getProperty error!");
            return true;
        }
    }

    /**
     * Removes remoteUdId from the business list through op 1 and recomputes the status from what
     * remains. Emptying the list resets the type to 0. All three properties are then written back
     * in one setProperties call. businessId appears only in the log.
     */
    public synchronized void resetBusinessStatus(int businessId, final String remoteUdId, String businessKey) {
        if (deviceManager == null || TextUtils.isEmpty(remoteUdId) || TextUtils.isEmpty(businessKey)) {
            HandoffUtils.logHandoverError("ProfileManager", "resetBusinessStatus: param is null.");
            return;
        }

        try {
            final Device dev = deviceManager.getLocalDevice();

            final Property connectedDeviceList = dev.getProperty(businessKey, "connectedDeviceList");
            final Property status = dev.getProperty(businessKey, "status");
            final Property connectTypeProp = dev.getProperty(businessKey, "physicalConnectType");

            if (connectedDeviceList == null || status == null || connectTypeProp == null) {
                HandoffUtils.logHandoverError("ProfileManager", "resetBusinessStatus: getProperty failed.");
                return;
            }

            // A null list value is accepted, and casting null to String is legal. Any other
            // non-String value takes the warning branch.
            if (connectedDeviceList.getPropertyValue() == null || connectedDeviceList.getPropertyValue() instanceof String) {
                String oldConnDevListStr = (String) connectedDeviceList.getPropertyValue();
                // Removing from a null or empty list returns "". For example, removing A from
                // "A;B;status:1,0;role:x,y" gives "B;status:0;role:y".
                String newConnDevListStr = ProfileManager.updateDevListStr(0, 1, oldConnDevListStr, remoteUdId, "");

                if (TextUtils.isEmpty(newConnDevListStr)) {
                    newConnDevListStr = "";
                }

                // The value must be a non-null Integer here, because the cast unboxes it.
                int oldTypeValue = (int) connectTypeProp.getPropertyValue();
                int resetTypeValue = 0;
                // An emptied list resets the type to 0. Otherwise the type is kept, since the
                // remaining devices may still use businessId's bit.
                if (!TextUtils.isEmpty(newConnDevListStr)) {
                    resetTypeValue = oldTypeValue;
                }

                int oldStatusValue = (int) status.getPropertyValue();
                // Continuing the example, "B;status:0;role:y" yields status 0, and an empty list
                // also yields 0.
                int resetStatusValue = getStatusFromConnDevList(newConnDevListStr);
                HandoffUtils.logHandoverInfo("ProfileManager", "resetBusinessStatus: " + HandoffUtils.maskString(remoteUdId) + ", status: " +
                        "0 [" + oldStatusValue + "-" + resetStatusValue + "], connectType: " +
                        businessId + " [" + oldTypeValue + "-" + resetTypeValue + "]");

                HandoffUtils.logHandoverInfo("ProfileManager", "resetBusinessStatus: [" + maskConnDevListStr(oldConnDevListStr)
                        + "] => [" + maskConnDevListStr(newConnDevListStr) + "]");

                // The values are first set on the local Property objects; nothing is stored until
                // setProperties runs below.
                connectedDeviceList.setPropertyValue(newConnDevListStr);
                status.setPropertyValue(resetStatusValue);
                connectTypeProp.setPropertyValue(resetTypeValue);

                List<Property> properties = new ArrayList<>();
                properties.add(connectedDeviceList);
                properties.add(status);
                properties.add(connectTypeProp);
                dev.setProperties(businessKey, properties);
            } else {
                HandoffUtils.logHandoverWarn("ProfileManager", "resetBusinessStatus:"
                        + businessKey + " connDevList not exist.");
            }
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "resetBusinessStatus: catch DeviceException.");
        }
    }

    /**
     * Treats oldStr as ids joined by ";", then "status:" with comma-separated statuses, then
     * ";role:" with comma-separated roles, in matching order. op 0 adds or updates remoteUdId's
     * entry, and op 1 removes it. When the string cannot be parsed, or the lists differ in length,
     * oldStr is returned unchanged.
     */
    public static String updateDevListStr(int status, int op, String oldStr, final String remoteUdId, final String role) {
        if (TextUtils.isEmpty(remoteUdId)) {
            HandoffUtils.logHandoverWarn("ProfileManager", "updateDevListStr: remoteUdId is null.");
            return oldStr;
        }

        HandoffUtils.logHandoverInfo("ProfileManager", "updateDevListStr: remoteUdId: " + HandoffUtils.maskString(remoteUdId) +
                ", status: " + status + ", role: "  + role + ", flag: " + op);

        if (TextUtils.isEmpty(oldStr)) {
            HandoffUtils.logHandoverInfo("ProfileManager", "updateDevListStr: originalStr is empty" + (op == 0 ? ", add info." : "."));
            // Starting from an empty list, op 0 builds a single entry such as "A;status:1;role:x",
            // while a removal yields "".
            return op == 0 ? remoteUdId + ";status:" + status + ";role:" + role : "";
        }

        // For example, "A;B;status:1,0;role:x,y" splits into "A;B" and "1,0;role:x,y".
        String[] devAndStatus = oldStr.split(";status:");
        if (devAndStatus.length <= 1) {
            HandoffUtils.logHandoverWarn("ProfileManager", "updateDevListStr: originalStr not contain status.");
            return oldStr;
        }
        String strDevInfo = devAndStatus[0];

        String[] statusAndRole = devAndStatus[1].split(";role:");
        // Java's split drops trailing empty strings, so a string with an empty role part such as
        // "A;status:1;role:" gives one piece and is returned as it is.
        if (statusAndRole.length <= 1) {
            HandoffUtils.logHandoverWarn("ProfileManager", "updateDevListStr: originalStr not contain role.");
            return oldStr;
        }
        String strStatusInfo = statusAndRole[0];
        String strRoleInfo = statusAndRole[1];

        if (TextUtils.isEmpty(strDevInfo) || TextUtils.isEmpty(strStatusInfo) || TextUtils.isEmpty(strRoleInfo)) {
            HandoffUtils.logHandoverWarn("ProfileManager", "updateDevListStr: some info is null.");
            return oldStr;
        }

        // Contains the ids in order, so an id's position here matches its position in the status
        // and role lists.
        List<String> devInoList = new ArrayList<>(Arrays.asList(strDevInfo.split(";")));

        if (!devInoList.contains(remoteUdId)) {
            HandoffUtils.logHandoverInfo("ProfileManager", "updateDevListStr: originalStr not contain remoteUdId info" +
                    (op == 0 ? ", add info." : "."));
            // For an id not yet present, op 0 appends the id after the existing ids and the status
            // after the existing statuses. The role list, a comma and the role go to
            // StringUtils.concat. A removal of an absent id leaves oldStr unchanged.
            return op == 0 ? StringUtils.concat(new StringBuilder().append(strDevInfo).append(";").append(remoteUdId)
                    .append(";status:").append(strStatusInfo).append(",").append(status)
                    .append(";role:").append(strRoleInfo), ",", role) : oldStr;
        }

        String newStr;
        // Removing the only entry gives "", and the caller treats that as an empty list with
        // status 0.
        if (op == 1 && devInoList.size() == 1) {
            newStr = "";
            HandoffUtils.logHandoverInfo("ProfileManager", "updateOrDelDevList: delete only devInfo.");
        } else {

            List<String> statusInfoList = new ArrayList<>(Arrays.asList(strStatusInfo.split(",")));
            List<String> roleInfoList = new ArrayList<>(Arrays.asList(strRoleInfo.split(",")));
            if (devInoList.size() != statusInfoList.size() || devInoList.size() != roleInfoList.size()) {
                HandoffUtils.logHandoverWarn("ProfileManager", "updateOrDelDevList: devInoList size not equal other info list.");
                // This marker is swapped for oldStr in the return statement below, so mismatched
                // lists are never written back.
                newStr = "ErrDevListStr";
            } else {

                int index = devInoList.indexOf(remoteUdId);
                if (index >= 0 && index <= devInoList.size() - 1) {
                    if (op == 0) {
                        statusInfoList.set(index, String.valueOf(status));
                        roleInfoList.set(index, role);
                    } else {
                        devInoList.remove(index);
                        statusInfoList.remove(index);
                        roleInfoList.remove(index);
                    }
                } else {
                    HandoffUtils.logHandoverWarn("ProfileManager", "updateOrDelDevList: devIndex error.");
                    return oldStr;
                }

                // Rebuilds the string in the parsed format. Updating B to status 0 in
                // "A;B;status:1,2;role:x,y" gives "A;B;status:1,0;role:x,y".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < devInoList.size(); i++) {
                    builder.append(devInoList.get(i)).append(";");
                }

                builder.append("status:");
                for (int i = 0; i < statusInfoList.size(); i++) {
                    builder.append(statusInfoList.get(i)).append(i == statusInfoList.size() - 1 ? ";" :
                            ",");
                }

                builder.append("role:");
                for (int i = 0; i < roleInfoList.size(); i++) {
                    builder.append(roleInfoList.get(i)).append(i == roleInfoList.size() - 1 ? "" : ",");
                }

                newStr = builder.toString();
            }
        }

        // 如果更新失败，则使用之前的Str
        return !TextUtils.isEmpty(newStr) && "ErrDevListStr".equals(newStr) ? oldStr : newStr;
    }

    /**
     * Folds every entry's status into one value, with 2 taking priority over 1 and 1 over 0.
     * Matching uses substring tests on the whole comma list, so "1,0,2" gives 2 and "0,1" gives 1.
     * An empty or unparseable string gives 0.
     */
    public static int getStatusFromConnDevList(String connectStatusStr) {
        if (TextUtils.isEmpty(connectStatusStr)) {
            int status = 0;
            HandoffUtils.logHandoverInfo("ProfileManager", "getStatusFromConnDevList: " +
                    "connDevListStr is empty, get status off.");
            return status;
        }

        String[] devAndStatus = connectStatusStr.split(";status:");
        if (devAndStatus.length <= 1) {
            HandoffUtils.logHandoverError("ProfileManager", "getStatusFromConnDevList: " +
                    "connDevListStr not contain status info.");
            return 0;
        }
        String[] statusAndRole = devAndStatus[1].split(";role:");
        if (statusAndRole.length <= 1) {
            HandoffUtils.logHandoverError("ProfileManager", "getStatusFromConnDevList: " +
                    "connDevListStr not contain role.");
            return 0;
        }
        String statusInfo = statusAndRole[0];

        if (TextUtils.isEmpty(statusInfo)) {
            HandoffUtils.logHandoverWarn("ProfileManager", "getStatusFromConnDevList: statusInfo is null.");
            return 0;
        }
        if (statusInfo.contains(String.valueOf(2))) {
            HandoffUtils.logHandoverInfo("ProfileManager", "getStatusFromConnDevList: " +
                    "statusInfo contains status connecting, statusInfo: " + statusInfo);
            return 2;
        }
        if (statusInfo.contains(String.valueOf(1))) {
            HandoffUtils.logHandoverInfo("ProfileManager", "getStatusFromConnDevList: statusInfo contains status connected, " +
                    "statusInfo: " + statusInfo);
            return 1;
        }

        HandoffUtils.logHandoverWarn("ProfileManager", "getStatusFromConnDevList: " +
                "statusInfo only contains status off, statusInfo: " + statusInfo);
        return 0;
    }

    /**
     * Resets the three business properties to "", 0 and 0. Only properties whose current value
     * differs from the default are written, and when all are already at their defaults nothing is
     * stored.
     */
    public synchronized void removeServiceProperty(String businessKey) {
        if (deviceManager == null || TextUtils.isEmpty(businessKey)) {
            HandoffUtils.logHandoverError("ProfileManager", "removeServiceProperty: param is null.");
            return;
        }

        try {
            final Device dev = deviceManager.getLocalDevice();
            // A null local device returns here before any property is read.
            if (dev == null) {
                HandoffUtils.logHandoverError("ProfileManager", "removeServiceProperty: getProperty failed.");
                return;
            }

            final Property connectedDeviceList = dev.getProperty(businessKey, "connectedDeviceList");
            final Property status = dev.getProperty(businessKey, "status");
            final Property connectTypeProp = dev.getProperty(businessKey, "physicalConnectType");

            if (connectedDeviceList == null || status == null || connectTypeProp == null) {
                HandoffUtils.logHandoverError("ProfileManager", "removeServiceProperty: getProperty failed.");
                return;
            }

            HandoffUtils.logHandoverInfo("ProfileManager", "removeServiceProperty, set value to default");
            List<Property> properties = new ArrayList<>();
            // Only a non-empty String value is cleared; a null or non-String value is left
            // untouched.
            if (connectedDeviceList.getPropertyValue() instanceof String &&
                    !TextUtils.isEmpty(String.valueOf(connectedDeviceList.getPropertyValue()))) {
                connectedDeviceList.setPropertyValue("");
                properties.add(connectedDeviceList);
            }

            if (status.getPropertyValue() instanceof Integer &&
                    (int) status.getPropertyValue() != 0) {
                status.setPropertyValue(0);
                properties.add(status);
            }

            if (connectTypeProp.getPropertyValue() instanceof Integer && (int) connectTypeProp.getPropertyValue() != 0) {
                connectTypeProp.setPropertyValue(0);
                properties.add(connectTypeProp);
            }

            if (!properties.isEmpty()) {
                dev.setProperties(businessKey, properties);
            }
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "removeServiceProperty: catch DeviceException.");
        }
    }

    /**
     * Not synchronized. It forwards the flag, and a DeviceException is logged without being
     * rethrown.
     */
    public void updateSTApplicationState(boolean bConnect) {
        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "updateSTApplicationState: mDeviceManager is null.");
            return;
        }

        try {
            deviceManager.updateSTApplicationstate(bConnect);
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "updateSTApplicationState: catch DeviceException.");
        }
    }

    public void setPeerDevRole(String nodeId, String role) {
        // ConcurrentHashMap rejects null keys and values, and this check also keeps nulls out of
        // peerRoles.
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(role)) {
            HandoffUtils.logHandoverWarn("ProfileManager", "setPeerDevRole: param is null.");
            return;
        }

        peerRoles.put(nodeId, role);
    }

    /**
     * Adds or updates remoteUdId in the business list, then ORs businessId into the connect type.
     * Like the reset path, this method is synchronized.
     */
    public synchronized void updateBusinessStatus(int status, int bussinessId, String remoteUdId, String remoteDevRole, String businessKey) {
        if (deviceManager == null || TextUtils.isEmpty(remoteUdId) || TextUtils.isEmpty(businessKey)) {
            HandoffUtils.logHandoverError("ProfileManager", "updateBusinessStatus: param is null.");
            return;
        }

        try {
            Device dev = deviceManager.getLocalDevice();

            final Property connDevListProp = dev.getProperty(businessKey, "connectedDeviceList");
            final Property statusProp = dev.getProperty(businessKey, "status");
            final Property connectTypeProp = dev.getProperty(businessKey, "physicalConnectType");

            if (connDevListProp == null || statusProp == null || connectTypeProp == null) {
                HandoffUtils.logHandoverError("ProfileManager", "updateBusinessStatus: getProperty failed.");
                return;
            }

            if (connDevListProp.getPropertyValue() == null || connDevListProp.getPropertyValue() instanceof String) {
                String oldConnDevListStr = (String) connDevListProp.getPropertyValue();
                // Uses op 0, so remoteUdId is either appended or has its status and role replaced
                // in place.
                String newConnDevListStr = ProfileManager.updateDevListStr(status, 0, oldConnDevListStr, remoteUdId, remoteDevRole);

                int oldStatusValue = (int) statusProp.getPropertyValue();
                int newStatusValue = getStatusFromConnDevList(newConnDevListStr);

                int oldTypeValue = (int) connectTypeProp.getPropertyValue();
                // ORs the business bit into the type, so repeating the call changes nothing. For
                // example, an old value of 4 with businessId 2 gives 6.
                int newTypeValue = oldTypeValue | bussinessId;

                HandoffUtils.logHandoverInfo("ProfileManager", "updateBusinessStatus: " + HandoffUtils.maskString(remoteUdId) +
                        ", status: " + status + " [" + oldStatusValue + "-" + newStatusValue + "]" + ", role: " + remoteDevRole
                        + ", connectType: " + bussinessId + " [" + oldTypeValue + "-" + newTypeValue + "]");

                HandoffUtils.logHandoverInfo("ProfileManager", "updateBusinessStatus: [" + maskConnDevListStr(oldConnDevListStr)
                        + "] => [" + maskConnDevListStr(newConnDevListStr) + "]");

                connDevListProp.setPropertyValue(newConnDevListStr);
                statusProp.setPropertyValue(newStatusValue);
                connectTypeProp.setPropertyValue(newTypeValue);

                List<Property> properties = new ArrayList<>();
                properties.add(connDevListProp);
                properties.add(statusProp);
                properties.add(connectTypeProp);
                // If this write throws DeviceException, the flag set below stays unchanged.
                dev.setProperties(businessKey, properties);
                // The property provider resets these business properties on its next start.
                HandoffLifeManager.getInstance(context).hasBusinessConnected = true;
            } else {
                HandoffUtils.logHandoverWarn("ProfileManager", "updateBusinessStatus:"
                        + businessKey + " connDevList not exist.");
            }
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "updateBusinessStatus: catch DeviceException.");
        }
    }

    /**
     * Masks each id with HandoffUtils.maskString and keeps everything after "status:" as it is.
     * For example, "A;B;status:1,0;role:x,y" becomes mask(A);mask(B);status:1,0;role:x,y. A string
     * with no ";status:" part, or with no ids, is returned as it was given.
     */
    public static String maskConnDevListStr(String oldConnDevListStr) {
        if (TextUtils.isEmpty(oldConnDevListStr)) {
            return "";
        }

        String[] devAndStatus = oldConnDevListStr.split(";status:");
        if (devAndStatus.length <= 1) {
            return oldConnDevListStr;
        }
        String strDevInfo = devAndStatus[0];
        String statusInfo = devAndStatus[1];

        if (TextUtils.isEmpty(strDevInfo)) {
            return oldConnDevListStr;
        }

        List<String> devInfoList = new ArrayList<>(Arrays.asList(strDevInfo.split(";")));
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < devInfoList.size(); i++) {
            builder.append(HandoffUtils.maskString(devInfoList.get(i))).append(";");
        }

        builder.append("status:").append(TextUtils.isEmpty(statusInfo) ? "" : statusInfo);
        return builder.toString();
    }

    /**
     * Returns an empty string rather than null when the manager is missing, the udid is unknown,
     * or the call throws.
     */
    public String getNodeId(String phoneUdid) {
        try {
            if (deviceManager == null) {
                HandoffUtils.logHandoverWarn("ProfileManager", "getNodeId, mDeviceManager is null");
                return "";
            }
            Device device = deviceManager.getDeviceByUdid(phoneUdid);
            if (device == null) {
                HandoffUtils.logHandoverWarn("ProfileManager", "getNodeId, device is null");
                return "";
            }
            return device.getNodeId();
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "getNodeId DeviceException!");
        }
        return "";
    }

    /**
     * Tries the cached localDevice first, then the manager's local device. An empty string signals
     * that neither is available.
     */
    public String getLocalUdid() {
        try {
            if (localDevice != null) {
                return localDevice.getUdid();
            }
            if (deviceManager == null) {
                HandoffUtils.logHandoverError("ProfileManager", "getLocalUdid: mDeviceManager is null.");
                return "";
            }

            return deviceManager.getLocalDevice().getUdid();
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "getLocalUdid: catch DeviceException.");
        }

        return "";
    }

    /**
     * Looks the device up by node id and returns its udid, or an empty string on an empty id, a
     * missing manager, an unknown device or an exception.
     */
    public String getUdidByNodeId(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverError("ProfileManager", "getUdidByNodeId: nodeId is null.");
            return "";
        }

        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "getUdidByNodeId: mDeviceManager is null.");
            return "";
        }

        try {
            Device device = deviceManager.getDevice(nodeId);
            if (device == null) {
                HandoffUtils.logHandoverError("ProfileManager", "getUdidByNodeId: device is null, nodeId:" + HandoffUtils.maskString(nodeId));
                return "";
            }
            return device.getUdid();
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "getUdidByNodeId: catch DeviceException.");
        }

        return "";
    }

    /**
     * True while connected to the device profile service.
     */
    public synchronized boolean isProfileAvailable() {
        return deviceManager != null && profileReady;
    }

    /**
     * A property of the peer with this node id; null on every failure.
     */
    public Property getProperty(String serviceName, String propertyKey, String nodeId) {
        // Only propertyKey and nodeId are checked for emptiness; serviceName is passed through as
        // it was given.
        if (TextUtils.isEmpty(propertyKey) || TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverError("ProfileManager", "getProperty: key or nodeId is empty.");
            return null;
        }
        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "getProperty: mDeviceManager is null.");
            return null;
        }
        try {
            Device device = deviceManager.getDevice(nodeId);
            if (device == null) {
                HandoffUtils.logHandoverError("ProfileManager", "getProperty: device is null, nodeId:" + HandoffUtils.maskString(nodeId));
                return null;
            }
            return device.getProperty(serviceName, propertyKey);
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "getProperty: catch DeviceException.");
        }
        return null;
    }

    /**
     * Same as getProperty but reads from the local device. Here serviceName is also not checked.
     */
    public Property getLocalDevProperty(String serviceName, String propertyKey) {
        if (TextUtils.isEmpty(propertyKey)) {
            HandoffUtils.logHandoverError("ProfileManager", "getLocalDevProperty: key is empty.");
            return null;
        }

        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "getLocalDevProperty: mDeviceManager is null.");
            return null;
        }

        try {
            Device device = deviceManager.getLocalDevice();
            if (device == null) {
                HandoffUtils.logHandoverError("ProfileManager", "getLocalDevProperty: local device is null");
                return null;
            }

            return device.getProperty(serviceName, propertyKey);
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "getLocalDevProperty: catch DeviceException.");
        }

        return null;
    }

    /**
     * Accepts only the five product-type names listed below. It stores the node id in name, the
     * device name in title and the type in summary, then adds the holder to OnlineDeviceManager. A
     * DeviceSessions entry is also created for that node when none exists yet.
     */
    public static void addDeviceInfoToManager(String name, String typeStr, String nodeId) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(typeStr) || TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverError("ProfileManager", "addDeviceInfoToManager: param is null.");
            return;
        }

        if (typeStr.equals("Phone") || typeStr.equals("Pad") || typeStr.equals("PC") || typeStr.equals("TV") || typeStr.equals("FoldPhone")) {
            TextInfoHolder device = new TextInfoHolder();
            if (!TextUtils.isEmpty(nodeId)) {
                device.name = nodeId;
            }
            if (!TextUtils.isEmpty(name)) {
                device.title = name;
            }
            if (!TextUtils.isEmpty(typeStr)) {
                device.summary = typeStr;
            }

            OnlineDeviceManager onlineDeviceManager = OnlineDeviceManager.getInstance();
            String deviceNodeId = device.name;
            if (TextUtils.isEmpty(deviceNodeId)) {
                HandoffUtils.logHandoverError("OnlineDeviceManager", "addDeviceInfo: can not get nodeId from device.");
                return;
            }
            // The scan and the add happen inside one block, so for callers that use the same lock
            // the existence check and the insert act as a single step. This keeps a node id from
            // being added twice.
            synchronized (OnlineDeviceManager.LOCK) {
                // a device is only added once per nodeId
                boolean deviceExists = false;
                // Each element is cast to TextInfoHolder, so the list must contain only that type.
                for (Object info : onlineDeviceManager.onlineDeviceList) {
                    if (deviceNodeId.equals(((TextInfoHolder) info).name)) {
                        deviceExists = true;
                        break;
                    }
                }
                if (!deviceExists) {
                    onlineDeviceManager.onlineDeviceList.add(device);
                    HandoffUtils.logHandoverInfo("OnlineDeviceManager", "addDeviceInfo: add Device Info success, DeviceName:"
                            + CommonUtils.maskString(device.title) + ", NodeId:" + HandoffUtils.maskString(deviceNodeId));
                    boolean nodeExists = false;
                    // Checked separately from the device list, so a session entry that already
                    // exists for this node is reused rather than duplicated.
                    for (Object node : onlineDeviceManager.sessionManagers) {
                        if (deviceNodeId.equals(((DeviceSessions) node).nodeId)) {
                            nodeExists = true;
                            break;
                        }
                    }
                    if (nodeExists) {
                        HandoffUtils.logHandoverDebug("OnlineDeviceManager");
                    } else {
                        onlineDeviceManager.sessionManagers.add(new DeviceSessions(deviceNodeId));
                        HandoffUtils.logHandoverDebug("OnlineDeviceManager");
                    }
                } else {
                    HandoffUtils.logHandoverWarn("OnlineDeviceManager", "addDeviceInfo: the Node:"
                            + HandoffUtils.maskString(deviceNodeId) + " has in the DeviceList");
                }
                onlineDeviceManager.onlineDeviceList.size();
            }
        } else {
            HandoffUtils.logHandoverWarn("ProfileManager", "addDeviceInfoToManager: unknown device type.");
        }
    }

    /**
     * Scans every known device and passes each one whose online status string is "Online" to
     * addDeviceInfoToManager. If at least one device is then counted as online, the count is
     * broadcast with "DEVICE_ONLINE".
     */
    public static void updateOnlineDevices(ProfileManager manager) {
        DeviceManager deviceManager = manager.deviceManager;
        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "updateOnlineDevices: mDeviceManager is null.");
            return;
        }

        try {
            for (Device device : deviceManager.getDevices()) {

                if (device != null) {
                    // Devices with no online status are skipped before the toString call below.
                    if (device.getOnlineStatus() == null) {
                        continue;
                    }

                    if ("Online".equals(device.getOnlineStatus().toString())) {
                        String name = device.getDeviceName();
                        // This string is what addDeviceInfoToManager matches against its five
                        // accepted type names.
                        String typeStr = device.getDeviceProductType().toString();
                        String nodeId = device.getNodeId();

                        HandoffUtils.logHandoverWarn("ProfileManager", "********** [updateOnlineDevices] **********: " +
                                "DeviceName:" + CommonUtils.maskString(name) + ", DeviceType:" + typeStr + ", NodeID:" + HandoffUtils.maskString(nodeId));
                        addDeviceInfoToManager(name, typeStr, nodeId);
                    }
                }
            }
            int onlineDeviceNum = OnlineDeviceManager.getInstance().getOnlineDeviceCount();
            if (onlineDeviceNum > 0) {
                HandoffReceiveDelegate.getInstance(manager.context).uploadDeviceEventToAllApp(onlineDeviceNum, "DEVICE_ONLINE");
            }
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "updateOnlineDevices: catch DeviceException.");
        }
    }

    /**
     * Each known route type maps to a single-bit value: 1 to 4, 2 to 2, and 3 to 8. Any other
     * value gives 0, which leaves a bitmask unchanged when ORed into it.
     */
    public static int getConnTypeByMagicLinkRouteType(int routeType) {
        switch(routeType) {
            case 1:
                return 4;
            case 2:
                return 2;
            case 3:
                return 8;
            default:
                HandoffUtils.logHandoverError("ProfileManager", "getConnTypeByMagicLinkRouteType: Unknown routeType:" + routeType);
                return 0;
        }
    }
}
