package unnamed;

/**
 * One session to a peer device over the data bus, as the senders see it. MagicLinkSession is the
 * implementation.
 */
public interface Session {
    void closeSession(boolean force, boolean fromLow);

    void closeTerminal(boolean force);

    long getChannelId();

    String getMySessionName();

    String getPeerDeviceId();

    int getRouteType();

    boolean isAlive();

    boolean isForST();

    boolean isServerSide();

    int sendBytes(byte[] data);

    int sendCommand(byte[] data);
}
