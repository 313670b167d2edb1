/*
 * Receives the bind and unbind callbacks for DeviceMonitorClient and drives what follows a
 * connection. On connect it stores the service proxy and links the client's death recipient while
 * holding the client's LOCK. It then, outside the lock, re-registers each stored listener from
 * both maps. When a delegate exists, it runs the delegate's startup: it drops queued handler
 * message 2, sets the broadcast listener, subscribes the device event listener, starts the session
 * server and flushes pending data. Only then is the delegate marked ready. On disconnect it
 * unlinks the death recipient and clears the proxy under the lock, then notifies the delegate
 * outside it.
 */
package com.hihonor.hwddmp.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.hwddmp.service.IDeviceMonitorService;
import com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import unnamed.DeathCallback;
import unnamed.HandoffUtils;
import unnamed.StringUtils;

public final class DeviceServiceConnection implements ServiceConnection {
   /**
    * The client whose `service` field this connection writes and whose listener maps it replays.
    */
   public final DeviceMonitorClient manager;

   public DeviceServiceConnection(DeviceMonitorClient manager) {
      this.manager = manager;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      DeviceMonitorClient deviceManager = this.manager;
      synchronized(DeviceMonitorClient.LOCK) {
         HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService connected");
         deviceManager.service = IDeviceMonitorService.Stub.asInterface(binder);
         // A null proxy returns here, skipping listener re-registration and all delegate startup.
         if(!deviceManager.isServiceReady()) {
            return;
         }

         try {
            // Links the client's death recipient to the service binder; a failure is only logged
            // and the connection continues.
            deviceManager.service.asBinder().linkToDeath(deviceManager.deathRecipient, 0);
         } catch (RemoteException e) {
            HandoffUtils.logErrorIfEnabled("DeviceManager", "RemoteException: " + e.getMessage());
         } catch (NoSuchElementException e) {
            HandoffUtils.logErrorIfEnabled("DeviceManager", "NoSuchElementException: " + e.getMessage());
         }
      }

      // Re-register the device change listeners that were added before the service connected.
      deviceManager = this.manager;
      IDeviceMonitorService service = deviceManager.getService();
      if(service == null) {
         HandoffUtils.logWarnIfEnabled("DeviceManager", "addOnDeviceChangeListener: not ready");
      } else {
         Set changeEntries = deviceManager.deviceChangeListeners.entrySet();
         // One identity clear covers the whole loop, and a RemoteException on one listener is
         // logged without stopping the rest.
         long identity = Binder.clearCallingIdentity();
         Iterator changeIterator = changeEntries.iterator();

         while(changeIterator.hasNext()) {
            DeviceChangeListenerLocal changeListener = (DeviceChangeListenerLocal)((Map.Entry)changeIterator.next()).getValue();
            // isActive picks active or passive registration, so each wrapper is restored the way
            // it was first registered.
            boolean active = changeListener.isActive;

            try {
               if(active) {
                  service.addOnDeviceChangeListener(changeListener);
               } else {
                  service.addOnDeviceChangeListenerPassive(changeListener);
               }
            } catch (RemoteException e) {
               HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
            }
         }

         Binder.restoreCallingIdentity(identity);
      }

      deviceManager = this.manager;
      service = deviceManager.getService();
      if(service == null) {
         HandoffUtils.logWarnIfEnabled("DeviceManager", "addDeviceChangeListener: not ready");
      } else {
         Set deviceEntries = deviceManager.deviceListeners.entrySet();
         long identity = Binder.clearCallingIdentity();
         Iterator deviceIterator = deviceEntries.iterator();

         while(deviceIterator.hasNext()) {
            DeviceListenerLocal deviceListener = (DeviceListenerLocal)((Map.Entry)deviceIterator.next()).getValue();
            // Same replay as above for the holder-keyed wrappers; entries whose remote add failed
            // earlier are retried here.
            boolean active = deviceListener.isActive;

            try {
               if(active) {
                  service.addDeviceChangeListener(deviceListener);
               } else {
                  service.addDeviceChangeListenerPassive(deviceListener);
               }
            } catch (RemoteException e) {
               HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
            }
         }

         Binder.restoreCallingIdentity(identity);
      }

      deviceManager = this.manager;
      DeathCallback callback = deviceManager.delegate;
      if(callback != null) {
         HandoffUtils.logHandoverInfo("MagicLinkDelegate", "DeviceManager onServiceConnected");
         MagicLinkDelegate delegate = callback.magicLinkDelegate;
         // Any queued message with code 2 on the delegate's handler is removed before startup
         // proceeds.
         if(delegate.handler.hasMessages(2)) {
            delegate.handler.removeMessages(2);
         }

         DeviceMonitorClient delegateManager = delegate.deviceClient;
         if(delegateManager != null) {
            ISuperBroadcastListener broadcastListener = delegate.broadcastListener;
            if(broadcastListener == null) {
               HandoffUtils.logErrorIfEnabled("DeviceManager", "setBroadcastListener: args error");
            } else {
               IDeviceMonitorService broadcastService = delegateManager.getService();
               if(broadcastService == null) {
                  HandoffUtils.logWarnIfEnabled("DeviceManager", "setBroadcastListener: not ready");
               } else if(!DeviceMonitorClient.checkPackageName()) {
                  HandoffUtils.logErrorIfEnabled("DeviceManager", "setBroadcastListener: checkPkgNameValid failed!");
               } else {
                  long identity = Binder.clearCallingIdentity();

                  try {
                     broadcastService.setBroadcastListener("com.hihonor.handoff", broadcastListener);
                  } catch (RemoteException e) {
                     HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
                  }

                  Binder.restoreCallingIdentity(identity);
               }
            }

            // Runs even when the broadcast listener was not set. On a reconnect the holder is
            // already in deviceListeners and was replayed above, so this call just logs "already
            // subscribed".
            delegate.deviceClient.addDeviceChangeListener(delegate.deviceEventListener);
         } else {
            HandoffUtils.logHandoverError("MagicLinkDelegate", "DeviceManager is null");
         }

         MagicLinkDelegate.initSessionServer(delegate, delegate.sessionCallback);
         boolean hasPending;
         // The pending list is only checked under MagicLinkDelegate.LOCK; sendPendingData itself
         // is called after the lock is released.
         synchronized(MagicLinkDelegate.LOCK) {
            hasPending = !delegate.pendingData.isEmpty();
         }

         if(hasPending) {
            MagicLinkDelegate.sendPendingData(delegate);
         }

         // Set last, after session init and the pending flush have run.
         delegate.ready = true;
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      DeviceMonitorClient deviceManager = this.manager;
      synchronized(DeviceMonitorClient.LOCK) {
         HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService disconnected");
         // If the proxy is already null, this returns before the delegate's onServiceDisconnected is
         // called.
         if(!deviceManager.isServiceReady()) {
            return;
         }

         try {
            // Flags must be 0; Android throws NoSuchElementException when the recipient was never
            // linked, and that is only logged here.
            deviceManager.service.asBinder().unlinkToDeath(deviceManager.deathRecipient, 0);
         } catch (NoSuchElementException e) {
            HandoffUtils.logErrorIfEnabled("DeviceManager", "NoSuchElementException: " + e.getMessage());
         }

         deviceManager = this.manager;
         // Cleared under LOCK so getService callers see the client as unbound from this point on.
         deviceManager.service = null;
      }

      DeathCallback callback = deviceManager.delegate;
      if(callback != null) {
         // The delegate is notified outside LOCK, and only when a proxy was present at disconnect.
         callback.onServiceDisconnected();
      }
   }
}
