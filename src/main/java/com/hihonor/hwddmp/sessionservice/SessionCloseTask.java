package com.hihonor.hwddmp.sessionservice;

/**
 * define close session task class
 */
public final class SessionCloseTask implements Runnable {
    /**
     * Both fields are final and set only in the constructor, so the task runs later with exactly
     * the listener and channel it was built with.
     */
    public final NearbyInterface.ChannelListener listener;

    public final long channelId;

    /**
     * define close session task class instantiation method, need incoming parameters are:
     * listener, channelId
     *
     * @param listener   ChannelListener type
     * @param channelId  channel id
     */
    public SessionCloseTask(NearbyInterface.ChannelListener listener, long channelId) {
        this.listener = listener;
        this.channelId = channelId;
    }

    /**
     * close the session of the channel through the listener
     */
    @Override
    public void run() {
        listener.closeSessionByChannelId(channelId);
    }
}
