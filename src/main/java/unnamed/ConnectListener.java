package unnamed;

import com.hihonor.devicemanager.DeviceManager;

import java.util.ArrayList;

/**
 * Passed with ConnectCallback to DeviceManager.connect. When the profile service is ready the
 * profile is marked ready, the online-device list is filled, and the observers waiting for the
 * profile run (MagicLinkDelegate then sends what it queued).
 */
public final class ConnectListener implements DeviceManager.ServiceReadyCallback {
    public final ProfileManager manager;

    public ConnectListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceReady() {
        HandoffUtils.logHandoverInfo("ProfileManager", "onServiceReady: profile is ready.");
        ProfileManager profileManager = this.manager;
        ArrayList<ProfileCallback> observers;
        synchronized (profileManager) {
            profileManager.profileReady = true;
            observers = new ArrayList<>(profileManager.mProfileObservers);
            profileManager.mProfileObservers.clear();
        }
        ProfileManager.updateOnlineDevices(profileManager);
        for (ProfileCallback observer : observers) {
            observer.onProfileReady();
        }
    }
}
