/*
 * A Runnable that reports a disclaimer decision to its listener when run: resultCode 0 means
 * agreed, and any other code, negative ones included, means disagreed.
 */
package unnamed;

import com.hihonor.devicemanager.utils.Disclaimer;

public final class DisclaimerCallback implements Runnable {
    public final Disclaimer.DisclaimerAgreedListener listener;

    /**
     * Fixed at construction, so each instance always reports the same outcome.
     */
    public final int resultCode;

    public DisclaimerCallback(Disclaimer.DisclaimerAgreedListener listener, int i) {
        this.resultCode = i;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Disclaimer.DisclaimerAgreedListener disclaimerAgreedListener = this.listener;
        switch (this.resultCode) {
            case 0:
                disclaimerAgreedListener.onDisclaimerAgreed();
                return;
            default:
                disclaimerAgreedListener.onDisclaimerDisagreed();
                return;
        }
    }
}
