/*
 * Reacts to the death of an app's binder by dropping that package's entry from the owning
 * AppBinderManager's appInfoMap. If the package also had a registered callback, it removes the
 * callback and stops the app's event monitoring, send broadcast and continuity. It then sets the
 * profile's application state to false and takes the package out of ProactiveHandoverManager's
 * registered apps. An empty package name only logs a warning and changes nothing.
 */
package unnamed;

import android.os.IBinder;
import android.text.TextUtils;

import com.hihonor.handoff.common.send.HandoffDecisionManager;

public final class AppDeathRecipient implements IBinder.DeathRecipient
{
    public final String packageName;
    
    public final AppBinderManager owner;
    
    public AppDeathRecipient(final AppBinderManager owner, final String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }
    
    @Override
    public final void binderDied() {
        final String packageName = this.packageName;
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverWarn("AppBinderManager", "binderDied: packageName is null.");
        }
        else {
            StringUtils.logConcat("binderDied: the binder of ", packageName, " died.", "AppBinderManager");
            final AppBinderManager owner = this.owner;
            // The info entry is removed whether or not a callback exists, so a package with no
            // callback still loses its cached info.
            owner.appInfoMap.remove(packageName);
            if (owner.hasCallback(packageName)) {
                owner.removeCallback(packageName);
                AppEventMonitor.getInstance(owner.context).unregisterApp(packageName);
                HandoffSendDelegate.getInstance(owner.context).stopSendBroadcast(packageName);
                HandoffDecisionManager.getInstance(owner.context).stopContinuity(packageName);
                ProfileManager.getInstance(owner.context).updateSTApplicationState(false);
                // The returned instance is not used; registeredApps below is reached as a static
                // field.
                ProactiveHandoverManager.getInstance(owner.context);
                if (TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverError("ProactiveHandoverManager", "removeRegistedApp: param is null.");
                }
                ProactiveHandoverManager.registeredApps.remove(packageName);
            }
        }
    }
}
