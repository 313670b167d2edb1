/*
 * Routes each received broadcast to one of five behaviours, chosen by the type fixed at
 * construction, with target holding the object that behaviour acts on. Type 0 retries starting the
 * session server once media is mounted. Type 1 maps screen actions to keys 0 to 3 and fans them
 * out to the listener list of a ScreenStatusReceiver. Type 2 handles system shutdown by re-queuing
 * a profile update. Type 3 replays the last launcher contact tip after a launcher reload, and any
 * other type reacts to Wi-Fi being switched off. The creator must pair each type with a target of
 * the matching class, because every case casts target without checking.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.handoff.common.MagicLinkDelegate;

import java.util.List;

public final class BroadcastDispatcher extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive; 0 to 3 have their own handling, and any other value falls
     * into the Wi-Fi state branch.
     */
    public final int type;
    /**
     * Cast per type: a MagicLinkDelegate for 0, a ScreenStatusReceiver for 1 and a
     * ViewMatcherHolder for 2; types 3 and above never read it.
     */
    public final Object target;

    public BroadcastDispatcher(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                HandoffUtils.logHandoverInfo("MagicLinkDelegate", "receive MediaMounted Broadcast.");
                MagicLinkDelegate delegate = (MagicLinkDelegate) target;
                // Retries only when the delegate is ready but its session server is not up yet, so
                // a running server is not initialised a second time.
                if (delegate.ready && !delegate.sessionServerReady) {
                    HandoffUtils.logHandoverInfo("MagicLinkDelegate", "MediaMounted, try initSessionServer.");
                    // Reuses the callback already stored on the delegate, so the retry reports to
                    // the same listener as the first attempt.
                    MagicLinkDelegate.initSessionServer(delegate, delegate.sessionCallback);
                }
                break;
            }
            case 1: {
                // A null intent or action is logged and dropped before any listener is touched.
                if (intent == null) {
                    HandoffUtils.logHandoverError("ScreenStatusReceiver", "intent is null");
                    return;
                }

                String action = intent.getAction();
                if (action == null) {
                    HandoffUtils.logHandoverError("ScreenStatusReceiver", "intent.getAction() is null");
                    return;
                }

                List<ActionCallback> callbacks = ((ScreenStatusReceiver) target).listeners;
                // The size is read once before the loop. If the list shrinks while the loop runs,
                // get throws IndexOutOfBoundsException; the catch below then ends the whole
                // dispatch and skips the remaining listeners.
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    try {
                        ActionCallback callback = callbacks.get(i);

                        // Recomputed for each callback; an action outside the four known ones
                        // leaves it at -1, so that callback is passed over.
                        int actionKey = -1;
                        // Null entries in the listener list are skipped rather than failing the
                        // loop.
                        if (callback == null) {
                            continue;
                        }

                        switch (action) {
                            case Intent.ACTION_SCREEN_ON:
                                actionKey = 0;
                                break;
                            case Intent.ACTION_SCREEN_OFF:
                                actionKey = 1;
                                break;
                            case Intent.ACTION_USER_PRESENT:
                                actionKey = 2;
                                break;
                            case "com.hihonor.action.ACTION_SCREEN_POWER_CHANGED":
                                actionKey = 3;
                                break;
                            default:
                                break;
                        }

                        switch (actionKey) {
                            case 0:
                                HandoffUtils.logHandoverDebug("ScreenStatusReceiver");
                                ((DeferredTask)callback).execute();
                                break;
                            case 1:
                                HandoffUtils.logHandoverDebug("ScreenStatusReceiver");
                                DeferredTask deferredTask = (DeferredTask)callback;
                                // On screen off the effect depends on the task type: type 0 sets
                                // the LauncherContactManager notifyType to 1, and type 1 clears
                                // screenOn on the ProactiveHandoverManager.
                                switch (deferredTask.type) {
                                    case 0:
                                        ((LauncherContactManager)deferredTask.target).notifyType = 1;
                                        break;
                                    case 1:
                                        HandoffUtils.logHandoverDebug("ProactiveHandoverManager");
                                        ((ProactiveHandoverManager)deferredTask.target).screenOn = false;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                HandoffUtils.logHandoverDebug("ScreenStatusReceiver");
                                DeferredTask deferredTask2 = (DeferredTask)callback;
                                // On user present, only a type 1 task acts, setting screenOn back
                                // to true; type 0 deliberately does nothing.
                                switch (deferredTask2.type) {
                                    case 0:
                                        break;
                                    case 1:
                                        HandoffUtils.logHandoverDebug("ProactiveHandoverManager");
                                        ProactiveHandoverManager manager = (ProactiveHandoverManager)deferredTask2.target;
                                        manager.screenOn = true;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // The screen power changed action is recognised but only logged.
                            case 3:
                                HandoffUtils.logHandoverDebug("ScreenStatusReceiver");
                                break;
                            default:
                                break;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        HandoffUtils.logHandoverError("ScreenStatusReceiver", "callbackAction IndexOutOfBoundsException");
                        return;
                    }
                }
                break;
            }
            case 2: {
                if (intent == null) {
                    HandoffUtils.logHandoverError("SystemShutdownReceiver", "onReceive: intent is null.");
                    return;
                }

                // The holder's target field is reused as a cached Context.
                ViewMatcherHolder viewMatcherHolder = (ViewMatcherHolder)target;
                // A context stored earlier takes precedence over the one passed in
                Context mContext = (Context)viewMatcherHolder.target;
                if (mContext != null) {
                    context = mContext;
                }
                // Writing the chosen context back means the first non-null context seen is kept
                // for every later shutdown broadcast and for the ProfileManager lookup.
                viewMatcherHolder.target = context;
                if (context == null) {
                    HandoffUtils.logHandoverError("SystemShutdownReceiver", "onReceive: context is null.");
                    return;
                }

                String action = intent.getAction();
                // The emptiness check also covers a null action, which would otherwise fail in
                // equals.
                if (!TextUtils.isEmpty(action) && 
                    action.equals("android.intent.action.ACTION_SHUTDOWN")) {
                    HandoffUtils.logHandoverInfo("SystemShutdownReceiver", "onReceive: system shutdown, removeSuperHandoffValue.");
                    ProfileManager profileManager = ProfileManager.getInstance((Context)viewMatcherHolder.target);
                    // Any pending message 1, possibly a delayed one, is removed and replaced with
                    // one sent without delay, so the profile handler gets a single immediate
                    // request before shutdown.
                    if (profileManager.handler.hasMessages(1)) {
                        profileManager.handler.removeMessages(1);
                    }
                    Handler mProfileUpdateHandler = profileManager.handler;
                    mProfileUpdateHandler.sendEmptyMessage(1);
                }
                
                break;
            }
            case 3: {
                if (intent == null) {
                    HandoffUtils.logHandoverError("LauncherReloadReceiverManager", "intent is null!");
                    break;
                }

                // The constant is on the left, so a null action goes to the else branch instead of
                // throwing.
                if ("com.hihonor.handoff.LAUNCHER_RELOAD".equals(intent.getAction())) {
                    HandoffUtils.logHandoverInfo("LauncherReloadReceiverManager", "receive launcher reload broadcast");
                    LauncherContactManager launcherContactManager = LauncherContactManager.getInstance(context);
                    HandoffUtils.logHandoverInfo("LauncherContactManager", "notifyLauncherShowContactWhenLauncherReload");
                    // BOX_LOCK keeps lastShowMessage and lastShowTime consistent while they are
                    // read together.
                    synchronized (LauncherContactManager.BOX_LOCK) {
                        if (launcherContactManager.lastShowMessage == null) {
                            HandoffUtils.logHandoverInfo("LauncherContactManager", "ShowContactSuccessMessage is null");
                        } else if (System.currentTimeMillis() - launcherContactManager.lastShowTime < launcherContactManager.showDelay) {
                            HandoffUtils.logHandoverInfo("LauncherContactManager",
                            "The interval is within the default display duration, start notify launcher show contact");
                            launcherContactManager.notifyShowContact(launcherContactManager.lastShowMessage);
                        }
                        // This break leaves the switch and releases the lock; it has the same
                        // effect as the break after the if-else.
                        break;
                    }
                } else {
                    HandoffUtils.logHandoverError("LauncherReloadReceiverManager", "this should never happen!");
                }

                break;
            }
            default: {
                // A missing extra defaults to WIFI_STATE_DISABLED, so an intent without it is
                // treated as Wi-Fi being switched off.
                int wifiState = intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Context mContext = context;

                    // The live Wi-Fi state is checked again, so a stale disabled broadcast while
                    // Wi-Fi is actually on changes nothing.
                    if (CommonUtils.isWifiEnabled(mContext)) {
                        HandoffUtils.logHandoverDebug("BroadcastReceiveManager");
                        break;
                    }

                    HandoffUtils.logHandoverWarn("BroadcastReceiveManager", "WiFi closed.");

                    // Only when a last node id is known is that device reported offline to the
                    // launcher contacts and the received broadcast list cleared, the clear done
                    // under LOCK.
                    String nodeId = BroadcastReceiveManager.getInstance().getLastNodeId();

                    if (!TextUtils.isEmpty(nodeId)) {
                        HandoffUtils.logHandoverInfo("BroadcastReceiveManager", "WiFi closed, remove tip of " +
                            HandoffUtils.maskNodeId(nodeId));
                        LauncherContactManager.getInstance(context).onDeviceOffline(nodeId);
                        BroadcastReceiveManager receiveManager = BroadcastReceiveManager.getInstance();
                        synchronized (BroadcastReceiveManager.LOCK) {
                            receiveManager.broadcastList.clear();
                        }
                    }

                    // Stops the outgoing broadcast of the current app only if one is active;
                    // without an app name it logs and gives up.
                    if (BroadcastSendManager.getInstance().isBroadcasting()) {
                        String mBroadcastApp =
                            BroadcastSendManager.getInstance().getCurrentBroadcastApp();

                        if (TextUtils.isEmpty(mBroadcastApp)) {
                            HandoffUtils.logHandoverError("BroadcastReceiveManager", "can not get Current Broadcast App.");
                            break;
                        }

                        HandoffUtils.logHandoverInfo("BroadcastReceiveManager", "WiFi closed, stop broadcast of " + mBroadcastApp);
                        BroadcastSendManager.getInstance().stopBroadcast(context, mBroadcastApp);
                    }
                    break;
                }

                break;
            }
        }
    }
}
