/*
 * Receives auth channel events through a private binder stub that routes each message, open and
 * close notification to the shared static handleChannelEvent hook.
 */
package com.hihonor.hwddmp.authmsgservice;

import com.hihonor.hwddmp.servicebus.IAuthChannelListener;

public class AuthMsgService {
    public static void handleChannelEvent() {
    }

    /**
     * The stub is an inner, non-static class, so every instance needs an enclosing AuthMsgService.
     */
    private class AuthChannelListener extends IAuthChannelListener.Stub {
        public AuthChannelListener() {
        }

        @Override
        public void onMsgReceived(long channelId, byte[] msg) {
            AuthMsgService.handleChannelEvent();
            throw null;
        }

        @Override
        public void onChannelClosed(long channelId, String peerName) {
            AuthMsgService.handleChannelEvent();
        }

        @Override
        public void onChannelOpened(long channelId, String sessionName, String peerParam, boolean wasOpen) {
            AuthMsgService.handleChannelEvent();
            throw null;
        }
    }
}
