/*
 * Recovers from the death of the data bus service held by the shared NearbyInterface instance. It
 * first hands that instance to the task dispatcher as a command, then, under the instance's
 * service lock, unlinks and clears the dead binder, fetches a new one and links the death notice
 * to it. Last, under the write lock, it re-registers each stored channel listener with the new
 * service. With no instance it only logs, and if the fetch fails it logs and returns before any
 * listener is re-added.
 */
package com.hihonor.hwddmp.sessionservice;

import android.os.IBinder;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.CommandMessage;
import unnamed.HandoffUtils;
import unnamed.PackageSignatureUtils;
import unnamed.TaskDispatcher;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    @Override
    public void binderDied() {
        synchronized (PackageSignatureUtils.LOCK) {
        }
        HandoffUtils.logInfoIfEnabled("NearbyInterface", "binderDied: DdmpDataBusService");
        if (NearbyInterface.instance == null) {
            return;
        }
        // The static field is read once into a local, so every later step works on the same
        // instance.
        NearbyInterface nearbyInterface = NearbyInterface.instance;
        TaskDispatcher.getInstance().execute(new CommandMessage(1, nearbyInterface));
        // Drop the dead service and obtain it again
        ReentrantLock serviceLock = nearbyInterface.lock;
        serviceLock.lock();
        try {
            if (nearbyInterface.dataBus != null) {
                nearbyInterface.unlinkDeathRecipient();
                nearbyInterface.dataBus = null;
            }
            // After the block above dataBus is always null here, so a new service is fetched on
            // every death.
            if (nearbyInterface.dataBus == null) {
                nearbyInterface.fetchDataBusService();
                if (nearbyInterface.dataBus == null) {
                    HandoffUtils.logError("NearbyInterface", "init getService failed DdmpDataBusService");
                    return;
                }
                nearbyInterface.linkDeathRecipient();
            }
        } finally {
            serviceLock.unlock();
        }
        // Register every known listener again with the new service
        Lock listenerLock = nearbyInterface.writeLock;
        // Each listener is added again with its own session and peer names, since the old
        // registrations died with the old binder.
        listenerLock.lock();
        try {
            for (NearbyInterface.ChannelListener listener : nearbyInterface.channelListeners.values()) {
                nearbyInterface.addChannelListener(listener.getSessionName(), listener.peerSessionName, listener);
            }
        } finally {
            listenerLock.unlock();
        }
    }
}
