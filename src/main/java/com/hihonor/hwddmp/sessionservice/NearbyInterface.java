/*
 * Wraps the remote data bus service in one process-wide instance that opens, reuses and feeds
 * channels for one fixed session name. getInstance creates the instance once and, whenever no bus
 * binder is held, looks the service up and links a death recipient; it returns null if the lookup
 * failed. createSessionServer stores a ChannelListener in channelListeners and registers it with
 * the bus, and the bus then calls that listener, which creates sessions in TaskDispatcher.
 * openSession asks the bus for a channel and blocks on a SessionStateLock in waiters until
 * onChannelOpened passes the session through notifySession or the wait times out; setErrCode can
 * record a failure code for that wait. The send and lease methods each check their input, take the
 * binder from getDataBus and call it with the caller's binder identity cleared, while openSession
 * leaves its failure codes in ThreadValueHolder.
 */
package com.hihonor.hwddmp.sessionservice;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.android.app.HiViewEx;
import com.hihonor.hwddmp.servicebus.IChannel;
import com.hihonor.hwddmp.servicebus.IChannelListener;
import com.hihonor.hwddmp.servicebus.IDataBus;
import com.hihonor.hwddmp.servicebus.MLCharacteristic;
import com.hihonor.hwddmp.servicebus.SessionAttribute;
import com.hihonor.hwddmp.servicebus.StubMessage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextProvider;
import unnamed.DeathCallback;
import unnamed.HandoffUtils;
import unnamed.MagicLinkSession;
import unnamed.MessageReceivedTask;
import unnamed.PackageSignatureUtils;
import unnamed.ReportInfo;
import unnamed.SessionListener;
import unnamed.SessionStateLock;
import unnamed.StringUtils;
import unnamed.TaskDispatcher;
import unnamed.ThreadValueHolder;

public final class NearbyInterface {
  private static final String TAG = "NearbyInterface";

  /**
   * Guards only the creation of instance in getInstance's double-checked block; binder setup uses
   * lock instead.
   */
  public static final Object instanceLock = new Object();

  /**
   * volatile so that a thread which reads a non-null instance outside instanceLock also sees its
   * constructed fields, which the double-checked creation in getInstance relies on.
   */
  public static volatile NearbyInterface instance;

  /**
   * Guards dataBus and deathRecipient. getInstance holds it across the service lookup, so
   * getDataBus callers wait while a lookup of up to 60 seconds runs.
   */
  public final ReentrantLock lock = new ReentrantLock();

  /**
   * Holds one entry per channel id that an openSession call is waiting on, or that opened before
   * its waiter arrived. The get-then-put and remove steps synchronize on the map itself, so
   * notifySession, openSession and setErrCode agree on a single entry per channel.
   */
  public final ConcurrentHashMap<Long, SessionStateLock> waiters = new ConcurrentHashMap<>();

  public final Object monitor = new Object();

  /**
   * Null until fetchDataBusService finds the service, and set back to null when a lookup fails.
   * Other code reads it through getDataBus.
   */
  public IDataBus dataBus = null;

  /**
   * The recipient linked to the dataBus binder. linkDeathRecipient replaces it and
   * unlinkDeathRecipient clears it.
   */
  public ServiceDeathRecipient deathRecipient = null;

  /**
   * A plain HashMap, so every access goes through readLock or writeLock. The shown code only ever
   * uses the key com.hihonor.handoff.
   */
  public final HashMap<String, ChannelListener> channelListeners = new HashMap<>();

  /**
   * Both locks come from one ReentrantReadWriteLock, so lookups may run together while an insert
   * or a removal excludes them.
   */
  public final Lock readLock;

  public final Lock writeLock;

  public HandlerThread handlerThread = null;

  public Handler handler = null;

  public NearbyInterface() {
    ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    readLock = readWriteLock.readLock();
    writeLock = readWriteLock.writeLock();
  }

  /**
   * Hands a client-side session to the openSession call waiting on sessionId and opens its
   * condition. If the channel opened before openSession registered a waiter, it creates the entry
   * itself with the session already set and the condition open, so the later wait returns at once.
   * A null session with no waiter does nothing. A null session with a waiter wakes it with no
   * session, which openSession treats as a failure.
   */
  public static void notifySession(NearbyInterface nearbyInterface, long sessionId, MagicLinkSession session) {
    synchronized (nearbyInterface.waiters) {
      SessionStateLock state = nearbyInterface.waiters.get(sessionId);
      if (state == null && session != null) {
        state = new SessionStateLock();
        nearbyInterface.waiters.put(sessionId, state);
      }
      if (state != null) {
        state.session = session;
        state.readyCondition.open();
      }
    }
  }

  /**
   * Creates the singleton lazily, then, under lock, retries the bus lookup whenever no binder is
   * held. It returns null rather than a half-ready object when the lookup fails, so every caller
   * must check for null; the next call tries again.
   */
  public static NearbyInterface getInstance() {
    if (instance == null) {
      synchronized (instanceLock) {
        if (instance == null) {
          instance = new NearbyInterface();
        }
      }
    }

    NearbyInterface nearbyInterface = instance;
    ReentrantLock lock = nearbyInterface.lock;
    lock.lock();
    int initRet = 0;
    try {
      if (nearbyInterface.dataBus == null) {
        nearbyInterface.fetchDataBusService();
        if (nearbyInterface.dataBus != null) {
          // The death recipient is linked only after a binder was found, so it is attached to the
          // binder just stored.
          nearbyInterface.linkDeathRecipient();
        } else {
          HandoffUtils.logErrorIfEnabled(TAG, "init getService failed DdmpDataBusService");
          initRet = -1;
        }
      }
    } finally {
      lock.unlock();
    }
    if (initRet != 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "getInstance: init failed");
      return null;
    }

