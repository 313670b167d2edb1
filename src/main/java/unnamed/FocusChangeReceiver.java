/*
 * Handles activity focus changes from a bundle with fromPackage and toPackage, logs them, and sets
 * ClipBoardReport.sessionId to the newly focused package when it is in ignoredPackages, otherwise
 * to an empty string.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.android.app.IHwActivityNotifierEx;

public final class FocusChangeReceiver extends IHwActivityNotifierEx {
    
    public final void call(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String fromPackage = bundle.getString("fromPackage", "");
        String toPackage = bundle.getString("toPackage", "");

        HandoffUtils.logHandoverInfo("ClipBoardBDReport", "FocusChg: "
                + fromPackage + " change to: "
                + toPackage);

        // An empty target package leaves sessionId as it was.
        if (TextUtils.isEmpty(toPackage)) {
            return;
        }

        ClipBoardReport.sessionId = ClipBoardReport.ignoredPackages.contains(toPackage)
                ? toPackage
                : "";
    }
}
