/*
 * Shows a first-use guide dialog with an animated header image and one bottom button. onCreate
 * inflates the layout, places the dialog, starts the frame animation only after the dialog is
 * shown, and hands the animation to FirstGuideClickListener. onDestroy dismisses the dialog.
 */
package com.hihonor.handoff.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.handoff.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import unnamed.BottomButtonView;
import unnamed.CommonUtils;
import unnamed.FirstGuideClickListener;
import unnamed.HandoffDialog;

public class HandoffFirstGuideDialog extends Activity {

    public HandoffFirstGuideDialog activity;

    public HandoffDialog guideDialog;

    public BottomButtonView bottomButton;

    // 解决app字体大小修改导致页面元素大小错乱的问题
    @Override
    public final Resources getResources() {
        // Same font-scale override as AppInstallDialog: resources are taken from a configuration
        // whose fontScale is forced to 1.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        if (config.fontScale != 1) {
            config.fontScale = 1f;
            Context context = createConfigurationContext(config);
            res = context.getResources();
            return res;
        }
        return res;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

        // 设置窗口全屏
        int visibilityOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(visibilityOptions);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Mode 1 marks this as the guide variant of the dialog; AppInstallDialog passes 0.
        guideDialog = new HandoffDialog(this, activity, 1);

        View view = LayoutInflater.from(activity).inflate(
                R.layout.layout_handoff_firtst_guide_dialog, null);
        bottomButton = view.findViewById(R.id.bottom_button);
        HwImageView imageView = view.findViewById(R.id.iv_top);
        // The cast requires the layout's image to hold an AnimationDrawable; the animation is
        // started only after show().
        AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
        guideDialog.setContentView(view);

        // On default devices the dialog is lifted 16 dp from the bottom, using the same rounding
        // as dpToPx; unlike AppInstallDialog, this is applied before show().
        if (CommonUtils.isDefaultDevice()) {
            Window dialogWindow = guideDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = (int) (16f * activity.getResources().getDisplayMetrics().density + 0.5f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        guideDialog.show();

        animation.start();
        bottomButton.setOnClickListener(new FirstGuideClickListener(this, animation));
    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity; the null check
        // covers destruction before onCreate assigned the field.
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        super.onDestroy();
    }
}
