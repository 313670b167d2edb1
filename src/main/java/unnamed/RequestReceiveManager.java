/*
 * Keeps a process-wide list of request records, each keyed by node id and package name and
 * carrying a task id. addRequestInfo adds a record only if no record with the same pair exists,
 * hasRequestInfo reports whether one does, and removeRequestInfo deletes the first match. All
 * three read or change the list under the shared static lock and log the outcome through
 * HandoffUtils. Null or empty ids and package names are rejected with an error log before the lock
 * is taken. A record matches only when both of its own fields are non-empty and equal the given
 * strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public final class RequestReceiveManager
{
    /**
     * getInstance is synchronized on the class, so concurrent first calls create only one
     * instance.
     */
    public static volatile RequestReceiveManager sRequestReceiveManager;
    /**
     * The lock is static and guards mReqInfo. addRequestInfo takes it again through
     * hasRequestInfo, which works because Java monitors are re-entrant.
     */
    public static final Object sInstanceLock = new Object();

    public final ArrayList mReqInfo = new ArrayList();
    public int myTaskId = 1;

    public RequestReceiveManager() {
    }

    public static synchronized RequestReceiveManager getInstance() {
        RequestReceiveManager instance = sRequestReceiveManager;

        if (instance == null) {
            instance = new RequestReceiveManager();
            sRequestReceiveManager = instance;
        }

        return instance;
    }

    public final void addRequestInfo(int taskId, String nodeId, String packageName) {
        // TextUtils.isEmpty is true for null as well as "", so both are rejected here.
        if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
            boolean hasInfo;
            // The presence check and the add run under one hold of the lock.
            synchronized (sInstanceLock) {
                hasInfo = hasRequestInfo(nodeId, packageName);
                if (!hasInfo) {
                    // taskId is stored but plays no part in matching, so a second add with the
                    // same node and package but a different task id is ignored and the first task
                    // id is kept.
                    RespInfo info = new RespInfo(nodeId, packageName, taskId);
                    mReqInfo.add(info);
                }
            }
            // The log is written after the lock is released, using the result captured while it
            // was held.
            if (!hasInfo) {
                HandoffUtils.logHandoverInfo("RequestReceiveManager", "addRequestInfo: add RespInfo success.");
            } else {
                HandoffUtils.logHandoverInfo("RequestReceiveManager", "addRequestInfo: the RespInfo has exist.");
            }
        } else {
            HandoffUtils.logHandoverError("RequestReceiveManager", "addRequestInfo: nodeId or packageName is null.");
        }
    }

    public final boolean hasRequestInfo(String nodeId, String packageName) {
        if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
            boolean found = false;
            synchronized (sInstanceLock) {
                for (RespInfo info: (ArrayList<RespInfo>) mReqInfo) {
                    boolean matches;
                    String infoNodeId = info.nodeId;
                    // A stored record with an empty node id or package never matches, and an error
                    // is logged for it on every scan that reaches it.
                    if (!TextUtils.isEmpty(infoNodeId)) {
                        String infoPackage = info.packageName;
                        if (!TextUtils.isEmpty(infoPackage)) {
                            if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
                                HandoffUtils.logHandoverError("RequestReceiveManager", "equals: NodeId or PackageName is null.");
                                matches = false;
                            } else {
                                matches = infoNodeId.equals(nodeId) && infoPackage.equals(packageName);
                            }
                        } else {
                            HandoffUtils.logHandoverError("RequestReceiveManager", "equals: mNodeId or mPackageName is null.");
                            matches = false;
                        }
                    } else {
                        HandoffUtils.logHandoverError("RequestReceiveManager", "equals: mNodeId or mPackageName is null.");
                        matches = false;
                    }

                    if (matches) {
                        found = true;
                        break;
                    }
                }
            }

            // Only a miss is logged, as a warning; a hit returns without logging.
            if (!found) {
                HandoffUtils.logHandoverWarn("RequestReceiveManager", "hasRequestInfo: " + found);
            }

            return found;
        } else {
            HandoffUtils.logHandoverError("RequestReceiveManager", "hasRequestInfo: nodeId or packageName is null.");
            return false;
        }
    }

    public final void removeRequestInfo(String nodeId, String packageName) {
        if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
            // -1 means no match yet; the index is kept so the removal happens after the scan loop,
            // while the lock is still held.
            int index = -1;
            synchronized (sInstanceLock) {
                int i = 0;
                while (i < mReqInfo.size()) {
                    RespInfo info = (RespInfo) mReqInfo.get(i);
                    boolean matches;
                    String infoNodeId = info.nodeId;
                    if (!TextUtils.isEmpty(infoNodeId)) {
                        String infoPackage = info.packageName;
                        if (!TextUtils.isEmpty(infoPackage)) {
                            if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
                                HandoffUtils.logHandoverError("RequestReceiveManager", "equals: NodeId or PackageName is null.");
                                matches = false;
                            } else {
                                matches = infoNodeId.equals(nodeId) && infoPackage.equals(packageName);
                            }
                        } else {
                            HandoffUtils.logHandoverError("RequestReceiveManager", "equals: mNodeId or mPackageName is null.");
                            matches = false;
                        }
                    } else {
                        HandoffUtils.logHandoverError("RequestReceiveManager", "equals: mNodeId or mPackageName is null.");
                        matches = false;
                    }

                    if (matches) {
                        index = i;
                        break;
                    }
                    i++;
                }

                // Only the first matching record is removed; addRequestInfo's duplicate check
                // keeps the list from holding two records with the same pair.
                if (index >= 0) {
                    mReqInfo.remove(index);
                    // Returning inside the synchronized block releases the lock, so the warning
                    // below is reached only when no record matched.
                    return;
                }
            }

            HandoffUtils.logHandoverWarn("RequestReceiveManager", "removeRequestInfo: can not find RespInfo.");
        } else {
            HandoffUtils.logHandoverError("RequestReceiveManager", "removeRequestInfo: nodeId or packageName is null.");
        }
    }
}
