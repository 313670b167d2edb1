package com.hihonor.brain;

/**
 * Told when BrainClient's connection to the brain service comes up or goes away.
 */
public interface ServiceConnectCallback {
    void onConnect();

    /**
     * The service process went away. Nothing to do by default.
     */
    default void onDisconnect() {
    }
}
