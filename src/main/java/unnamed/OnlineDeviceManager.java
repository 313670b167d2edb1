/*
 * Tracks online devices and each device's open sessions for a process-wide singleton, with both
 * lists guarded by the shared `LOCK`. `onlineDeviceList` entries are matched by `name` as a node
 * ID, with `title` serving as the device name and `summary` as the product type. `sessionManagers`
 * holds one `DeviceSessions` per node, holding sessions by type. The open methods look up the
 * node's holder under the lock, then close or reuse the existing session outside it, open a new
 * one through `HandoffUtils.openSession`, store it with `setSessionByNodeId`, and report the
 * elapsed time. `removeOnlineDevInfo` closes and drops a node's sessions together with its device
 * entry.
 */
package unnamed;

import android.text.TextUtils;

import com.hihonor.hwddmp.servicebus.SessionAttribute;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class OnlineDeviceManager {
    /**
     * Created lazily by `getInstance`.
     */
    public static volatile OnlineDeviceManager instance = null;
    /**
     * Guards both lists below; every method that reads or changes them synchronizes on this object
     * rather than on the instance.
     */
    public static final Object LOCK = new Object();
    /**
     * `TextInfoHolder` entries where `name` is the node ID, `title` the display name and `summary`
     * a product type such as "Phone", "FoldPhone", "Pad", "PC" or "TV".
     */
    public final ArrayList onlineDeviceList = new ArrayList();
    /**
     * `DeviceSessions` holders keyed by `nodeId`; `setSessionByNodeId` adds one when a node has
     * none, and `removeOnlineDevInfo` removes it.
     */
    public final ArrayList sessionManagers = new ArrayList();

    /**
     * Closes the stored session of the same type that belongs to the same peer as the given
     * session, which need not be the given object itself. It scans every holder, not just one
     * keyed by the peer's node ID, and compares the peer ID of each holder's stored session of
     * that type. A null session or one with an empty peer ID is only logged.
     */
    public final void closeTargetSession(Session session) {
        if (session != null) {
            MagicLinkSession s = (MagicLinkSession) session;
            if (!TextUtils.isEmpty(s.getPeerDeviceId())) {
                HandoffUtils.logHandoverInfo(
                        "OnlineDeviceManager", "closeTargetSession: sessionType:"
                        + HandoffUtils.routeTypeName(s.status) + ", RouteType:"
                        + HandoffUtils.sessionTypeName(s.getRouteType()) + ", PeerDeviceId:"
                        + HandoffUtils.maskNodeId(
                        s.getPeerDeviceId()) + ", isServerSide:" + s.isServerSide());
                synchronized (OnlineDeviceManager.LOCK) {
                    if (this.sessionManagers.size() <= 0) {
                        HandoffUtils.logHandoverWarn(
                                "OnlineDeviceManager", "closeTargetSession: mSessionManagerList is "
                                        + "empty");
                        return;
                    }
                    // The session's `status` field selects the type: 1 closes the message session,
                    // 2 the bytes session, 4 the file session, and 8 the command session.
                    int sessionType = ((MagicLinkSession) session).status;
                    for (DeviceSessions deviceSessions : (ArrayList<DeviceSessions>) sessionManagers) {
                        if (deviceSessions.getSession(sessionType) != null) {
                            String sessionNodeId =
                                    ((MagicLinkSession) deviceSessions.getSession(sessionType)).getPeerDeviceId();
                            // A stored session with an empty peer ID is dropped from its holder
                            // and the scan moves on, so stale entries are cleaned while searching.
                            if (TextUtils.isEmpty(sessionNodeId)) {
                                deviceSessions.removeSession(sessionType);
                                continue;
                            } else if (sessionNodeId.equals(s.getPeerDeviceId())) {
                                if (sessionType == 1) {
                                    deviceSessions.closeMsgSession();
                                } else if (sessionType == 2) {
                                    deviceSessions.closeBytesSession();
                                } else if (sessionType == 4) {
                                    deviceSessions.closeFileSession();
                                } else if (sessionType != 8) {
                                    HandoffUtils.logHandoverError(
                                            "OnlineDeviceManager",
                                            "closeSession: Unknown sessionType = " + sessionType);
                                } else {
                                    deviceSessions.closeCmdSession();
                                }
                            } else {
                                continue;
                            }
                            // Returning here skips the "can not find" warning, which is reached
                            // only when no holder matched the peer.
                            return;
                        }
                    }
                }
                HandoffUtils.logHandoverWarn(
                        "OnlineDeviceManager",
                        "closeTargetSession: can not find this session, session = " + session);
                return;
            }
        }
        HandoffUtils.logHandoverError(
                "OnlineDeviceManager", "closeTargetSession: param is null.");

    }

    /**
     * The synchronized modifier and the inner block both lock the class object, so concurrent
     * first calls create exactly one instance.
     */
    public static synchronized OnlineDeviceManager getInstance() {
        OnlineDeviceManager onlineDeviceManager;
        synchronized (OnlineDeviceManager.class) {
            if (OnlineDeviceManager.instance == null) {
                OnlineDeviceManager.instance = new OnlineDeviceManager();
            }
            onlineDeviceManager = OnlineDeviceManager.instance;
        }
        return onlineDeviceManager;
    }

    /**
     * Returns the `title` of the first entry whose `name` equals the node ID. An empty ID, an
     * empty list or an unknown node each log an error and give "".
     */
    public final String getDeviceName(String str) {
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceName: nodeId is null.");
            return "";
        }
        synchronized (OnlineDeviceManager.LOCK) {
            if (this.onlineDeviceList.size() <= 0) {
                HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceName: " +
                        "mOnlineDeviceList is empty.");
                return "";
            }
            Iterator it = this.onlineDeviceList.iterator();
            String name = "";
            boolean z2 = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TextInfoHolder info = (TextInfoHolder) it.next();
                if (str.equals(info.name)) {
                    name = info.title;
                    z2 = true;
                    break;
                }
            }

            if (!z2) {
                HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceName: Can not " +
                        "find NodeId:" + HandoffUtils.maskNodeId(str) + " in OnlineDeviceManager.");
            }

            return name;
        }
    }

    /**
     * Maps the node's product type to a coarse code: "PC" gives 0, "Phone" or "FoldPhone" give 1,
     * "Pad" gives 2, "TV" gives 3. Anything else, a missing product type, an empty ID, an empty
     * list or an unknown node gives -1.
     */
    public final int getDeviceType(String str) {
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceType: nodeId is null.");
            return -1;
        }
        synchronized (OnlineDeviceManager.LOCK) {
            if (this.onlineDeviceList.size() <= 0) {
                HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceType: " +
                        "mOnlineDeviceList is empty.");
                return -1;
            }
            Iterator it = this.onlineDeviceList.iterator();
            while (it.hasNext()) {
                TextInfoHolder info = (TextInfoHolder) it.next();
                if (str.equals(info.name)) {
                    // The intermediate code starts at 0, and the "PC" case keeps it by breaking
                    // without assigning.
                    int i = 0;
                    // A matching entry with no product type ends the search with -1 rather than
                    // trying later entries of the same name.
                    if (TextUtils.isEmpty(info.summary)) {
                        HandoffUtils.logHandoverError(
                                "OnlineDeviceManager",
                                "getDeviceType: devInfo.getDeviceProductType() is null.");
                        return -1;
                    }
                    String deviceProductType = info.summary;
                    // The hash only narrows the candidates, and `equals` confirms each one, so a
                    // different string with a colliding hash still ends as -1. For example,
                    // "FoldPhone" sets the intermediate to 2, and the checks below turn that into
                    // 1.
                    switch (deviceProductType.hashCode()) {
                        case -1783186995:
                            if (deviceProductType.equals("FoldPhone")) {
                                i = 2;
                                break;
                            }
                            i = -1;
                            break;
                        case 2547:
                            if (deviceProductType.equals("PC")) {
                                break;
                            }
                            i = -1;
                            break;
                        case 2690:
                            if (deviceProductType.equals("TV")) {
                                i = 4;
                                break;
                            }
                            i = -1;
                            break;
                        case 79987:
                            if (deviceProductType.equals("Pad")) {
                                i = 3;
                                break;
                            }
                            i = -1;
                            break;
                        case 77090126:
                            if (deviceProductType.equals("Phone")) {
                                i = 1;
                                break;
                            }
                            i = -1;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    if (i == 0) {
                        return 0;
                    }
                    if (i == 1 || i == 2) {
                        return 1;
                    }
                    if (i == 3) {
                        return 2;
                    }
                    if (i != 4) {
                        HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceType: " +
                                "Unknown DeviceType.");
                        return -1;
                    }
                    return 3;
                }
            }
            // Reached only when no entry has a matching name.
            HandoffUtils.logHandoverError("OnlineDeviceManager", "getDeviceType: Can not find " +
                    "NodeId:" + HandoffUtils.maskNodeId(str) + " in OnlineDeviceManager.");
            return -1;
        }
    }

    /**
     * Collects the node IDs of online devices whose product type is allowed by the message's
     * eligibility JSON. First it asks `HandoffUtils.isEligibleDevType` about the categories
     * "Phone", "Tablet", "Windows" and "Tv". Then it expands them into product types and keeps
     * each online entry whose `summary` is one of them. For example, eligibility allowing Phone
     * and Tv targets "Phone", "FoldPhone" and "TV", so a "FoldPhone" device is included and a
     * "Pad" one is not. It returns null for a null message, missing package or eligibility, or no
     * eligible category; otherwise it returns a list that may be empty.
     */
    public final ArrayList getNodeIdListByEligibility(ContinuityMsg handoffMsg, boolean z2) {
        if (handoffMsg == null) {
            HandoffUtils.logHandoverError(
                    "OnlineDeviceManager", "getNodeIdListByEligibility: handoffMsg is null.");
            return null;
        }
        String packageName = handoffMsg.packageName;
        JSONObject eligibility = handoffMsg.eligibility;
        if (TextUtils.isEmpty(packageName) || eligibility == null) {
            HandoffUtils.logHandoverError(
                    "OnlineDeviceManager", "getNodeIdListByEligibility: param is null.");
            // When `z2` is set, the parameter failure is also reported as a failed broadcast, with
            // the local device type as sender, -1 as receiver, error type 3 and code 201.
            if (z2) {
                int deviceType = CommonUtils.getDeviceType();
                DfxSendBroadcastEntry entry =
                        new DfxSendBroadcastEntry();
                entry.packageName = packageName;
                entry.sendDeviceType = (short) deviceType;
                entry.recvDeviceType = -1;
                entry.broadcastType = (byte) 1;
                entry.errorType = 3;
                entry.errorCode = 201;
                DfxReporter.getInstance().reportSendBroadcastFailed(entry);
            }
            return null;
        }
        ArrayList availableDevTypeInSource = new ArrayList();
        if (!TextUtils.isEmpty(packageName)) {
            // `devTypes` is only a log string, for example " TYPE_PHONE TYPE_TV" when Phone and Tv
            // are eligible.
            String devTypes;
            if (HandoffUtils.isEligibleDevType("Phone", eligibility)) {
                availableDevTypeInSource.add("Phone");
                devTypes = " TYPE_PHONE";
            } else {
                devTypes = "";
            }
            if (HandoffUtils.isEligibleDevType("Tablet", eligibility)) {
                availableDevTypeInSource.add("Tablet");
                devTypes = devTypes.concat(" TYPE_TABLET");
            }
            if (HandoffUtils.isEligibleDevType("Windows", eligibility)) {
                availableDevTypeInSource.add("Windows");
                devTypes = devTypes + " TYPE_WINDOWS";
            }
            if (HandoffUtils.isEligibleDevType("Tv", eligibility)) {
                availableDevTypeInSource.add("Tv");
                devTypes = devTypes + " TYPE_TV";
            }
            StringUtils.logConcat("getAvailableDevTypeInSource: ", devTypes, "HandoffEligibilityParseHelper");
        } else {
            HandoffUtils.logHandoverError(
                    "HandoffEligibilityParseHelper", "getAvailableDevTypeInSource: param is null.");
        }
        if (availableDevTypeInSource.size() <= 0) {
            HandoffUtils.logHandoverError(
                    "OnlineDeviceManager", "getNodeIdListByEligibility: devTypeList is empty.");
            return null;
        }
        ArrayList nodeIdList = new ArrayList();
        if (availableDevTypeInSource.size() <= 0) {
            HandoffUtils.logHandoverError(
                    "OnlineDeviceManager", "getTargetDevTypeNodeIdList: " +
                            "eligibilityDevTypeArray is null.");
        } else {
            ArrayList targetDevTypeList = new ArrayList();
            Iterator it = availableDevTypeInSource.iterator();
            while (it.hasNext()) {
                String str2 = (String) it.next();
                if (!TextUtils.isEmpty(str2)) {
                    // "Phone" expands to two product types because foldable phones report
                    // "FoldPhone" as their `summary`.
                    if ("Phone".equals(str2)) {
                        targetDevTypeList.add("Phone");
                        targetDevTypeList.add("FoldPhone");
                    } else if ("Tablet".equals(str2)) {
                        targetDevTypeList.add("Pad");
                    } else if ("Windows".equals(str2)) {
                        targetDevTypeList.add("PC");
                    } else if ("Tv".equals(str2)) {
                        targetDevTypeList.add("TV");
                    }
                }
            }
            if (targetDevTypeList.size() <= 0) {
                HandoffUtils.logHandoverError(
                        "OnlineDeviceManager",
                        "getTargetDevTypeNodeIdList: devTypeList is empty.");
            } else {
                synchronized (LOCK) {
                    Iterator it2 = this.onlineDeviceList.iterator();
                    while (it2.hasNext()) {
                        TextInfoHolder devInfo = (TextInfoHolder) it2.next();
                        // Null entries are skipped; a node listed twice with an eligible type
                        // appears twice in the result.
                        if (!(devInfo == null ||
                                ! targetDevTypeList.contains(devInfo.summary))) {
                            nodeIdList.add(devInfo.name);
                        }
                    }
                }
                // An empty list is still returned here, not null, so callers can tell "no eligible
                // device online" apart from bad parameters.
                if (nodeIdList.size() <= 0) {
                    HandoffUtils.logHandoverWarn(
                            "OnlineDeviceManager", "getTargetDevTypeNodeIdList: no " +
                                    "devices online.");
                }
            }
        }
        return nodeIdList;
    }

    /**
     * The size is read under `LOCK` so it matches what other threads last wrote while holding the
     * lock.
     */
    public final int getOnlineDeviceCount() {
        int size;

        synchronized (OnlineDeviceManager.LOCK) {
            size = onlineDeviceList.size();
        }
        return size;
    }


    /**
     * True only when some entry's `name` equals the node ID; an empty ID, an empty list and an
     * unknown node all log an error and return false.
     */
    public final boolean isDeviceOnline(String str) {
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("OnlineDeviceManager", "isDeviceOnline: nodeId is null.");
            return false;
        }
        synchronized (OnlineDeviceManager.LOCK) {
            if (this.onlineDeviceList.size() <= 0) {

                HandoffUtils.logHandoverError("OnlineDeviceManager", "isDeviceOnline: " +
                        "mOnlineDeviceList is empty.");
                return false;
            }
            Iterator it = this.onlineDeviceList.iterator();
            while (it.hasNext()) {
                if (str.equals(((TextInfoHolder) it.next()).name)) {
                    return true;
                }
            }

            HandoffUtils.logHandoverError("OnlineDeviceManager", "isDeviceOnline: Can not find " +
                    "NodeId:" + HandoffUtils.maskNodeId(str) + " in OnlineDeviceManager.");
            return false;
        }
    }

    /**
     * Opens a fresh file session, type 4, to a node that already has a `DeviceSessions` holder. An
     * existing file session for that node is always closed first and never reused. Files over the
     * size threshold get an explicit priority attribute. Returns the new session, or null when the
     * node ID is empty, the node has no holder or the open fails.
     */
    public final MagicLinkSession openFileSession(String str, long fileSize) {
        long currentTimeMillis;
        if (TextUtils.isEmpty("com.example.handoff") || TextUtils.isEmpty("com.example.handoff") || TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("OnlineDeviceManager", "openFileSession: param is null.");
            return null;
        }
        HandoffUtils.logHandoverInfo(
                "OnlineDeviceManager", "[FileTag Send] openFileSession: TargetNodeId:" +
                        HandoffUtils.maskNodeId(str) + ", TargetDevName:" + CommonUtils.maskString(
                        getDeviceName(str)));
        Session session = null;
        int size;
        boolean mFindNodeMap = false;
        // The lock is held only for the lookup; `closeTargetSession`, `getDeviceType` and
        // `setSessionByNodeId` take `LOCK` again themselves, and the open runs without it.
        synchronized (OnlineDeviceManager.LOCK) {
            size = sessionManagers.size();
            Iterator<DeviceSessions> it = sessionManagers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DeviceSessions deviceSessions = it.next();
                if (str.equals(deviceSessions.nodeId)) {
                    session = deviceSessions.getSession(4);
                    mFindNodeMap = true;
                    break;
                }
            }
        }
        // The node must appear in `sessionManagers`; being listed only in `onlineDeviceList` is
        // not enough to open a session.
        if (size > 0 && mFindNodeMap) {
            if (session != null) {
                closeTargetSession(session);
            }

            currentTimeMillis = System.currentTimeMillis();
            MagicLinkSession openSession;
            // Files over 10 MiB get an explicit session priority.
            if (fileSize > 10485760L) {
                HandoffUtils.logHandoverInfo(
                        "OnlineDeviceManager", "[FileTag Send] openFileSession: fileSize is " +
                                fileSize + ", specify the session priority.");
                SessionAttribute attribute = new SessionAttribute(4);
                int[] iArr = {3, 1, 2};
                attribute.setAttribute(1, iArr);
                openSession = HandoffUtils.openSession(str, attribute);
            } else {
                HandoffUtils.logHandoverInfo(
                        "OnlineDeviceManager", "[FileTag Send] openFileSession: fileSize is " +
                                fileSize + ", use default session priority.");
                openSession = HandoffUtils.openSession(str, new SessionAttribute(4));
            }
            // Elapsed open time in milliseconds, narrowed to int for the success or failure
            // report.
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (openSession == null) {
                HandoffUtils.logHandoverError("OnlineDeviceManager", "[FileTag Send] " +
                        "openFileSession: Open failed! errCode = " +
                        HandoffUtils.getErrorCode());
                HandoffUtils.reportOpenSessionFailed(
                        4, (int) currentTimeMillis2, getDeviceType(str),
                        HandoffUtils.getErrorCode());
            } else {
                // Stores the new session in the node's holder so later lookups and
                // `closeTargetSession` find it.
                setSessionByNodeId(openSession, str);
                HandoffUtils.logHandoverInfo(
                        "OnlineDeviceManager", "[FileTag Send] openFileSession: Open " +
                                "success! session = " + openSession);

                int deviceType = getDeviceType(str);
                HandoffUtils.reportOpenSessionSuccess(4, (int) currentTimeMillis2, deviceType);
            }
            return openSession;
        }
        HandoffUtils.logHandoverWarn(
                "OnlineDeviceManager",
                "[FileTag Send] openFileSession: can not find node in mSessionManagerList.");
        return null;

    }

    /**
     * Returns a session of type 4, 2 or 8 to the node; type 1 and any other value are rejected
     * with null. An existing bytes (2) or command (8) session is reused as is. An existing file
     * session (4) is closed and replaced, mirroring `openFileSession` but without its size-based
     * priority. Returns null if the node has no holder or the open fails.
     */
    public final Session openTargetSession(String str, int i) {
        long currentTimeMillis;
        if (TextUtils.isEmpty(str) || (i != 4 && i != 2 && i != 8)) {
            HandoffUtils.logHandoverError(
                    "OnlineDeviceManager",
                    "openTargetSession: nodeId is null or sessionType error:" + i);
            return null;
        }


        // The tag only labels log lines: "FileTag" for file sessions and "MsgTag" for the others.
        String str2 = i == 4 ? "FileTag" : "MsgTag";
        Session session = null;

        HandoffUtils.routeTypeName(i);
        HandoffUtils.maskNodeId(str);
        CommonUtils.maskString(getDeviceName(str));
        HandoffUtils.logLocalDebug("OnlineDeviceManager");
        int size;
        // The flag starts true and is cleared only when the iterator runs out, so it stays true
        // only if the loop broke on a matching node. For example, an empty list clears it on the
        // first pass.
        boolean mFindNodeMap = true;
        synchronized (OnlineDeviceManager.LOCK) {
            size = sessionManagers.size();
            Iterator<DeviceSessions> it = sessionManagers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    mFindNodeMap = false;
                    break;
                }
                DeviceSessions deviceSessions = it.next();
                if (str.equals(deviceSessions.nodeId)) {
                    session = deviceSessions.getSession(i);
                    break;
                }
            }
        }
        if (size > 0 && mFindNodeMap) {
            if (session != null) {
                if (i == 2 || i == 8) {
                    HandoffUtils.logLocalDebug("OnlineDeviceManager");
                    return session;
                }

                // Reached only for type 4, whose existing session is closed before a new one is
                // opened.
                closeTargetSession(session);
            }

            currentTimeMillis = System.currentTimeMillis();
            Session openSession =
                    HandoffUtils.openSession(str, new SessionAttribute(i));

            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (openSession == null) {
                HandoffUtils.logHandoverError(
                        "OnlineDeviceManager",
                        "[" + str2 + "] openTargetSession: Open failed! sessionType = " + i +
                                ", errCode = " + HandoffUtils.getErrorCode());
                HandoffUtils.reportOpenSessionFailed(i, (int) currentTimeMillis2, getDeviceType(str),
                        HandoffUtils.getErrorCode());
            } else {
                setSessionByNodeId(openSession, str);
                HandoffUtils.logHandoverInfo("OnlineDeviceManager", "[" + str2 + "] " +
                        "openTargetSession: Open success! mSession = " + openSession);

                int deviceType = getDeviceType(str);
                HandoffUtils.reportOpenSessionSuccess(i, (int) currentTimeMillis2, deviceType);
            }
            return openSession;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("[");
        sb2.append(str2);
        sb2.append("] openTargetSession: can not find nodeId:");
        sb2.append(HandoffUtils.maskNodeId(str));
        sb2.append(" in sessionManagerList.");
        HandoffUtils.logHandoverWarn("OnlineDeviceManager", sb2.toString());
        return null;
    }

    /**
     * Removes the first device entry whose `name` matches the node ID. When that entry exists, the
     * first holder with the same `nodeId` also has all its sessions closed via `closeNodeSession`
     * and is dropped. If no device entry matches, any holder for that node is left untouched, and
     * only an error is logged.
     */
    public final void removeOnlineDevInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError(
                    "OnlineDeviceManager", "removeOnlineDevInfo: nodeId is null.");
            return;
        }
        synchronized (OnlineDeviceManager.LOCK) {
            int i = -1;
            if (onlineDeviceList.size() <= 0) {
                HandoffUtils.logHandoverWarn(
                        "OnlineDeviceManager", "removeOnlineDevInfo: " +
                                "mOnlineDeviceList is empty.");
                return;
            }
            int max = 0;
            while (true) {
                if (max < onlineDeviceList.size()) {
                    if (((TextInfoHolder) onlineDeviceList.get(max)).name.equals(str)) {
                        i = max;
                        Iterator<DeviceSessions> it = sessionManagers.iterator();
                        DeviceSessions deviceSessions = null;
                        while (it.hasNext()) {
                            DeviceSessions next = it.next();
                            if (next.nodeId.equals(str)) {
                                deviceSessions = next;
                                break;
                            }
                        }
                        if (deviceSessions != null) {
                            deviceSessions.closeNodeSession();

                            // Removal happens after breaking out of the iterator loop, so the list
                            // is not changed while that iterator is still in use.
                            sessionManagers.remove(deviceSessions);

                        } else {
                            HandoffUtils.logHandoverWarn(
                                    "OnlineDeviceManager", "removeOnlineDevInfo: cannot find " +
                                            "targetSm in mSessionManagerList, NodeId: " + HandoffUtils.maskNodeId(
                                            str));

                        }
                        break;
                    }
                    max++;
                } else {
                    break;
                }
            }

            if (i >= 0) {
                // `i` is an int, so this removes by index, the position found above, rather than
                // by element.
                onlineDeviceList.remove(i);
            } else {
                HandoffUtils.logHandoverError(
                        "OnlineDeviceManager", "removeOnlineDevInfo: cannot find the device in "
                                + "mOnlineDeviceList, NodeId: " + HandoffUtils.maskNodeId(str));
            }
        }
    }

    /**
     * Stores the session in the holder whose `nodeId` matches. If none matches, it creates a new
     * `DeviceSessions` for the node and adds it, so later open calls can find the node. An empty
     * node ID or a null session is only logged and nothing is stored.
     */
    public final void setSessionByNodeId(Session session, String str) {
        if (TextUtils.isEmpty(str) || session == null) {
            StringBuilder sb = new StringBuilder("setSessionByNodeId: nodeId = ");
            sb.append(HandoffUtils.maskNodeId(str));
            sb.append(", session = ");
            sb.append(session);
            HandoffUtils.logHandoverError("OnlineDeviceManager", sb.toString());
            return;
        }
        synchronized (OnlineDeviceManager.LOCK) {
            Iterator<DeviceSessions> it = sessionManagers.iterator();
            while (it.hasNext()) {
                DeviceSessions deviceSessions = it.next();
                if (deviceSessions.nodeId.equals(str)) {
                    HandoffUtils.routeTypeName(((MagicLinkSession) session).status);
                    HandoffUtils.maskNodeId(str);
                    MagicLinkSession magicLinkSession = (MagicLinkSession) session;
                    HandoffUtils.sessionTypeName(magicLinkSession.getRouteType());
                    magicLinkSession.isServerSide();
                    HandoffUtils.logLocalDebug("OnlineDeviceManager");
                    deviceSessions.setSession(session);
                    return;
                }
            }
            StringBuilder sb3 = new StringBuilder("setSessionByNodeId: nodeId:");
            sb3.append(HandoffUtils.maskNodeId(str));
            sb3.append(" cannot match any SessionManager.");
            HandoffUtils.logHandoverWarn("OnlineDeviceManager", sb3.toString());
            // An empty holder list is only logged; the new holder is still added below.
            if (sessionManagers.size() <= 0) {

                HandoffUtils.logHandoverWarn("OnlineDeviceManager", "setSessionByNodeId: " +
                        "mSessionManagerList is empty.");
            }
            DeviceSessions deviceSessions2 = new DeviceSessions(str);
            deviceSessions2.setSession(session);
            // `ArrayList.add` always returns true, so the success message is logged on every new
            // holder.
            if (sessionManagers.add(deviceSessions2)) {
                StringBuilder sb5 = new StringBuilder("setSessionByNodeId: " +
                        "Only save session info success, NodeId:");
                sb5.append(HandoffUtils.maskNodeId(str));
                HandoffUtils.logHandoverInfo("OnlineDeviceManager", sb5.toString());
            }
        }
    }
}
