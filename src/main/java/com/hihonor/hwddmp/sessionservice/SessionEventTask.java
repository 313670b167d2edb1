package com.hihonor.hwddmp.sessionservice;

import unnamed.DeathCallback;
import unnamed.MagicLinkSession;

/**
 * define session event task class: kind 0 tells the listener the session opened, kind 1 hands
 * received bytes to the session, any other kind a received command
 */
public final class SessionEventTask implements Runnable {
    public final DeathCallback listener;

    public final MagicLinkSession session;

    public final byte[] data;

    public final int kind;

    public SessionEventTask(DeathCallback listener, MagicLinkSession session, byte[] data, int kind) {
        this.listener = listener;
        this.session = session;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                listener.onSessionOpened(session);
                break;
            case 1:
                session.onBytesReceived(data);
                break;
            default:
                session.onCommandReceived(data);
        }
    }
}
