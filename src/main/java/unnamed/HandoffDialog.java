/*
 * Dialog with a transparent-background style that also finishes the activity it was created for
 * when it is dismissed. Type 0 expects that activity to be an AppInstallDialog; any other type
 * expects a HandoffFirstGuideDialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.hihonor.handoff.R;
import com.hihonor.handoff.ui.AppInstallDialog;
import com.hihonor.handoff.ui.HandoffFirstGuideDialog;

public final class HandoffDialog extends Dialog {
    public final int type;

    public final Activity activity;

    public HandoffDialog(Activity activity, Context context, int type) {
        super(context, R.style.AppInstall_dialog_transparent_background);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void dismiss() {
        switch (type) {
            case 0:
                super.dismiss();
                AppInstallDialog dialog = (AppInstallDialog) activity;
                // When initFlag is false, the dismissal is logged as happening without a button
                // press and is reported as an app-install event for the dialog's package and task,
                // with the last three arguments all 0.
                if (dialog.initFlag) {
                    HandoffUtils.logHandoverDebug("AppInstallDialog");
                } else {
                    HandoffUtils.logHandoverWarn("AppInstallDialog", "app dialog dismiss, but the buttons are not pressed.");
                    HandoffUtils.reportAppInstallEvent(dialog.packageName, dialog.taskId,
                            0, 0, 0);
                }
                dialog.finish();
                break;
            default:
                super.dismiss();
                ((HandoffFirstGuideDialog) activity).finish();
                break;
        }

    }
}
