/*
 * Listens for device property changes that carry a continuity switch status and turns the handoff
 * features on or off to match. onChanged checks its arguments, treats an Integer value of 2 as on
 * and any other Integer as off. On switch-off it first clears the last remote node's tip and the
 * receive broadcast list, then stops any running outgoing broadcast. Both paths then call
 * notifyHandoffSwitch, which walks the observer list under its lock to initialize or release the
 * shared clipboard manager, and finally report the new switch state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.observer.DevicePropertyObserver;
import com.hihonor.handoff.common.SuperHandoffApplication;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContinuityStatusObserver implements DevicePropertyObserver {
    public final Context context;

    /**
     * Iteration locks the current list object; the field is volatile so a replaced list is seen by
     * other threads.
     */
    public volatile ArrayList observers = new ArrayList();

    public ContinuityStatusObserver(Context c) {
        this.context = c;
    }

    public final void notifyHandoffSwitch(boolean hanoffSwitchIsOn) {
        HandoffUtils.logHandoverInfo("ContinuityStatusObserver", "notifySwitchObserver hanoffSwitchIsOn:" + hanoffSwitchIsOn);

        // The clipboard work runs once per entry in the list, so an empty list leaves the
        // clipboard manager untouched even though the switch change is logged.
        synchronized (this.observers) {
            Iterator iterator = this.observers.iterator();

            while (iterator.hasNext()) {
                ClipUtilHolder holder = (ClipUtilHolder) iterator.next();
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "onHandoffSwitchChange,isOn: " + hanoffSwitchIsOn);
                if (hanoffSwitchIsOn) {
                    Context appContext = SuperHandoffApplication.context;
                    // Without the application context the manager cannot be initialized, so only
                    // an error is logged.
                    if (appContext == null) {
                        SuperClipboardManager instance = SuperClipboardManager.instance;
                        HandoffUtils.logHandoverError("SuperClipboardManager", "context is null");
                    } else {
                        SuperClipboardManager.getInstance().init(appContext);
                    }
                } else {
                    SuperClipboardManager.deInit(SuperHandoffApplication.context);
                }
            }

        }
    }

    @Override
    public void onChanged(String deviceId, String key, Property property) {
        // An empty device id or key, or a null property, is rejected with a log and changes no
        // state.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(key) && property != null) {
            Object propertyValue = property.getPropertyValue();
            if (propertyValue == null) {
                HandoffUtils.logHandoverError("ContinuityStatusObserver", "onChanged getPropertyValue is null!");
            } else if (propertyValue instanceof Integer) {
                if ((Integer) propertyValue == 2) {
                    HandoffUtils.logHandoverInfo("ContinuityStatusObserver", "ContinuityStatus SWITCH_ON");
                    this.notifyHandoffSwitch(true);
                    HandoffUtils.reportSwitchState(1);
                } else {
                    HandoffUtils.logHandoverWarn("ContinuityStatusObserver", "ContinuityStatus SWITCH_OFF");
                    // Cleanup happens only when a last node id is known, and the receive list is
                    // cleared while holding BroadcastReceiveManager.LOCK.
                    String nodeId = BroadcastReceiveManager.getInstance().getLastNodeId();
                    String appName;
                    if (!TextUtils.isEmpty(nodeId)) {
                        String log = "Continuity Status SWITCH OFF, remove tip of " + HandoffUtils.maskNodeId(nodeId);
                        HandoffUtils.logHandoverInfo("ContinuityStatusObserver", log);
                        LauncherContactManager.getInstance(this.context).onDeviceOffline(nodeId);
                        BroadcastReceiveManager receiveManager = BroadcastReceiveManager.getInstance();
                        synchronized (BroadcastReceiveManager.LOCK) {
                            receiveManager.broadcastList.clear();
                        }
                    }

                    // An active broadcast is stopped only if its app name can be read; otherwise
                    // it keeps running and an error is logged.
                    if (BroadcastSendManager.getInstance().isBroadcasting()) {
                        appName = BroadcastSendManager.getInstance().getCurrentBroadcastApp();
                        if (TextUtils.isEmpty(appName)) {
                            HandoffUtils.logHandoverError("ContinuityStatusObserver", "can not get Current Broadcast App.");
                        } else {
                            String log = "Continuity Status SWITCH OFF, stop broadcast of " + appName;
                            HandoffUtils.logHandoverInfo("ContinuityStatusObserver", log);
                            BroadcastSendManager.getInstance().stopBroadcast(this.context, appName);
                        }
                    }

                    // Observers are notified only after the tip, the receive list and the outgoing
                    // broadcast have been handled.
                    this.notifyHandoffSwitch(false);
                    HandoffUtils.reportSwitchState(0);
                }
            } else {
                HandoffUtils.logHandoverError("ContinuityStatusObserver", "onChanged getPropertyValue is illegal!");
            }

        } else {
            HandoffUtils.logHandoverError("ContinuityStatusObserver", "onChanged param is illegal!");
        }
    }
}
