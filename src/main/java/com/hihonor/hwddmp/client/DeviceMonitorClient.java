/*
 * Wraps a bound device monitor service so callers can subscribe to device changes and read local
 * device info. The constructor builds a death recipient and a DeviceServiceConnection around this
 * client, and that connection fills or clears `service` under the shared LOCK. Each public call
 * reads the proxy through getService and only warns and returns when it is null. Otherwise it
 * calls the remote service with the calling identity cleared and logs any RemoteException.
 * Listener wrappers are kept in maps keyed by the caller's holder, so the connection can
 * re-register them on reconnect and removal can pass the same wrapper back.
 */
package com.hihonor.hwddmp.client;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.hihonor.hwddmp.service.IDeviceMonitorService;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import unnamed.DeathCallback;
import unnamed.DeviceMonitorDeathRecipient;
import unnamed.HandoffUtils;
import unnamed.LocalBasicInfo;
import unnamed.MultiTypeHolder;
import unnamed.StringUtils;

public final class DeviceMonitorClient {
   /**
    * Static, so one lock is shared by every client and by DeviceServiceConnection, which takes it
    * while writing `service`.
    */
   public static final Object LOCK = new Object();
   public final Context context;
   public final DeviceServiceConnection connection;
   /**
    * Null while unbound; set on connect and cleared on disconnect by DeviceServiceConnection.
    */
   public IDeviceMonitorService service;
   /**
    * Values are DeviceChangeListenerLocal wrappers that the connection re-registers on each
    * connect, choosing active or passive registration from their isActive flag.
    */
   public final HashMap deviceChangeListeners = new HashMap();
   /**
    * Maps each caller's holder to the DeviceListenerLocal wrapper registered remotely, so one
    * holder is registered at most once.
    */
   public final HashMap deviceListeners = new HashMap();
   /**
    * May be null; the connection checks it before running delegate startup or disconnect
    * notification.
    */
   public final DeathCallback delegate;
   public final DeviceMonitorDeathRecipient deathRecipient;

   public DeviceMonitorClient(Context context, DeathCallback delegate) {
      this.deathRecipient = new DeviceMonitorDeathRecipient(this);
      this.context = context;
      this.delegate = delegate;
      this.connection = new DeviceServiceConnection(this);
      // The flag is static, so this turns logging on for all users of HandoffUtils, not just this
      // instance.
      HandoffUtils.logEnabled = true;
   }

   /**
    * Returns true only when the running application's package equals the hard-coded name, and
    * false when reflection fails or no application is found; the connection requires it before
    * setting a broadcast listener.
    */
   public static boolean checkPackageName() {
      Context current = null;

      // Resolves the running application through ActivityThread reflection.
      try {
         Class<?> activityThread = Class.forName("android.app.ActivityThread");
         Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
         Object app = activityThread.getMethod("getApplication").invoke(thread);
         // The instanceof test also rejects a null result from getApplication.
         if(app instanceof Application) {
            current = (Application)app;
         }
      } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
         HandoffUtils.logErrorIfEnabled("DeviceManager", "get current application error: " + e.getMessage());
      }

      if(current == null) {
         HandoffUtils.logErrorIfEnabled("DeviceManager", "Get Calling Application Failed! pkgName:".concat("com.hihonor.handoff"));
         return false;
      } else {
         boolean valid = "com.hihonor.handoff".equals(current.getPackageName());
         if(!valid) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "checkPkgNameValid pkg:com.hihonor.handoff, app:" + current.getPackageName());
         }

         return valid;
      }
   }

   public final void addDeviceChangeListener(MultiTypeHolder listener) {
      HandoffUtils.logDebugIfEnabled("addDeviceChangeListener");
      IDeviceMonitorService monitorService = this.getService();
      // Calls made while unbound are dropped, not queued, so such a listener is never stored and
      // never re-registered later.
      if(monitorService == null) {
         HandoffUtils.logWarnIfEnabled("DeviceManager", "addDeviceChangeListenerEx: not ready");
      } else {
         HashMap listeners = this.deviceListeners;
         if(listeners.containsKey(listener)) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "addDeviceChangeListener already subscribed");
         } else {
            DeviceListenerLocal local = new DeviceListenerLocal(this, listener, true);
            // Stored before the remote call, so if that call throws, the entry stays and
            // onServiceConnected registers it again on the next connection.
            listeners.put(listener, local);
            // Clears any incoming binder caller's identity so the remote call carries this
            // process's identity; it is restored right after the call.
            long identity = Binder.clearCallingIdentity();

            try {
               monitorService.addDeviceChangeListener(local);
            } catch (RemoteException e) {
               HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
            }

            Binder.restoreCallingIdentity(identity);
         }
      }
   }

   /**
    * Returns null both when unbound and when the remote call fails, so callers cannot tell the two
    * cases apart.
    */
   public final LocalBasicInfo getBasicInfo() {
      IDeviceMonitorService monitorService = this.getService();
      if(monitorService == null) {
         HandoffUtils.logWarnIfEnabled("DeviceManager", "getLocalBasicInfo: not ready");
         return null;
      } else {
         long identity = Binder.clearCallingIdentity();

         LocalBasicInfo info;
         try {
            info = monitorService.getLocalBasicInfo();
         } catch (RemoteException e) {
            HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
            info = null;
         }

         Binder.restoreCallingIdentity(identity);
         return info;
      }
   }

   public final IDeviceMonitorService getService() {
      synchronized(LOCK) {
         return this.service;
      }
   }

   /**
    * Reads the field without taking LOCK; the connection callbacks call it while already holding
    * LOCK.
    */
   public final boolean isServiceReady() {
      if(this.service != null) {
         return true;
      } else {
         HandoffUtils.logErrorIfEnabled("DeviceManager", "service not ready");
         return false;
      }
   }

   public final void removeDeviceChangeListener(MultiTypeHolder listener) {
      IDeviceMonitorService monitorService = this.getService();
      if(monitorService == null) {
         HandoffUtils.logWarnIfEnabled("DeviceManager", "removeDeviceChangeListenerEx: not ready");
      } else {
         HashMap listeners = this.deviceListeners;
         if(!listeners.containsKey(listener)) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "removeDeviceChangeListener already unSubscribed or never subscribed");
         } else {
            HandoffUtils.logDebugIfEnabled("removeDeviceChangeListenerEx");
            // The entry is removed before the remote call, so even if unregistering fails, the
            // listener will not be re-registered on the next connect.
            DeviceListenerLocal local = (DeviceListenerLocal)listeners.remove(listener);
            long identity = Binder.clearCallingIdentity();

            try {
               monitorService.removeDeviceChangeListener(local);
            } catch (RemoteException e) {
               HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, new StringBuilder("RemoteException: ")));
            }

            Binder.restoreCallingIdentity(identity);
         }
      }
   }
}
