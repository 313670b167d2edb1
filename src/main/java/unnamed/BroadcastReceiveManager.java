/*
 * Keeps an ordered list of ContinuityMsg entries, each identified by nodeId, packageName and
 * timeStamp, and answers lookups and removals against it. The single instance comes from
 * getInstance. Every read or change of broadcastList happens inside synchronized (LOCK), so each
 * lookup or removal runs as a whole even when callers are on different threads. Scans run in index
 * order and skip entries whose compared fields are empty, while the "last" checks read only the
 * final index. Two methods first replace packageName with ContinuityMapper's mapped source
 * package, and the others compare it as given.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class BroadcastReceiveManager {
    /**
     * Static, so this one monitor guards broadcastList for every instance; each method that
     * touches the list takes it.
     */
    public static final Object LOCK = new Object();
    public static volatile BroadcastReceiveManager sInstance;
    private static final String TAG = "BroadcastReceiveManager";

    /**
     * Raw list of ContinuityMsg whose order matters, because getLastNodeId and the isLast checks
     * read only the final element.
     */
    public final ArrayList broadcastList = new ArrayList();
    public boolean initialized = false;
    public final BroadcastDispatcher handler = new BroadcastDispatcher(4, this);

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance and
     * later calls return it.
     */
    public static synchronized BroadcastReceiveManager getInstance() {
        if (sInstance == null) {
            sInstance = new BroadcastReceiveManager();
        }
        return sInstance;
    }

    /**
     * Only the final entry is read: an empty nodeId there yields "" even when earlier entries have
     * one, and an empty list also yields "".
     */
    public final String getLastNodeId() {
        synchronized (LOCK) {
            if (broadcastList.size() > 0) {
                ContinuityMsg continuityBroadcastMsg = (ContinuityMsg) broadcastList.get(broadcastList.size() - 1);
                String nodeId = continuityBroadcastMsg.nodeId;
                if (!TextUtils.isEmpty(nodeId)) {
                    return nodeId;
                }
            }
            return "";
        }
    }

    /**
     * Returns the first entry in list order whose nodeId and packageName both equal the arguments,
     * so later duplicates are never reached. Empty arguments return null without taking LOCK, and
     * a miss logs the nodeId masked.
     */
    public final ContinuityMsg getTargetBroadcast(String nodeId, String packageName) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError(TAG, "getTargetBroadcast: param is null.");
            return null;
        }
        synchronized (LOCK) {
            Iterator it = broadcastList.iterator();
            while (it.hasNext()) {
                ContinuityMsg continuityBroadcastMsg = (ContinuityMsg) it.next();
                String msgNodeId = continuityBroadcastMsg.nodeId;
                String msgPackageName = continuityBroadcastMsg.packageName;
                if (!TextUtils.isEmpty(msgNodeId) && !TextUtils.isEmpty(msgPackageName) && nodeId.equals(msgNodeId) && packageName.equals(msgPackageName)) {
                    return continuityBroadcastMsg;
                }
            }
        }
        HandoffUtils.logHandoverWarn(TAG, "getTargetBroadcast: can not find broadcast of " + packageName + " " + HandoffUtils.maskNodeId(nodeId));
        return null;
    }

    /**
     * Same match as getTargetBroadcast but gives a yes/no answer with no miss log;
     * removeAppBroadcastInfo uses it as a pre-check.
     */
    public final boolean hasSameDevAppBroadcast(String nodeId, String packageName) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverWarn(TAG, "hasSameDevAppBroadcast: nodeId or packageName is null.");
            return false;
        }
        synchronized (LOCK) {
            Iterator it = broadcastList.iterator();
            while (it.hasNext()) {
                ContinuityMsg continuityBroadcastMsg = (ContinuityMsg) it.next();
                String msgNodeId = continuityBroadcastMsg.nodeId;
                String msgPackageName = continuityBroadcastMsg.packageName;
                if (!TextUtils.isEmpty(msgNodeId) && !TextUtils.isEmpty(msgPackageName)
                        && msgNodeId.equals(nodeId) && msgPackageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Like hasSameDevAppBroadcast with timeStamp added; timestamps are compared as exact strings,
     * so "0100" and "100" do not match.
     */
    public final boolean hasTargetBroadcast(String nodeId, String packageName, String timeStamp) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(timeStamp)) {
            HandoffUtils.logHandoverError(TAG, "hasTargetBroadcast: param is null.");
            return false;
        }
        synchronized (LOCK) {
            Iterator it = broadcastList.iterator();
            while (it.hasNext()) {
                ContinuityMsg continuityBroadcastMsg = (ContinuityMsg) it.next();
                String msgNodeId = continuityBroadcastMsg.nodeId;
                String msgPackageName = continuityBroadcastMsg.packageName;
                String msgTimeStamp = continuityBroadcastMsg.timeStamp;
                if (!TextUtils.isEmpty(msgNodeId) && !TextUtils.isEmpty(msgPackageName) && !TextUtils.isEmpty(msgTimeStamp)
                        && msgNodeId.equals(nodeId) && msgPackageName.equals(packageName) && msgTimeStamp.equals(timeStamp)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Compares nodeId with the final entry only, so a match further up the list still returns
     * false.
     */
    public final boolean isLastBroadcastDevice(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverError(TAG, "isLastBroadcastDevice: nodeId is null.");
            return false;
        }
        synchronized (LOCK) {
            if (broadcastList.size() <= 0) {
                HandoffUtils.logHandoverWarn(TAG, "isLastBroadcastDevice: mBroadcastList is empty.");
                return false;
            }
            String msgNodeId = ((ContinuityMsg) broadcastList.get(broadcastList.size() - 1)).nodeId;
            if (TextUtils.isEmpty(msgNodeId)) {
                HandoffUtils.logHandoverWarn(TAG, "isLastBroadcastDevice: msgNodeId is null.");
                return false;
            } else if (msgNodeId.equals(nodeId)) {
                return true;
            } else {
                HandoffUtils.logHandoverWarn(TAG, "isLastBroadcastDevice: is not last Broadcast Dev.");
                return false;
            }
        }
    }

    /**
     * Before comparing, packageName is replaced by the mapped source package whenever
     * ContinuityMapper returns a non-empty one, so the final entry is matched against the mapped
     * name rather than the one passed in.
     */
    public final boolean isLastDevAppBroadcast(String nodeId, String packageName) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError(TAG, "isLastDevAppBroadcast: nodeId or packageName is null.");
            return false;
        }
        // The mapper is called before LOCK is taken, so the lock is not held during that call.
        String mapPackageName = ContinuityMapper.getInstance().getMappedSourcePackage(nodeId, packageName);
        if (!TextUtils.isEmpty(mapPackageName)) {
            HandoffUtils.logHandoverInfo(TAG, "isLastDevAppBroadcast: " + packageName + " map to " + mapPackageName);
            packageName = mapPackageName;
        }
        synchronized (LOCK) {
            if (broadcastList.size() <= 0) {
                HandoffUtils.logHandoverWarn(TAG, "isLastDevAppBroadcast: mBroadcastList is empty.");
                return false;
            }
            String msgNodeId = ((ContinuityMsg) broadcastList.get(broadcastList.size() - 1)).nodeId;
            // Both fields come from the same final element while LOCK is held, so they describe
            // one entry.
            String msgPackageName = ((ContinuityMsg) broadcastList.get(broadcastList.size() - 1)).packageName;
            if (TextUtils.isEmpty(msgNodeId) || TextUtils.isEmpty(msgPackageName)) {
                HandoffUtils.logHandoverWarn(TAG, "isLastDevAppBroadcast: msgNodeId or msgPackageName is null.");
                return false;
            } else if (msgNodeId.equals(nodeId) && msgPackageName.equals(packageName)) {
                return true;
            } else {
                HandoffUtils.logHandoverWarn(TAG, "isLastDevAppBroadcast: is not last Broadcast Dev and App.");
                return false;
            }
        }
    }

    /**
     * Removes every entry with this nodeId. Returns 0 if at least one was removed, and -1 for an
     * empty nodeId or no match.
     */
    public final int removeDevBroadcastInfo(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverError(TAG, "removeDevBroadcastInfo: nodeId is null.");
            return -1;
        }
        int removedCount;
        synchronized (LOCK) {
            // Indices are gathered first so the list is not changed while it is being scanned.
            ArrayList arrayList = new ArrayList();
            for (int index = 0; index < broadcastList.size(); index++) {
                String msgNodeId = ((ContinuityMsg) broadcastList.get(index)).nodeId;
                if (!TextUtils.isEmpty(msgNodeId) && msgNodeId.equals(nodeId)) {
                    arrayList.add(Integer.valueOf(index));
                }
            }
            if (arrayList.size() > 0) {
                // Removal runs from the highest collected index down, so each removal leaves the
                // lower indices still valid. With matches at 1 and 3, removing 3 then 1 takes the
                // right entries; removing 1 first would shift the old index 3 to 2 and delete the
                // wrong one.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    // intValue() makes this remove(int) by position; passing the Integer would
                    // call remove(Object) and search for an equal element instead.
                    broadcastList.remove(((Integer) arrayList.get(size)).intValue());
                }
            }
            removedCount = arrayList.size();
        }
        if (removedCount > 0) {
            return 0;
        }
        HandoffUtils.logHandoverWarn(TAG, "removeDevBroadcastInfo: can not find Target Device Broadcast Info.");
        return -1;
    }

    /**
     * Keeps only the entries matching nodeId and the possibly mapped packageName, and entries with
     * an empty nodeId or packageName are never removed. Example: with [(A,p), (A,q), (B,p)] and
     * arguments (A,p), indices 1 and 2 are collected and removed, leaving (A,p).
     */
    public final void clearBroadcastInfoExceptDevApp(String nodeId, String packageName) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError(TAG, "clearBroadcastInfoExceptDevApp: nodeId or packageName is null.");
            return;
        }
        String mapPackageName = ContinuityMapper.getInstance().getMappedSourcePackage(nodeId, packageName);
        if (!TextUtils.isEmpty(mapPackageName)) {
            HandoffUtils.logHandoverInfo(TAG, "clearBroadcastInfoExceptDevApp: " + packageName + " map to " + mapPackageName);
            packageName = mapPackageName;
        }
        int removedCount;
        synchronized (LOCK) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < broadcastList.size(); i++) {
                String s = ((ContinuityMsg) broadcastList.get(i)).nodeId;
                String s2 = ((ContinuityMsg) broadcastList.get(i)).packageName;
                // An entry is removed when either field differs; it survives only when both equal
                // the arguments.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2) && (!s.equals(nodeId) || !s2.equals(packageName))) {
                    arrayList.add(Integer.valueOf(i));
                }
            }
            if (arrayList.size() > 0) {
                for (int i = arrayList.size() - 1; i >= 0; i--) {
                    broadcastList.remove(((Integer) arrayList.get(i)).intValue());
                }
            }
            removedCount = arrayList.size();
        }
        if (removedCount > 0) {
            return;
        }
        // Reached when nothing was removed, including when every entry already matches the kept
        // pair.
        HandoffUtils.logHandoverWarn(TAG, "clearBroadcastInfoExceptDevApp: can not find other DevApp.");
    }

    /**
     * Removes every entry matching nodeId and packageName, duplicates included; unlike the two
     * methods above, packageName is not mapped first.
     */
    public final void removeAppBroadcastInfo(String nodeId, String packageName) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError(TAG, "removeAppBroadcastInfo: nodeId or packageName is null.");
        } else if (!hasSameDevAppBroadcast(nodeId, packageName)) {
            HandoffUtils.logHandoverInfo(TAG, "removeAppBroadcastInfo: the [nodeId, packageName] is not exist.");
        } else {
            int removedCount;
            synchronized (LOCK) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < broadcastList.size(); i++) {
                    String msgNodeId = ((ContinuityMsg) broadcastList.get(i)).nodeId;
                    String msgPackageName = ((ContinuityMsg) broadcastList.get(i)).packageName;
                    if (!TextUtils.isEmpty(msgNodeId) && !TextUtils.isEmpty(msgPackageName) && msgNodeId.equals(nodeId) && msgPackageName.equals(packageName)) {
                        arrayList.add(Integer.valueOf(i));
                    }
                }
                if (arrayList.size() > 0) {
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        broadcastList.remove(((Integer) arrayList.get(size)).intValue());
                    }
                }
                removedCount = arrayList.size();
            }
            if (removedCount > 0) {
                return;
            }
            HandoffUtils.logHandoverWarn(TAG, "removeAppBroadcastInfo: can not find SameDevApp.");
        }
    }
}
