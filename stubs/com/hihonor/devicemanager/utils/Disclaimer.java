// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.utils.Disclaimer):
// only its listener type is named (the app's DisclaimerCallback calls it).
package com.hihonor.devicemanager.utils;

public class Disclaimer {
    public interface DisclaimerAgreedListener {
        void onDisclaimerAgreed();

        void onDisclaimerDisagreed();
    }
}
