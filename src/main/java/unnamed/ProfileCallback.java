package unnamed;

import com.hihonor.handoff.common.MagicLinkDelegate;

/**
 * Waits in ProfileManager.mProfileObservers until the device profile is ready, then sends what
 * MagicLinkDelegate queued meanwhile.
 */
public final class ProfileCallback {
    public final MagicLinkDelegate delegate;

    public ProfileCallback(MagicLinkDelegate delegate) {
        this.delegate = delegate;
    }

    public final void onProfileReady() {
        MagicLinkDelegate.sendPendingData(this.delegate);
    }
}