    return instance;
  }

  /**
   * Looks up DFileProvider.getUriForFile by reflection at run time. Returns null for a null
   * context, when the class or the method is missing, when the call throws, or when the result is
   * not a Uri.
   */
  public static Uri getFileUri(Context context, String authority, File files) {
    Uri fileUri = null;
    if (context == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "empty context error");
      return null;
    }
    try {
      Class<?> dFileProvider = Class.forName("com.hihonor.nearbysdk.provider.DFileProvider");
      Method getUriMethod = dFileProvider.getMethod("getUriForFile", Context.class, String.class, File.class);
      // The null receiver invokes getUriForFile as a static method.
      Object fileUriObj = getUriMethod.invoke(null, context, authority, files);
      if (fileUriObj instanceof Uri) {
        fileUri = (Uri) fileUriObj;
      }
    } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
      HandoffUtils.logErrorIfEnabled(TAG, "get url error: " + e.getMessage());
      e.printStackTrace();
    }
    return fileUri;
  }

  /**
   * Treats a null context or empty path as private. Otherwise a path counts as private when it
   * starts with the app's files or cache directory, under either the /data/data or the
   * /data/user/0 prefix.
   */
  public static boolean isPrivatePath(Context context, String path) {
    if (context == null || TextUtils.isEmpty(path)) {
      HandoffUtils.logErrorIfEnabled(TAG, "context null or no path");
      return true;
    }

    try {
      String firstRootPath = "/data/data/" + context.getPackageName() + "/files";
      String secondRootPath = "/data/user/0/" + context.getPackageName() + "/files";
      // For package a.b, the path /data/user/0/a.b/files/x.txt matches through secondRootPath and
      // returns true here.
      if (!TextUtils.isEmpty(firstRootPath) && (path.startsWith(firstRootPath) || path.startsWith(secondRootPath))) {
        return true;
      }

      // Same test against the cache directory; for example, /data/data/a.b/cache/tmp matches.
      firstRootPath = "/data/data/" + context.getPackageName() + "/cache";
      secondRootPath = "/data/user/0/" + context.getPackageName() + "/cache";
      if (!TextUtils.isEmpty(firstRootPath)
          && (path.startsWith(firstRootPath) || path.startsWith(secondRootPath))) {
        return true;
      }
    } catch (NullPointerException e) {
      HandoffUtils.logErrorIfEnabled(TAG, "check private failed");
    }

    // Anything outside these four prefixes, such as a path on external storage, counts as not
    // private.
    return false;
  }

  /**
   * Adds group read, write and execute to path when it lies under the app's external files
   * directory. It does nothing if that directory is unavailable or the path is empty. path is
   * compared as given against the canonical directory, and IO failures are only logged.
   */
  public static void grantExternalFileAccess(Application application, String path) {
    File externalFilesDir = application.getExternalFilesDir("");
    if (externalFilesDir == null || TextUtils.isEmpty(path)) {
      return;
    }

    try {
      if (path.startsWith(externalFilesDir.getCanonicalPath())) {
        File file = new File(path);
        // Comparing the set size before and after the adds shows whether any permission was
        // missing. For example, a directory with only the three owner bits grows from 3 to 6 and
        // is rewritten, while one that already has all three group bits is left untouched.
        Set<PosixFilePermission> permissionSet = Files.getPosixFilePermissions(file.toPath());
        int permissionSize = permissionSet.size();
        permissionSet.add(PosixFilePermission.GROUP_READ);
        permissionSet.add(PosixFilePermission.GROUP_WRITE);
        permissionSet.add(PosixFilePermission.GROUP_EXECUTE);
        if (permissionSet.size() > permissionSize) {
          HandoffUtils.logInfoIfEnabled(TAG, "permission error change permission");
          Files.setPosixFilePermissions(file.toPath(), permissionSet);
        }
      }
    } catch (IOException e) {
      HandoffUtils.logInfoIfEnabled(TAG, "get or set permission error: " + e.getMessage());
    }
  }

  /**
   * Unlinks the recipient from the current binder under lock. unlinkToDeath throws
   * NoSuchElementException for a recipient that is not linked; in that case the warning is logged
   * and deathRecipient keeps its value, because the assignment below is skipped.
   */
  public final void unlinkDeathRecipient() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      if (deathRecipient != null) {
        IDataBus binder = dataBus;
        if (binder != null) {
          binder.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        // Cleared even when no binder is held, so a later linkDeathRecipient starts fresh.
        deathRecipient = null;
      }
    } catch (NoSuchElementException e) {
      HandoffUtils.logWarnIfEnabled(TAG, "death recipient is already released");
    } finally {
      lock.unlock();
    }
  }

  /**
   * Registers listener with the bus for the session pair and returns 0 on success or a negative
   * code. For a listener with isSt set, it first calls addChannelListenerNew with a JSON parameter
   * carrying VERSION 1. The older addChannelListener is then called when isSt is false or that
   * first call returned 0, and skipped when it returned anything else. A positive result counts as
   * success, and a RemoteException yields -1.
   */
  public final int addChannelListener(String sessionName, String peerSessionName,
      ChannelListener listener) {
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "addChannelListener: binder is null");
      return -1;
    }

    // Clears the incoming caller's identity on this thread for the bus call and restores it before
    // returning.
    long token = Binder.clearCallingIdentity();
    int result = 0;
    int ret = 0;

    try {
      HandoffUtils.logInfoIfEnabled(TAG, "islive: " + binder.asBinder().isBinderAlive());
      if (listener.isSt) {
        JSONObject param = new JSONObject();
        param.put("VERSION", 1);
        ret = binder.addChannelListenerNew(sessionName, peerSessionName, param.toString(), listener);
      }
      if (ret == 0) {
        ret = binder.addChannelListener(sessionName, peerSessionName, listener);
      }
      if (ret < 0) {
        HandoffUtils.logErrorIfEnabled(TAG, "addChannelListener: failed " + peerSessionName);
        result = ret;
      }
    } catch (RemoteException e) {
      String message = StringUtils.appendMessage(
          e, new StringBuilder("addChannelListener RemoteException: ").append(peerSessionName));
      // The stack trace is logged only when HandoffUtils logging is on or the LogUtil tag is
      // verbose-loggable.
      if (HandoffUtils.logEnabled || Log.isLoggable("LogUtil", Log.VERBOSE)) {
        Log.e(TAG, HandoffUtils.formatMessage(message), e);
      }
      result = -1;
    } catch (JSONException e) {
      HandoffUtils.logErrorIfEnabled(TAG, "json exception" + peerSessionName + e.getMessage());
      result = ret;
    }
    Binder.restoreCallingIdentity(token);
    return result;
  }

  /**
   * Registers the single session server under the fixed name com.hihonor.handoff, used as both own
   * and peer session name. Returns -1 if one is already registered, otherwise the result of
   * addChannelListener.
   */
  public final int createSessionServer(DeathCallback listener, String packageName) {
    String mySessionName = "com.hihonor.handoff";
    if (getChannelListener() != null) {
      HandoffUtils.logErrorIfEnabled(TAG, "createSessionServer: already created " + mySessionName);
      return -1;
    }

    ChannelListener channelListener = new ChannelListener(this, mySessionName,
        AppContextProvider.getApplication(), mySessionName, listener, packageName);
    // Selects the addChannelListenerNew path in addChannelListener.
    channelListener.isSt = true;
    boolean succ = false;

    Lock writeLock = this.writeLock;
    writeLock.lock();
    try {
      // Rechecks under the write lock because two callers may both pass the unlocked
      // getChannelListener check; only the first one inserts.
      if (channelListeners.get(mySessionName) == null) {
        HandoffUtils.logInfoIfEnabled(TAG, "put entryMap, name=" + mySessionName);
        channelListeners.put(mySessionName, channelListener);
        succ = true;
      }
    } finally {
      writeLock.unlock();
    }

    HandoffUtils.logInfoIfEnabled(TAG, "addEntry: succ=" + succ + " name=" + mySessionName);
    if (!succ) {
      HandoffUtils.logErrorIfEnabled(TAG, "createSessionServer: addEntry failed");
      return -1;
    }

    int retCAL = addChannelListener(mySessionName, mySessionName, channelListener);
    // On a failed bus registration the map entry is removed, so a later createSessionServer can
    // retry instead of hitting the already-created check.
    if (retCAL < 0) {
      removeChannelListener();
    }

    return retCAL;
  }

  /**
   * Returns the array the bus reports for channelId. It returns an empty array when no binder is
   * held or the call throws RemoteException, so callers must check the length before indexing.
   */
  public final long[] getConnectionStatus(long channelId, boolean forceGet) {
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "getConnectionStatus: binder is null");
      return new long[0];
    }

    long[] ret = new long[0];
    long token = Binder.clearCallingIdentity();
    try {
      ret = binder.getConnectionStatus(channelId, forceGet);
    } catch (RemoteException e) {
      HandoffUtils.logErrorIfEnabled(TAG, StringUtils
          .appendMessage(e, new StringBuilder("getConnectionStatus RemoteException:")));
    }
    Binder.restoreCallingIdentity(token);
    return ret;
  }

  /**
   * Reads dataBus under lock, which getInstance holds while it looks up and stores the binder, so
   * a caller waits for a lookup in progress rather than reading a stale null. The returned binder
   * may still die after the lock is released.
   */
  public final IDataBus getDataBus() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      return dataBus;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Looks up DdmpDataBusService through the hidden ServiceManager.getService by reflection. It
   * polls until the call returns an IBinder or 60 seconds of uptime pass, then stores the result
   * in dataBus. It writes dataBus without taking lock itself; getInstance calls it with lock held.
   */
  public final void fetchDataBusService() {
    // Waits until any current holder of the lock has released it.
    synchronized (PackageSignatureUtils.LOCK) {
    }
    IBinder iBinder = null;
    HandoffUtils.logInfoIfEnabled(TAG, "getServiceFromManager: DdmpDataBusService");
    try {
      Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
      // uptimeMillis does not advance during deep sleep, so the 60 second budget counts only time
      // the device is awake.
      long endTime = SystemClock.uptimeMillis() + 60000L;

      Object obj;
      while (((obj = getService.invoke(null, "DdmpDataBusService")) instanceof IBinder) == false) {
        // Each retry sleeps at most 500 ms and never past the deadline. For example, with 200 ms
        // left it sleeps 200 ms, and the next pass finds no time left and stops.
        long sleepTime = endTime - SystemClock.uptimeMillis();
        if (sleepTime <= 0L) {
          break;
        }
        if (sleepTime > 500) {
          sleepTime = 500L;
        }
        SystemClock.sleep(sleepTime);
      }
      if (obj instanceof IBinder) {
        iBinder = (IBinder) obj;
      }
    } catch (InvocationTargetException
             | NoSuchMethodException
             | IllegalAccessException
             | ClassNotFoundException e) {
      HandoffUtils.logErrorIfEnabled("NearbyInterface", "failed to reflect DdmpDataBusService service from ServiceManager, reason: " + e.getMessage());
    }
    if (iBinder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "Can not find DdmpDataBusService from ServiceManager");
    }
    // asInterface returns null for a null binder, so a failed lookup leaves dataBus null and
    // getInstance reports the failure.
    dataBus = IDataBus.Stub.asInterface(iBinder);
  }

  /**
   * Returns the registered session server's listener, or null before createSessionServer succeeds
   * or after removeChannelListener.
   */
  public final ChannelListener getChannelListener() {
    Lock readLock = this.readLock;
    readLock.lock();
    try {
      return channelListeners.get("com.hihonor.handoff");
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Returns the pkgName given to createSessionServer, or null when no server is registered.
   */
  public final String getPkgNameOfSession() {
    String pkgName = null;
    ChannelListener entry = getChannelListener();

    if (entry == null) {
      pkgName = null;
      HandoffUtils.logErrorIfEnabled(TAG, "getPkgNameBySessionName can't find com.hihonor.handoff");
    } else {
      pkgName = entry.getPkgName();
    }
    return pkgName;
  }

  /**
   * Always installs a new ServiceDeathRecipient and links it to the current binder, so the
   * recipient is told when the bus process dies. If linkToDeath throws RemoteException, as it does
   * for a binder that has already died, the error is logged and the new recipient stays in
   * deathRecipient unlinked.
   */
  public final void linkDeathRecipient() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      if (deathRecipient != null) {
        deathRecipient = null;
      }
      deathRecipient = new ServiceDeathRecipient();
      IDataBus binder = dataBus;
      if (binder != null) {
        binder.asBinder().linkToDeath(deathRecipient, 0);
      }
    } catch (RemoteException e) {
      HandoffUtils.logErrorIfEnabled(TAG, "Failed to link to death, error: " + e.getMessage());
    } finally {
      lock.unlock();
    }
  }

  /**
   * Returns an open session to peerDeviceId for com.hihonor.handoff, either by reusing a matching
   * one or by opening a new channel and waiting for it. It returns null on any failure and also in
   * async mode, and the reason is left as a code in ThreadValueHolder. A synchronous call blocks
   * for 10 to 20 seconds at most, so it is refused on the main thread.
   */
  public final MagicLinkSession openSession(String peerDeviceId, SessionAttribute sessionAttribute) {
    ThreadLocal threadValue = ThreadValueHolder.threadValue;
    // Clears any code a previous call left on this thread, so the code read after this call
    // describes this call only.
    if (threadValue.get() != null) {
      threadValue.remove();
    }

    String mySessionName = "com.hihonor.handoff";
    String peerSessionName = "com.hihonor.handoff";
    HandoffUtils.logInfoIfEnabled(
        TAG, "openSessionST: sessionName=" + mySessionName + " peerSessionName=" + peerSessionName);

    boolean isAsync = sessionAttribute.isAsync();
    if (Looper.getMainLooper().equals(Looper.myLooper()) && !isAsync) {
      // Code 600022 marks a synchronous open attempted on the main thread. Async opens are allowed
      // there because they do not block.
      ThreadValueHolder.setThreadValue(600022);
      HandoffUtils.logErrorIfEnabled(TAG, "openSessionST: can't open in main thread");
      return null;
    }
    TaskDispatcher dispatcher = TaskDispatcher.getInstance();
    HandoffUtils.logInfoIfEnabled(
        TAG, "openSessionST: sessionName=" + mySessionName + " peerSessionName=" + peerSessionName);
    MagicLinkSession sessionImpl = null;
    if (!TextUtils.isEmpty(mySessionName)
        && !TextUtils.isEmpty(peerSessionName)
        && !TextUtils.isEmpty(peerDeviceId)) {
      Lock sessionLock = dispatcher.lock;
      sessionLock.lock();
      try {
        // A session is reused only if it is not closed, has the same own and peer session name and
        // device id, has an empty group id, was opened with the same type, and is open. status
        // holds the type set at the end of a successful open.
        Iterator iterator = dispatcher.sessions.values().iterator();
        while (iterator.hasNext()) {
          MagicLinkSession candidate = (MagicLinkSession) iterator.next();
          if (candidate.isClosed() || !mySessionName.equals(candidate.getMySessionName())) {
            continue;
          }
          IChannel channel = candidate.channel;
          String candidatePeerSessionName;
          if (channel == null) {
            HandoffUtils.logErrorIfEnabled("SessionImpl", "getPeerSessionName: channel is null");
            candidatePeerSessionName = null;
          } else {
            candidatePeerSessionName = channel.getPeerBusName();
          }
          if (!peerSessionName.equals(candidatePeerSessionName)
              || !peerDeviceId.equals(candidate.getPeerDeviceId())) {
            continue;
          }
          IChannel groupChannel = candidate.channel;
          String groupId;
          if (groupChannel == null) {
            HandoffUtils.logErrorIfEnabled("SessionImpl", "getGroupId: channel is null");
            groupId = null;
          } else {
            groupId = groupChannel.getGroupId();
          }
          if ("".equals(groupId) && sessionAttribute.getType() == candidate.status && candidate.isOpened()) {
            sessionImpl = candidate;
            break;
          }
        }
      } finally {
        sessionLock.unlock();
      }
    } else {
      HandoffUtils.logErrorIfEnabled("SessionManager", "getSession: invalid param");
    }
    if (sessionImpl != null) {
      HandoffUtils.logInfoIfEnabled(TAG, "openSessionST: getSessionImpl succ");
      // In async mode an existing session is handed to the listener's onSessionOpened right away,
      // and the caller gets null.
      if (isAsync) {
        HandoffUtils.logInfoIfEnabled(TAG, "openSessionST: open session step is asynchronous, this session is exist");
        ChannelListener channelListener = getChannelListener();
        if (channelListener == null) {
          HandoffUtils.logErrorIfEnabled(TAG, "notifySessionOpened: channel listenr is null");
          return null;
        }
        SessionListener sessionListener = channelListener.getSessionListenerST();
        if (sessionListener == null) {
          HandoffUtils.logErrorIfEnabled(TAG, "notifySessionOpened: session listenr is null");
          return null;
        }
        ((DeathCallback) sessionListener).onSessionOpened(sessionImpl);
        return null;
      }
      return sessionImpl;
    }
    long openTime = System.currentTimeMillis();
    long channelId = -1;
    if (TextUtils.isEmpty(mySessionName)
        || TextUtils.isEmpty(peerSessionName)
        || TextUtils.isEmpty(peerDeviceId)) {
      // Code 400001 marks an empty peer device id; no channel is requested.
      ThreadValueHolder.setThreadValue(400001);
      HandoffUtils.logErrorIfEnabled(TAG, "openChannel: invalid param");
    } else {
      TaskDispatcher countDispatcher = TaskDispatcher.getInstance();
      Lock countLock = countDispatcher.lock;
      countLock.lock();
      // Counts sessions across the dispatcher that are open and not closed. At 512 or more, no new
      // channel is opened and the code is 400002.
      int sessionCount = 0;
      try {
        Iterator iterator = countDispatcher.sessions.values().iterator();
        while (iterator.hasNext()) {
          MagicLinkSession session = (MagicLinkSession) iterator.next();
          if (!session.isClosed() && session.isOpened()) {
            sessionCount++;
          }
        }
      } finally {
        countLock.unlock();
      }
      if (sessionCount >= 512) {
        HandoffUtils.logErrorIfEnabled("SessionManager",
            StringUtils.concat("checkSessionCount: session count reached limit ", sessionCount));
        ThreadValueHolder.setThreadValue(400002);
      } else {
        IDataBus binder = getDataBus();
        if (binder == null) {
          ThreadValueHolder.setThreadValue(400004);
          HandoffUtils.logErrorIfEnabled(TAG, "openChannel: binder is null");
        } else {
          long token = Binder.clearCallingIdentity();
          try {
            channelId = binder.openChannelExST(
                mySessionName, peerSessionName, peerDeviceId, "", sessionAttribute);
            // A negative channel id is a failure code from the bus. -1 maps to 400003, and other
            // values go through the table below.
            if (channelId < 0) {
              if (channelId == -1) {
                ThreadValueHolder.setThreadValue(400003);
              } else {
                int errCode;
                // Listed codes map to fixed values, and any other negative code becomes its
                // absolute value plus 600000. For example, -30 gives 600030, while -23 gives
                // 402003 from the table.
                switch ((int) channelId) {
                  case -23:
                    errCode = 402003;
                    break;
                  case -9:
                    errCode = 400013;
                    break;
                  case -4:
                    errCode = 600005;
                    break;
                  case -1:
                    errCode = 400001;
                    break;
                  case -27:
                    errCode = 600023;
                    break;
                  case -26:
                    errCode = 600021;
                    break;
                  case -25:
                    errCode = 600020;
                    break;
                  case -19:
                    errCode = 600015;
                    break;
                  case -18:
                    errCode = 600012;
                    break;
                  case -17:
                    errCode = 600004;
                    break;
                  case -16:
                    errCode = 600003;
                    break;
                  case -15:
                    errCode = 400014;
                    break;
                  case -14:
                    errCode = 600002;
                    break;
                  default:
                    errCode = Math.abs((int) channelId) + 600000;
                    break;
                }
                ThreadValueHolder.setThreadValue(errCode);
              }
              HandoffUtils.logErrorIfEnabled(TAG, "openChannelST failed channelId=" + channelId);
            }
          } catch (RemoteException e) {
            // Code 400006 is set when the bus call itself throws RemoteException. channelId stays
            // -1, so the method returns below.
            ThreadValueHolder.setThreadValue(400006);
            HandoffUtils.logErrorIfEnabled(
                TAG,
                StringUtils.appendMessage(
                    e, new StringBuilder("openChannel RemoteException:")));
          }
          Binder.restoreCallingIdentity(token);
        }
      }
    }
    // sessionImpl is still null here, so every failure path so far returns null with its code
    // already set.
    if (channelId < 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "openSessionST: openChannel channelId=" + channelId);
      return sessionImpl;
    }
    // In async mode the method returns null with code 400007 and does not wait.
    if (isAsync == true) {
      HandoffUtils.logInfoIfEnabled(TAG, "openSessionST: open session step is asynchronous");
      ThreadValueHolder.setThreadValue(400007);
      return sessionImpl;
    }
    // The first value of attribute 7 sets the wait in ms. It is raised to at least 10000 and used
    // only if it is at most 20000; otherwise the default of 20000 stays. For example, 5000 waits
    // 10000, 15000 waits 15000, and 30000 waits 20000.
    int[] timeoutAttribute = sessionAttribute.getAttribute(7);
    int timeout = 20000;
    if (timeoutAttribute != null && timeoutAttribute.length > 0) {
      int requested = sessionAttribute.getAttribute(7)[0];
      requested = requested < 10000 ? 10000 : requested;
      if (requested <= 20000) {
        timeout = requested;
      }
    }
    // If onChannelOpened already ran for this channel, notifySession has left an entry with the
    // session set and the condition open, and that entry is reused so the wait returns at once.
    // Otherwise a new entry with the computed timeout is registered.
    SessionStateLock state;
    synchronized (waiters) {
      state = waiters.get(channelId);
      if (state == null) {
        state = new SessionStateLock(timeout);
        waiters.put(channelId, state);
      }
    }
    HandoffUtils.logInfoIfEnabled(TAG, "wait for session id: " + channelId);
    // A reused entry keeps its own timeoutMs, not the one computed above.
    long waitTimeout = state.timeoutMs;
    state.readyCondition.block(waitTimeout);
    sessionImpl = state.session;
    // The entry is removed after waking, whether or not a session arrived.
    synchronized (waiters) {
      waiters.remove(channelId);
    }
    if (sessionImpl == null) {
      // A zero error code means nothing reported a failure, so the empty result is taken as a
      // timeout: code 600010 is set and a report event is sent.
      if (state.getErrCode() == 0) {
        ThreadValueHolder.setThreadValue(600010);
        long closeTime = System.currentTimeMillis();
        String sessKey = peerDeviceId;
        // The report key is the first four characters of the device id followed by openTime and
        // channelId. For example, ABCDEF, 1000 and 7 give ABCD10007. Ids shorter than four
        // characters give an empty key.
        if (TextUtils.isEmpty(sessKey) || sessKey.length() < 4 || channelId < 0) {
          sessKey = "";
        } else {
          sessKey = sessKey.substring(0, 4) + openTime + channelId;
        }
        long duration = closeTime - openTime;
        int type = sessionAttribute.getType();
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = 5;
        reportInfo.errCode = 600010;
        reportInfo.sessionName = mySessionName;
        reportInfo.duration = duration;
        reportInfo.sessionType = type;
        reportInfo.sessionKey = sessKey;
        HiViewEx.report(reportInfo);
      } else {
        // Otherwise the code recorded on the waiter, for example by setErrCode, becomes this
        // thread's code.
        ThreadValueHolder.setThreadValue(state.getErrCode());
      }
      // The code is read back from the thread value here only for the log line; the caller reads
      // it the same way.
      Integer lastErrCode = (Integer) ThreadValueHolder.threadValue.get();
      int errCode;
      if (lastErrCode == null) {
        Log.i("SoftBusErrCode", "getErrCode: none error code obtained");
        errCode = 0;
      } else {
        errCode = lastErrCode;
      }
      HandoffUtils.logErrorIfEnabled(TAG, "openSessionST: getSessionImpl failed " + errCode);
      return null;
    } else {
      // Stores the requested type on the session so later reuse lookups can compare it.
      sessionImpl.status = sessionAttribute.getType();
    }
    HandoffUtils.logInfoIfEnabled(TAG, StringUtils.appendMessage(sessionImpl, new StringBuilder("openSessionST: succ ")));
    return sessionImpl;
  }

  /**
   * Removes the session server entry and returns true only if one was present. It does not
   * unregister the listener from the bus.
   */
  public final boolean removeChannelListener() {
    boolean ret = false;
    Lock writeLock = this.writeLock;
    writeLock.lock();

    try {
      if (channelListeners.get("com.hihonor.handoff") != null) {
        channelListeners.remove("com.hihonor.handoff");
        ret = true;
      }
    } finally {
      writeLock.unlock();
    }
    HandoffUtils.logInfoIfEnabled(TAG, "removeEntry: succ=" + ret + " name=com.hihonor.handoff");
    return ret;
  }

  /**
   * Sends one file over channelId and rejects a negative id or an empty path. Results are only
   * logged, so callers cannot see failures.
   */
  public final void sendFile(long channelId, String path, String fileName, int fileType) {
    if (channelId < 0 || TextUtils.isEmpty(path)) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: invalid param");
      return;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: binder is null");
      return;
    }
    long token = Binder.clearCallingIdentity();
    try {
      int ret = binder.sendFile(channelId, path, fileName, fileType);
      if (ret != 0) {
        HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage failed ret=" + ret);
      }
    } catch (RemoteException e) {
      HandoffUtils.logErrorIfEnabled(TAG, StringUtils
          .appendMessage(e, new StringBuilder("sendSheerMessage RemoteException:")));
    }
    Binder.restoreCallingIdentity(token);
  }

  /**
   * Sends files together with the descriptors in pfd. Only a negative id or a null pathList is
   * rejected, and failures are only logged.
   */
  public final void sendFilesWithFd(
      long channelId, List pathList, List fileNameList, ArrayList pfd) {
    if (channelId < 0 || pathList == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: invalid param");
      return;
    }
    // Prints the pfd list itself, not a count.
    HandoffUtils.logInfoIfEnabled(TAG, "send file with fd size: " + pfd);
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: binder is null");
      return;
    }
    long token = Binder.clearCallingIdentity();
    try {
      int ret = binder.sendFilesWithFd(
          channelId, pathList, fileNameList, 0, pfd);
      if (ret != 0) {
        HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage failed ret=" + ret);
      }
    } catch (RemoteException e) {
      HandoffUtils.logErrorIfEnabled(TAG, StringUtils
          .appendMessage(e, new StringBuilder("sendSheerMessage RemoteException:")));
    }
    Binder.restoreCallingIdentity(token);
  }

  /**
   * Before sending, widens access for each path under the app's external files directory. It adds
   * group read, write and execute on the parent directory through grantExternalFileAccess, and
   * group read on the file itself. When the application is unavailable these changes are skipped,
   * but the files are still sent.
   */
  public final void sendFiles(long channelId, List<String> pathList, List<String> fileNameList) {
    if (channelId < 0 || pathList == null || pathList.size() == 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: invalid param");
      return;
    }
    Application application = AppContextProvider.getApplication();
    if (application == null || pathList.size() == 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "context null or no path");
    } else {
      for (String path : pathList) {
        File file = new File(path);
        grantExternalFileAccess(application, file.getParent());
        // 判断当前文件是否在外部存储并赋予权限
        File externalFilesDir = application.getExternalFilesDir("");
        if (externalFilesDir == null) {
          continue;
        }
        try {
          // Canonical paths on both sides stop a relative or symlinked path from missing the
          // prefix test.
          String canonicalPath = file.getCanonicalPath();
          if (canonicalPath.startsWith(externalFilesDir.getCanonicalPath())) {
            File tempFile = new File(canonicalPath);
            Set<PosixFilePermission> permissionSet = Files.getPosixFilePermissions((tempFile.toPath()));
            int permissionSize = permissionSet.size();
            permissionSet.add(PosixFilePermission.GROUP_READ);
            // Rewrites permissions only when GROUP_READ was missing, which shows as the set
            // growing by one.
            if (permissionSet.size() > permissionSize) {
              HandoffUtils.logInfoIfEnabled(TAG, "permission error change file permission");
              Files.setPosixFilePermissions(tempFile.toPath(), permissionSet);
            }
          }
        } catch (IOException e) {
          HandoffUtils.logInfoIfEnabled(TAG, "get or set file permission error: " + e.getMessage());
        }
      }
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: binder is null");
      return;
    }
    HandoffUtils.logInfoIfEnabled(TAG, "send file");
    long token = Binder.clearCallingIdentity();
    try {
      int ret = binder.sendFiles(channelId, pathList,
          fileNameList);
      if (ret != 0) {
        HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage failed ret=" + ret);
      }
    } catch (RemoteException e) {
      HandoffUtils.logErrorIfEnabled(TAG, StringUtils
          .appendMessage(e, new StringBuilder("sendSheerMessage RemoteException:")));
    }
    Binder.restoreCallingIdentity(token);
  }

  /**
   * The check rejects a negative id or a null msg only when characteristic is non-null with a
   * non-zero type. With a null characteristic or type 0, the call goes to the bus unchecked.
   * Returns the bus result, or -1 when the call throws RemoteException.
   */
  public final int sendBleMessage(long channelId, MLCharacteristic characteristic, byte[] msg) {
    int ret = -1;
    HandoffUtils.logInfoIfEnabled(TAG, "magiclink ble send bytes");
    if ((channelId < 0 || msg == null) && characteristic != null && characteristic.getType() != 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: invalid param");
      return -1;
    } else {
      IDataBus binder = getDataBus();
      if (binder == null) {
        HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: binder is null");
        return -1;
      } else {
        long token = Binder.clearCallingIdentity();
        try {
          ret = binder.sendMessageExMLink(channelId, characteristic, msg, 0);
          if (ret != 0) {
            HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage failed ret=" + ret);
          }
        } catch (RemoteException e) {
          HandoffUtils.logErrorIfEnabled(TAG, StringUtils
              .appendMessage(e, new StringBuilder("sendSheerMessage RemoteException:")));
        }
        Binder.restoreCallingIdentity(token);
        return ret;
      }
    }
  }

  /**
   * Returns -1 for bad input, a missing binder or a RemoteException; any other value is the bus
   * result, with 0 meaning success.
   */
  public final int sendMessage(long channelId, byte[] msg) {
    int ret = -1;
    if (channelId < 0 || msg == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: invalid param");
      return -1;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage: binder is null");
      return -1;
    } else {
      long token = Binder.clearCallingIdentity();
      try {
        ret = binder.sendMessage(channelId, msg, 0);
        if (ret != 0) {
          HandoffUtils.logErrorIfEnabled(TAG, "sendSheerMessage failed ret=" + ret);
        }
      } catch (RemoteException e) {
        HandoffUtils.logErrorIfEnabled(TAG, StringUtils
            .appendMessage(e, new StringBuilder("sendSheerMessage RemoteException:")));
      }
      Binder.restoreCallingIdentity(token);
      return ret;
    }
  }

  /**
   * Only results below zero are logged here, unlike sendMessage, which logs any non-zero result.
   * msg is not null-checked.
   */
  public final int sendNstackxMessage(long channelId, StubMessage msg) {
    int ret = -1;
    if (channelId < 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendNstackxMessage: invalid param");
      return -1;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendNstackxMessage: binder is null");
      return -1;
    } else {
      long token = Binder.clearCallingIdentity();
      try {
        ret = binder.sendNstackxMessage(channelId, msg);
        if (ret < 0) {
          HandoffUtils.logErrorIfEnabled(TAG, "sendNstackxMessage failed ret=" + ret);
        }
      } catch (RemoteException e) {
        HandoffUtils.logErrorIfEnabled(TAG, StringUtils
            .appendMessage(e, new StringBuilder("sendNstackxMessage RemoteException:")));
      }
      Binder.restoreCallingIdentity(token);
      return ret;
    }
  }

  /**
   * Sends msg with the given priority. Any non-zero bus result is logged and returned.
   */
  public final int sendProxyMessage(long channelId, StubMessage msg, int priority) {
    int ret = -1;
    if (channelId < 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendProxyMessage: invalid param");
      return -1;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendProxyMessage: binder is null");
      return -1;
    } else {
      long token = Binder.clearCallingIdentity();
      try {
        ret = binder.sendProxyMessageEx(channelId, msg, priority);
        if (ret != 0) {
          HandoffUtils.logErrorIfEnabled(TAG, "sendProxyMessage failed ret=" + ret);
        }
      } catch (RemoteException e) {
        HandoffUtils.logErrorIfEnabled(TAG, StringUtils
            .appendMessage(e, new StringBuilder("sendProxyMessage RemoteException:")));
      }
      Binder.restoreCallingIdentity(token);
      return ret;
    }
  }

  /**
   * Hands the descriptor fd to the bus for channelId, widened to long for the call. A negative fd
   * or id returns -1 without a call.
   */
  public final int sendStreamMessage(int fd, long channelId) {
    int ret = -1;
    if (channelId < 0 || fd < 0) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendStreamByShm: invalid param");
      return -1;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "sendStreamByShm: binder is null");
      return -1;
    } else {
      long token = Binder.clearCallingIdentity();
      long streamFd = fd;
      try {
        ret = binder.sendStreamMessage(channelId, streamFd);
        if (ret < 0) {
          HandoffUtils.logErrorIfEnabled(TAG, "sendStreamMessage failed ret=" + ret);
        }
      } catch (RemoteException e) {
        HandoffUtils.logErrorIfEnabled(TAG, StringUtils
            .appendMessage(e, new StringBuilder("sendStreamMessage RemoteException:")));
      }
      Binder.restoreCallingIdentity(token);
      return ret;
    }
  }

  /**
   * Accepts lease times from 1 to 10 inclusive; for example, 0 or 11 returns -1 without a bus
   * call.
   */
  public final int setChannelLeaseTime(long channelId, int leaseTime) {
    int ret = -1;
    if (channelId < 0 || leaseTime < 1
        || leaseTime > 10) {
      HandoffUtils.logErrorIfEnabled(TAG, "setNstackxChannelLeaseTime: invalid param");
      return -1;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "setNstackxChannelLeaseTime: binder is null");
      return -1;
    } else {
      long token = Binder.clearCallingIdentity();
      try {
        ret = binder.setNstackxChannelLeaseTime(channelId, leaseTime);
        if (ret < 0) {
          HandoffUtils.logErrorIfEnabled(TAG, "setNstackxChannelLeaseTime failed ret=" + ret);
        }
      } catch (RemoteException e) {
        HandoffUtils.logErrorIfEnabled(
            TAG,
            StringUtils.appendMessage(
                e, new StringBuilder("setNstackxChannelLeaseTime RemoteException:")));
      }
      Binder.restoreCallingIdentity(token);
      return ret;
    }
  }

  /**
   * Accepts 10 to 600 seconds inclusive; for example, 5 returns -1 without a bus call. The bus
   * call takes channelId first, the reverse of this method's argument order.
   */
  public final int setNstackxLeaseSeconds(int seconds, long channelId) {
    int ret = -1;
    if (channelId < 0 || seconds < 10
        || seconds > 600) {
      HandoffUtils.logErrorIfEnabled(TAG, "setNstackxChannelLeaseTime: invalid param");
      return -1;
    }
    IDataBus binder = getDataBus();
    if (binder == null) {
      HandoffUtils.logErrorIfEnabled(TAG, "setNstackxChannelLeaseTime: binder is null");
      return -1;
    } else {
      long token = Binder.clearCallingIdentity();
      try {
        ret = binder.nstackxLeaseSeconds(channelId, seconds);
        if (ret < 0) {
          HandoffUtils.logErrorIfEnabled(TAG, "setNstackxChannelLeaseTime failed ret=" + ret);
        }
      } catch (RemoteException e) {
        HandoffUtils.logErrorIfEnabled(
            TAG,
            StringUtils.appendMessage(
                e, new StringBuilder("setNstackxChannelLeaseTime RemoteException:")));
      }
      Binder.restoreCallingIdentity(token);
      return ret;
    }
  }

  /**
   * Records errCode on the waiter for channelId and keeps the first non-zero code. A refCount of 0
   * takes the new value and clears locked and ownerThreadId, while an existing code is kept and
   * both codes are logged. It does nothing when no waiter exists. readyCondition is not opened
   * here, so a blocked openSession sees the code only after it wakes.
   */
  public final void setErrCode(int errCode, long channelId) {
    synchronized (waiters) {
      SessionStateLock state = waiters.get(channelId);
      if (state != null) {
        int currentErrCode;
        synchronized (state.stateLock) {
          currentErrCode = state.refCount;
        }
        if (currentErrCode == 0) {
          synchronized (state.stateLock) {
            state.refCount = errCode;
            state.locked = false;
            state.ownerThreadId = 0L;
          }
        } else {
          StringBuilder builder = new StringBuilder("setErrCode chId:").append(channelId)
              .append(" newError:").append(errCode).append(" error:");
          int previousErrCode;
          synchronized (state.stateLock) {
            previousErrCode = state.refCount;
          }
          HandoffUtils.logInfoIfEnabled(TAG, builder.append(previousErrCode).toString());
        }
      }
    }
  }

  /**
   * The session server's listener on the data bus, one per session name. When a channel opens it
   * builds the MagicLinkSession and keeps it in the TaskDispatcher: an answer to openSession wakes
   * the opener, a channel a peer opened goes to the listener's onSessionOpened. Data that arrives
   * on a channel goes to its session, and file events go to the listener, all on the dispatcher
   * thread.
   */
  public static final class ChannelListener extends IChannelListener.Stub {
    /**
     * The owner whose waiters map receives client-side sessions through notifySession.
     */
    public final NearbyInterface nearbyInterface;

    public final String sessionName;

    public final Application application;

    public final String peerSessionName;

    /**
     * May be null. Server-side opens and file events then skip it, while byte and command tasks
     * are still created with it.
     */
    public final DeathCallback sessionListener;

    /**
     * Directory the data bus writes received files into.
     */
    public final String pkgName;

    /**
     * Set by createSessionServer before registration; it makes addChannelListener try
     * addChannelListenerNew first.
     */
    public boolean isSt = false;

    public ChannelListener(NearbyInterface nearbyInterface, String sessionName, Application application,
        String peerSessionName, DeathCallback sessionListener, String pkgName) {
      this.nearbyInterface = nearbyInterface;
      this.sessionName = sessionName;
      this.application = application;
      this.peerSessionName = peerSessionName;
      this.sessionListener = sessionListener;
      this.pkgName = pkgName;
    }

    public final String getPkgName() {
      return pkgName;
    }

    public final String getSessionName() {
      return sessionName;
    }

    public final SessionListener getSessionListenerST() {
      return sessionListener;
    }

    /**
     * Drops the channel's session from the dispatcher, marks it closed and tells the listener.
     */
    public final void closeSessionByChannelId(long channelId) {
      MagicLinkSession session = TaskDispatcher.getInstance().removeSession(channelId);
      if (session == null) {
        HandoffUtils.logInfoIfEnabled(TAG, "closeSessionByChannelId: no session, chId=" + channelId);
        return;
      }
      session.closed = true;
      HandoffUtils.logInfoIfEnabled(TAG, "onChannelClosed: " + session);
      if (sessionListener != null) {
        sessionListener.onSessionClosed(session);
      }
    }

    /**
     * The bus asks for the receive path and gets pkgName.
     */
    @Override
    public String getRecvPath() throws RemoteException {
      return pkgName;
    }

    /**
     * Registers the session in the dispatcher before any notification, so bytes or commands
     * arriving right after the open find it. Server-side channels go to the listener through a
     * dispatcher task, while channels this side requested wake the waiting openSession. A null
     * channel is ignored.
     */
    @Override
    public void onChannelOpened(IChannel channel) throws RemoteException {
      if (channel == null) {
        return;
      }
      MagicLinkSession session = new MagicLinkSession();
      session.channel = channel;
      session.listener = sessionListener;
      session.sessionName = sessionName;
      long channelId = channel.getChannelId();
      TaskDispatcher.getInstance().putSession(channelId, session);
      HandoffUtils.logInfoIfEnabled(TAG, "onChannelOpened: " + session);
      if (channel.isServerSide()) {
        if (sessionListener != null) {
          TaskDispatcher.getInstance().execute(new SessionEventTask(sessionListener, session, null, 0));
        }
      } else {
        notifySession(nearbyInterface, channelId, session);
      }
    }

    /**
     * Closing is handed to the dispatcher instead of running on the thread that delivers this
     * callback.
     */
    @Override
    public void onChannelClosed(long channelId) throws RemoteException {
      TaskDispatcher.getInstance().execute(new SessionCloseTask(this, channelId));
    }

    /**
     * Data for a channel with no registered session is dropped with a log line.
     */
    @Override
    public void onBytesReceived(long channelId, byte[] data) throws RemoteException {
      MagicLinkSession session = TaskDispatcher.getInstance().getSession(channelId);
      if (session == null) {
        HandoffUtils.logErrorIfEnabled(TAG, "onBytesReceived: no session, chId=" + channelId);
        return;
      }
      TaskDispatcher.getInstance().execute(new SessionEventTask(sessionListener, session, data, 1));
    }

    /**
     * Unlike bytes and commands, no session lookup happens here; the task gets only the channel id
     * and the data.
     */
    @Override
    public void onMessageReceived(long channelId, byte[] data) throws RemoteException {
      TaskDispatcher.getInstance().execute(new MessageReceivedTask(channelId, data));
    }

    @Override
    public void onCommandReceived(long channelId, byte[] data) throws RemoteException {
      MagicLinkSession session = TaskDispatcher.getInstance().getSession(channelId);
      if (session == null) {
        HandoffUtils.logErrorIfEnabled(TAG, "onCommandReceived: no session, chId=" + channelId);
        return;
      }
      TaskDispatcher.getInstance().execute(new SessionEventTask(sessionListener, session, data, 2));
    }

    /**
     * Calls the listener directly on the thread that delivers this callback, not through the
     * dispatcher, and passes a copy of the list. An unknown channel, a null listener or an empty
     * list is ignored.
     */
    @Override
    public void onFileSent(long channelId, List<String> filePaths) throws RemoteException {
      MagicLinkSession session = TaskDispatcher.getInstance().getSession(channelId);
      if (session == null || sessionListener == null || filePaths == null || filePaths.isEmpty()) {
        HandoffUtils.logErrorIfEnabled(TAG, "onFileSent: no session or files, chId=" + channelId);
        return;
      }
      sessionListener.onFileSent(session, new ArrayList<>(filePaths));
    }

    /**
     * Follows the same rules as onFileSent, here for received file names.
     */
    @Override
    public void onFileReceived(long channelId, List<String> fileNames) throws RemoteException {
      MagicLinkSession session = TaskDispatcher.getInstance().getSession(channelId);
      if (session == null || sessionListener == null || fileNames == null || fileNames.isEmpty()) {
        HandoffUtils.logErrorIfEnabled(TAG, "onFileReceived: no session or files, chId=" + channelId);
        return;
      }
      sessionListener.onFileReceived(session, new ArrayList<>(fileNames));
    }
  }
}
