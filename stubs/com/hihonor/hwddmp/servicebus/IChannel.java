// Stand-in for the device maker's data-bus SDK (com.hihonor.hwddmp.servicebus.IChannel): one end
// of an open channel to a peer device, as handed to IChannelListener.onChannelOpened. Plain type
// (called in process, no RemoteException).
package com.hihonor.hwddmp.servicebus;

import java.util.List;

public interface IChannel {
    long getChannelId();

    String getMyBusName();

    String getPeerBusName();

    String getPeerDeviceId();

    String getGroupId();

    int getRouteType();

    boolean isAlive();

    boolean isForST();

    boolean isServerSide();

    /** Stops delivery on this end; 0 the first time, -1 when already disabled. */
    int disable();

    int close(boolean fromLow);

    /** Returns a bytes id >= 0, or a negative code on failure. */
    int sendBytes(byte[] data);

    int sendCommand(byte[] data);

    /** Sends the files at paths under the given names; a file id >= 0, or negative on failure. */
    int sendFile(List<String> paths, List<String> names);

    int setChannelLeaseTime(int minutes);
}
