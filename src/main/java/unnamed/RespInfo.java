package unnamed;

/**
 * One request received from a peer: the node it came from, the package it names, and the id the
 * reply carries back as its handoverType (1 for a continuity request, 2 for a proactive handover).
 */
public final class RespInfo {
    public final String nodeId;
    public final String packageName;
    public final int processId;

    public RespInfo(String nodeId, String packageName, int processId) {
        this.nodeId = nodeId;
        this.packageName = packageName;
        this.processId = processId;
    }
}
