/*
 * Holds up to four sessions for one node, one slot each for message, bytes, file and command
 * traffic. The type codes 1, 2, 4 and 8 select the slot, and getSession, removeSession and
 * setSession all share that mapping. Closing a slot calls HandoffUtils.closeSession, logs the
 * result and empties the slot. removeSession only empties the slot without closing the session.
 * closeNodeSession closes all four slots in a fixed order.
 */
package unnamed;

public final class DeviceSessions
{
    /**
     * Slot for type code 2.
     */
    public Session bytesSession;
    
    /**
     * Slot for type code 8.
     */
    public Session cmdSession;
    
    /**
     * Slot for type code 4.
     */
    public Session fileSession;
    
    /**
     * Slot for type code 1.
     */
    public Session msgSession;
    
    /**
     * Node the sessions belong to; it is logged only in masked form, through maskNodeId.
     */
    public final String nodeId;
    
    public DeviceSessions(String nodeId) {
        this.nodeId = nodeId;
    }
    
    /**
     * Does nothing when the slot is empty, so calling it twice closes the session only once. The
     * other close methods follow the same pattern.
     */
    public final void closeBytesSession() {
        if (this.bytesSession != null) {
            int closeSession = HandoffUtils.closeSession(this.bytesSession);
            final StringBuilder sb = new StringBuilder("closeBytesSession: ");
            sb.append(this.bytesSession);
            sb.append(", ret = ");
            sb.append(closeSession);
            HandoffUtils.logHandoverInfo("OnlineDeviceManager", sb.toString());
            this.bytesSession = null;
        }
    }
    
    public final void closeCmdSession() {
        if (this.cmdSession != null) {
            int closeSession = HandoffUtils.closeSession(this.cmdSession);
            final StringBuilder sb = new StringBuilder("closeCmdSession: ");
            sb.append(this.cmdSession);
            sb.append(", ret = ");
            sb.append(closeSession);
            HandoffUtils.logHandoverInfo("OnlineDeviceManager", sb.toString());
            this.cmdSession = null;
        }
    }
    
    public final void closeFileSession() {
        if (this.fileSession != null) {
            int closeSession = HandoffUtils.closeSession(this.fileSession);
            final StringBuilder sb = new StringBuilder("closeFileSession: ");
            sb.append(this.fileSession);
            sb.append(", ret = ");
            sb.append(closeSession);
            HandoffUtils.logHandoverInfo("OnlineDeviceManager", sb.toString());
            this.fileSession = null;
        }
    }
    
    public final void closeMsgSession() {
        if (this.msgSession != null) {
            int closeSession = HandoffUtils.closeSession(this.msgSession);
            final StringBuilder sb = new StringBuilder("closeMsgSession: ");
            sb.append(this.msgSession);
            sb.append(", ret = ");
            sb.append(closeSession);
            HandoffUtils.logHandoverInfo("OnlineDeviceManager", sb.toString());
            this.msgSession = null;
        }
    }
    
    /**
     * Closes the slots in the order bytes, file, msg, cmd. Each close is skipped for an empty
     * slot, so a node with only a cmd session closes just that one.
     */
    public final void closeNodeSession() {
        final String nodeId = this.nodeId;
        final StringBuilder sb = new StringBuilder("closeNodeSession: NodeId = ");
        sb.append(HandoffUtils.maskNodeId(nodeId));
        HandoffUtils.logHandoverInfo("OnlineDeviceManager", sb.toString());
        this.closeBytesSession();
        this.closeFileSession();
        this.closeMsgSession();
        this.closeCmdSession();
    }
    
    /**
     * Maps a type code to its slot, for example 4 to fileSession. It may return null either for an
     * empty slot or for an unknown code; only the unknown code logs an error.
     */
    public final Session getSession(int sessionType) {
        if (sessionType != 1) {
            if (sessionType != 2) {
                if (sessionType != 4) {
                    if (sessionType != 8) {
                        final StringBuilder sb = new StringBuilder("getSession: Unknown sessionType = ");
                        sb.append(sessionType);
                        HandoffUtils.logHandoverError("OnlineDeviceManager", sb.toString());
                        return null;
                    }
                    return this.cmdSession;
                }
                else {
                    return this.fileSession;
                }
            }
            else {
                return this.bytesSession;
            }
        }
        else {
            return this.msgSession;
        }
    }
    
    /**
     * Only clears the reference and logs it as a warning; the session is not passed to
     * closeSession here. Unknown codes change nothing.
     */
    public final void removeSession(int sessionType) {
        if (sessionType != 1) {
            if (sessionType != 2) {
                if (sessionType != 4) {
                    if (sessionType != 8) {
                        final StringBuilder sb = new StringBuilder("removeSession: Unknown sessionType = ");
                        sb.append(sessionType);
                        HandoffUtils.logHandoverError("OnlineDeviceManager", sb.toString());
                    }
                    else {
                        final StringBuilder sb2 = new StringBuilder("removeSession: cmdSession = ");
                        sb2.append(this.cmdSession);
                        HandoffUtils.logHandoverWarn("OnlineDeviceManager", sb2.toString());
                        this.cmdSession = null;
                    }
                }
                else {
                    final StringBuilder sb3 = new StringBuilder("removeSession: fileSession = ");
                    sb3.append(this.fileSession);
                    HandoffUtils.logHandoverWarn("OnlineDeviceManager", sb3.toString());
                    this.fileSession = null;
                }
            }
            else {
                final StringBuilder sb4 = new StringBuilder("removeSession: bytesSession = ");
                sb4.append(this.bytesSession);
                HandoffUtils.logHandoverWarn("OnlineDeviceManager", sb4.toString());
                this.bytesSession = null;
            }
        }
        else {
            final StringBuilder sb5 = new StringBuilder("removeSession: msgSession = ");
            sb5.append(this.msgSession);
            HandoffUtils.logHandoverWarn("OnlineDeviceManager", sb5.toString());
            this.msgSession = null;
        }
    }
    
    /**
     * The session must be a MagicLinkSession, whose status field supplies the type code. A new
     * session replaces whatever was in that slot without closing it. An unknown status logs an
     * error and stores nothing.
     */
    public final void setSession(final Session session) {
        final int sessionType = ((MagicLinkSession)session).status;
        if (sessionType != 1) {
            if (sessionType != 2) {
                if (sessionType != 4) {
                    if (sessionType != 8) {
                        final StringBuilder sb = new StringBuilder("setSession: Unknown sessionType = ");
                        sb.append(sessionType);
                        HandoffUtils.logHandoverError("OnlineDeviceManager", sb.toString());
                    }
                    else {
                        this.cmdSession = session;
                    }
                }
                else {
                    this.fileSession = session;
                }
            }
            else {
                this.bytesSession = session;
            }
        }
        else {
            this.msgSession = session;
        }
    }
}
