/*
 * Shows a dialog asking the user to download, update or restore the app named by the "packagename"
 * intent extra. onCreate reads the package name, node id and requested version code from the
 * intent and resolves an icon string. It then picks a layout and window placement for the device
 * type and calls initView. initView binds the buttons and texts, turns the icon into the header
 * image (on TV a gradient or flat-colour card built around the icon), finds a display name through
 * several fallbacks, and chooses the wording and the isUpdate flag. Back in onCreate the two
 * bottom buttons get AppInstallClickListener instances with action codes 0 and 1.
 */
package com.hihonor.handoff.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.android.content.res.ResourcesEx;
import com.hihonor.handoff.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import unnamed.AppInfoMsg;
import unnamed.AppInstallClickListener;
import unnamed.AppInstallUtils;
import unnamed.BottomButtonView;
import unnamed.BroadcastReceiveManager;
import unnamed.CommonUtils;
import unnamed.HandoffDialog;
import unnamed.HandoffUtils;
import unnamed.OnlineDeviceManager;
import unnamed.ContinuityMsg;

public class AppInstallDialog extends Activity {

    private static final String TAG = "AppInstallDialog";

    /**
     * Package from the "packagename" extra; onCreate finishes the task when it is empty, so
     * initView can rely on it being set.
     */
    public String packageName;

    /**
     * Node id from the "nodeId" extra; also used to look up taskId.
     */
    public String nodeId;

    /**
     * Version code from the intent, 0 when the extra is missing; initView passes it to
     * isAppVersionAllowed to decide whether an installed app needs an update.
     */
    public int requestVersionCode;

    /**
     * Set to this activity in onCreate and used as the Context for inflation, resources and app
     * lookups, so it is null before onCreate runs.
     */
    public AppInstallDialog activity;

    /**
     * Created in onCreate with mode 0; HandoffFirstGuideDialog builds the same dialog class with
     * mode 1.
     */
    public HandoffDialog installDialog;

    public BottomButtonView leftButton;

    public BottomButtonView rightButton;

    public HwTextView titleView;

    public HwTextView subtitleView;

    /**
     * Icon in string form, resolved in onCreate; initView decodes it with
     * CommonUtils.stringToBitmap only when the theme has no drawable for the package, so it must
     * be set before initView is called.
     */
    public String appIcon;

    /**
     * Device type reported by OnlineDeviceManager for nodeId; stays -1 until onCreate runs.
     */
    public int taskId = -1;

    /**
     * Set to true only when the app is installed but its version is not allowed for the request;
     * the not-installed branch resets it to false and the other branches leave it unchanged.
     */
    public boolean isUpdate = false;

    public boolean initFlag = false;

    // 解决app字体大小修改导致页面元素大小错乱的问题
    @Override
    public final Resources getResources() {
        // Builds a new Configuration instead of copying the current one; when its fontScale is not
        // 1 it is forced to 1 and resources come from a configuration context, so text sized from
        // these resources is not scaled by the user's font setting.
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

    /**
     * Any failure to read the intent, package, node id or icon finishes and removes the task
     * before a dialog is built; appIcon and activity must be set before initView, which reads
     * both.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must run before any content is set, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

        // 设置窗口全屏
        int visibilityOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Lets content lay out under the transparent status bar, with dark status bar icons.
        window.getDecorView().setSystemUiVisibility(visibilityOptions);
        window.setStatusBarColor(Color.TRANSPARENT);

        // 获取不到intent返回
        Intent intent = getIntent();
        if (intent == null) {
            HandoffUtils.logHandoverError(TAG, "onCreate: intent is null");
            finishAndRemoveTask();
            return;
        }

        // 获取包名，若包名或者nodeId为空，返回
        packageName = intent.getStringExtra("packagename");
        nodeId = intent.getStringExtra("nodeId");
        taskId = OnlineDeviceManager.getInstance().getDeviceType(nodeId);
        requestVersionCode = intent.getIntExtra("requestVersionCode", 0);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverError(
                TAG, "onCreate: message is null, AppInstallDialog pop error");
            finishAndRemoveTask();
            return;
        }
        String iconString;
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverInfo("AppInstallUtils", "getAppIconForInstallDialog: param is null. ");
            iconString = "";
        } else {
            // Icon lookup order: a preset icon for the package first; if there is none,
            // AppInstallUtils.getAppIcon when the app is not installed locally, otherwise the
            // installed app's icon encoded by CommonUtils.
            iconString = AppInstallUtils.getPresetAppIcon(this, packageName);
            if (TextUtils.isEmpty(iconString)) {
                if (!AppInstallUtils.isAppInstalled(this, packageName)) {
                    iconString = AppInstallUtils.getAppIcon(this, packageName);
                } else {
                    iconString = CommonUtils.getAppIconBase64(this, packageName);
                }
            }
        }
        appIcon = iconString;
        // Without an icon there is no header image, so the activity ends instead of showing a
        // partial dialog.
        if (TextUtils.isEmpty(appIcon)) {
            HandoffUtils.logHandoverError(
                TAG, "onCreate: get appIcon of " + packageName + " failed.");
            finishAndRemoveTask();
            return;
        }
        View view;
        installDialog = new HandoffDialog(this, activity, 0);
        // On default devices the dialog is pinned to the bottom and lifted 16 dp; the window
        // attributes are changed here after show().
        if (CommonUtils.isDefaultDevice()) {
            HandoffUtils.logHandoverDebug(TAG);
            view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_app_install_dialog, null);
            initView(requestVersionCode, view, packageName);
            installDialog.setContentView(view);

            installDialog.show();

            Window dialogWindow = installDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // At density 3.0, 16 dp becomes (int)(48 + 0.5) = 48 px.
            lp.y = dpToPx(activity, 16.0f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else if (CommonUtils.isTablet()) {
            HandoffUtils.logHandoverDebug(TAG);
            view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_app_install_dialog, null);
            initView(requestVersionCode, view, packageName);
            installDialog.setContentView(view);

            installDialog.show();
        } else if (CommonUtils.isTv()) {
            HandoffUtils.logHandoverDebug(TAG);
            view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_app_install_dialog_tv, null);
            initView(requestVersionCode, view, packageName);
            // Gives the right button initial focus, so key navigation starts on it.
            rightButton.requestFocus();
            installDialog.setContentView(view);

            installDialog.show();
            Window window2 = installDialog.getWindow();
            WindowManager.LayoutParams lp2 = window2.getAttributes();
            // Fixed pixel sizes, not converted from dp, so the window's physical size changes with
            // screen density.
            lp2.width = 692;
            lp2.height = 591;
            window2.setAttributes(lp2);
        } else {
            // Unmatched device types return without finishing the activity and without attaching
            // listeners.
            HandoffUtils.logHandoverError(TAG, "device is not match...");
            return;
        }
        // 设置右按钮监听
        rightButton.setOnClickListener(new AppInstallClickListener(this, 0));

        // 设置左按钮监听
        leftButton.setOnClickListener(new AppInstallClickListener(this, 1));
    }

    @Override
    public final void finish() {
        HandoffUtils.logHandoverDebug(TAG);
        super.finish();
    }

    /**
     * Binds views from the inflated layout, builds the header image, then sets title, subtitle and
     * button texts; returns early with only the views bound when no header bitmap could be made.
     */
    public final void initView(int versionCode, View view, String packageName) {
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);

        // A themed drawable for the package takes priority over the decoded appIcon; either source
        // is scaled to a 96 dp square, or 73 dp on TV.
        BitmapDrawable drawable = (BitmapDrawable) ResourcesEx.getThemeDrawableByName(
            activity.getResources(), packageName);
        Bitmap bitmap;
        if (drawable == null) {
            HandoffUtils.logHandoverDebug(TAG);
            bitmap = scaleIcon(CommonUtils.stringToBitmap(appIcon));
        } else {
            HandoffUtils.logHandoverDebug(TAG);
            bitmap = scaleIcon(drawable.getBitmap());
        }
        // Only TV replaces the icon with a 396x222 card; other devices show the scaled icon as is.
        if (!CommonUtils.isTv()) {
            HandoffUtils.logHandoverDebug(TAG);
        } else if (bitmap != null) {
            float standardBackgroundWidth = 396;
            float standardBackgroundHeight = 222;
            float standardRate = 0.3f;
            Bitmap backgroundBitmap = Bitmap.createBitmap((int) standardBackgroundWidth, (int) standardBackgroundHeight,
                Bitmap.Config.ARGB_8888);
            float imageWidth = (float) bitmap.getWidth();
            float imageHeight = (float) bitmap.getHeight();
            // Sample points sit at 30% and 70% along each edge, inset 1 px from the left and top
            // and 2 px from the right and bottom so they stay inside the bitmap. For a 146 px icon
            // the coordinates are 43, 102 and 144 (or 1).
            float imageColorStandardWidth = imageWidth * standardRate;
            float imageColorStandardRightWidth = imageWidth * 0.7f;
            float imageColorStandardHeight = imageHeight * standardRate;
            float imageColorStandardBottomHeight = imageHeight * 0.7f;
            boolean isMonochrome = true;
            // 沿图标边缘取八个采样点，判断图标边缘是否为单一颜色
            int[][] points = {
                {(int) imageColorStandardWidth, 1},
                {(int) imageColorStandardRightWidth, 1},
                {(int) (imageWidth - 2), (int) imageColorStandardHeight},
                {(int) (imageWidth - 2), (int) imageColorStandardBottomHeight},
                {(int) (imageColorStandardRightWidth), (int) (imageHeight - 2)},
                {(int) (imageColorStandardWidth), (int) (imageHeight - 2)},
                {1, (int) imageColorStandardBottomHeight},
                {1, (int) imageColorStandardHeight} };
            // Every point is compared with the first; a single differing pixel marks the edge as
            // multicoloured.
            int firstColor = bitmap.getPixel(points[0][0], points[0][1]);
            for (int i = 1; i < points.length; i++) {
                int color = bitmap.getPixel(points[i][0], points[i][1]);
                if (color != firstColor) {
                    isMonochrome = false;
                    break;
                } else {
                    firstColor = color;
                }
            }
            // Multicoloured edge: the icon is clipped to a rounded square, its average colour is
            // taken, and it is drawn over a diagonal gradient derived from that colour.
            if (!isMonochrome) {
                HandoffUtils.logHandoverDebug(TAG);
                float roundRectRadius = 16;
                int alpha = 255;
                float srcCenterWidth = 1.85f;
                float srcCenterHeight = 1.25f;
                // The icon width is used as the side length for both dimensions, so the clip is
                // square even if the icon is not.
                int srcHeight = bitmap.getWidth();
                Bitmap paintBitmap = Bitmap.createBitmap(srcHeight, srcHeight,
                    Bitmap.Config.ARGB_8888);
                Canvas srcCanvas = new Canvas(paintBitmap);
                // Corner radius comes from the dialog corner dimension, truncated to whole pixels.
                float density = this.getResources().getDimension(R.dimen.magic_corner_radius_dialog);
                int roundPx = (int) density;
                HandoffUtils.logHandoverDebug(TAG);
                Paint srcPaint = new Paint();
                srcPaint.setAntiAlias(true);
                srcCanvas.drawRoundRect(0, 0, srcHeight, srcHeight, roundPx, roundPx, srcPaint);
                // SRC_IN keeps icon pixels only where the rounded square was drawn, so the icon's
                // corners become transparent.
                srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                srcCanvas.drawBitmap(bitmap, 0, 0, srcPaint);
                int iconColor;
                if (paintBitmap == null) {
                    iconColor = this.activity.getColor(R.color.magic_white);
                } else {
                    float largeRatio = 0.25f;
                    // The thumbnail side is a quarter of the clipped icon's side, so about 1/16 of
                    // the pixels are averaged; a 146 px icon gives a 36x36 thumbnail.
                    int largeSize = (int) (paintBitmap.getWidth() * largeRatio);
                    Bitmap thumb = ThumbnailUtils
                        .extractThumbnail(paintBitmap, largeSize,
                            largeSize);
                    if (thumb != null) {
                        int dumb = 0;
                        int dalpha = 0xff;
                        int count = 0;
                        boolean thumbAlpha = thumb.hasAlpha();
                        int redCount = 0;
                        int greenCount = 0;
                        int blueCount = 0;

                        int[] pixels = new int[thumb.getWidth() * thumb.getHeight()];
                        thumb.getPixels(pixels, 0, thumb.getWidth(), 0, 0,
                            thumb.getWidth(),
                            thumb.getHeight());
                        for (int i = 0; i < thumb.getHeight(); ++i) {
                            for (int j = 0; j < thumb.getWidth(); ++j) {
                                int index = i * thumb.getWidth() + j;
                                int dpixel = pixels[index];
                                // Only pixels exactly equal to 0 (Color.TRANSPARENT) are skipped,
                                // so the cut-off corners do not pull the average toward black.
                                if (dpixel != Color.TRANSPARENT) {
                                    redCount += ((dpixel >> 16) & dalpha);
                                    greenCount += ((dpixel >> 8) & dalpha);
                                    blueCount += (dpixel & dalpha);
                                    count++;
                                    if (thumbAlpha) {
                                        // The unsigned shift yields the alpha byte as 0-255
                                        // without sign extension.
                                        dumb += (dpixel >>> 24);
                                    }
                                }
                            }
                        }
                        // With no counted pixels the colour falls back to white; otherwise each
                        // channel is the integer mean, and alpha is averaged only when the
                        // thumbnail has an alpha channel, otherwise it stays 255.
                        if (count == 0) {
                            iconColor = this.activity.getColor(R.color.magic_white);
                        } else {
                            if (thumbAlpha) {
                                alpha = dumb / count;
                            }
                            iconColor = Color.argb(alpha, redCount / count,
                                greenCount / count, blueCount / count);
                        }
                    } else {
                        iconColor = this.activity.getColor(R.color.magic_white);
                    }
                }
                float[] startHsl = new float[3];
                float[] dialogHsl = new float[3];
                // Despite the Hsl names these are HSV arrays; only the hue of the average colour
                // survives, with saturation and value fixed at 0.28/0.96 for the light start and
                // 0.4/0.8 for the darker end.
                Color.colorToHSV(iconColor, startHsl);
                Color.colorToHSV(iconColor, dialogHsl);
                float dialogStartSaturation = 0.28f;
                float dialogStartLightness = 0.96f;
                float dialogEndSaturation = 0.4f;
                float dialogEndLightness = 0.8f;
                startHsl[1] = dialogStartSaturation;
                startHsl[2] = dialogStartLightness;
                dialogHsl[1] = dialogEndSaturation;
                dialogHsl[2] = dialogEndLightness;
                int startColor = Color.HSVToColor(startHsl);
                int endColor = Color.HSVToColor(dialogHsl);

                Rect rect = new Rect(0, 0, (int) standardBackgroundWidth,
                    (int) standardBackgroundHeight);
                RectF rectF = new RectF(rect);
                // The gradient runs diagonally from the card's top-left to its bottom-right
                // corner.
                LinearGradient linearGradient = new LinearGradient(0, 0, rectF.right, rectF.bottom,
                    startColor, endColor, Shader.TileMode.MIRROR);

                Paint drawImagePaint = new Paint();
                Paint drawRectPaint = new Paint();
                drawImagePaint.setAntiAlias(true);
                drawRectPaint.setShader(linearGradient);

                Canvas backgroundCanvas = new Canvas(backgroundBitmap);
                backgroundCanvas
                    .drawRoundRect(rectF, roundRectRadius, roundRectRadius,
                        drawRectPaint);
                // The icon offset is the card size minus 1.85 times the icon width and 1.25 times
                // its height; for a 146 px icon, x = 396 - 270 = 126 and y = 222 - 182 = 40.
                backgroundCanvas
                    .drawBitmap(paintBitmap,
                        (int) standardBackgroundWidth
                            - (int) (paintBitmap.getWidth() * srcCenterWidth),
                        (int) standardBackgroundHeight
                            - (int) (paintBitmap.getHeight() * srcCenterHeight),
                        drawImagePaint);
            } else {
                HandoffUtils.logHandoverDebug(TAG);
                float sideRate = 0.3f;
                // Monochrome edge: the card is filled with the pixel 1 px from the left and 30%
                // down, and the unclipped icon is drawn at the same offsets used in the other
                // branch.
                int sideColor = bitmap.getPixel(1, (int) (bitmap.getHeight() * sideRate));
                Canvas backgroundCanvas = new Canvas(backgroundBitmap);
                float roundRectRadius = 16;
                float largeRatio = 1.85f;
                float largeHeight = 1.25f;
                Rect rect = new Rect(0, 0, (int) standardBackgroundWidth, (int) standardBackgroundHeight);
                RectF rectf = new RectF(rect);
                Paint paint = new Paint();
                paint.setColor(sideColor);
                paint.setAntiAlias(true);
                backgroundCanvas.drawRoundRect(rectf, roundRectRadius, roundRectRadius, paint);
                backgroundCanvas
                    .drawBitmap(bitmap,
                        (int) standardBackgroundWidth - (int) (bitmap.getWidth() * largeRatio),
                        (int) standardBackgroundHeight - (int) (bitmap.getHeight() * largeHeight),
                        paint);
            }
            // From here on the header image is the card, not the scaled icon.
            bitmap = backgroundBitmap;
        } else {
            bitmap = null;
            HandoffUtils.logHandoverError(TAG, "setImageBackground: bitmap is null");
        }
        // A missing bitmap skips all text setup, leaving the title, subtitle and button texts as
        // the layout defines them.
        if (bitmap == null) {
            HandoffUtils.logHandoverError(TAG, "initView: bitmap is null.");
            return;
        }
        ((HwImageView) view.findViewById(R.id.iv_top)).setImageBitmap(bitmap);
        leftButton.setText(R.string.app_install_dialog_cancel_button);

        // The name comes from four sources in turn: stored app info, the broadcast list, the
        // preset name, and finally the package name itself, so the title is never empty when
        // called from onCreate.
        String appName = "";
        AppInfoMsg appInfoMsg = HandoffUtils.getAppInfo(this.activity, packageName);
        if (appInfoMsg != null) {
            appName = appInfoMsg.appName;
            HandoffUtils.logHandoverInfo(TAG, "getAppNameByPackageName: get info "
                + appName + " " + packageName + " from LocalDataStorage.");
        }
        if (TextUtils.isEmpty(appName)) {
            BroadcastReceiveManager manager = BroadcastReceiveManager.getInstance();
            findAppName: {
                if (TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverError("BroadcastReceiveManager",
                        "getAppNameByPackageName: packageName is null.");
                    appName = "";
                } else {
                    // The broadcast list is read while holding BroadcastReceiveManager.LOCK; the
                    // first entry with the same package name supplies the name, even if that name
                    // is empty, in which case the later fallbacks apply.
                    synchronized (BroadcastReceiveManager.LOCK) {
                        for (ContinuityMsg info : (ArrayList<ContinuityMsg>) manager.broadcastList) {
                            if (TextUtils.isEmpty(info.packageName) || !packageName.equals(info.packageName)) {
                                continue;
                            }
                            appName = info.appName;
                            // The labelled break leaves the whole block, skipping the not-found
                            // warning and the reset below, so the found name is kept.
                            break findAppName;
                        }
                    }
                    HandoffUtils.logHandoverWarn("BroadcastReceiveManager",
                        "getAppNameByPackageName: can not find info of " + packageName);
                    appName = "";
                }
            }
            HandoffUtils.logHandoverInfo(TAG, "getAppNameByPackageName: BroadcastReceiveManager "
                + appName + " " + packageName);
        }
        if (TextUtils.isEmpty(appName)) {
            appName = AppInstallUtils.getPresetAppName(activity,
                packageName);
        }
        if (TextUtils.isEmpty(appName)) {
            appName = packageName;
        }
        String strTitle = this.getString(R.string.app_install_dialog_title, appName);
        titleView.setText(strTitle);
        // Wording priority: a supported system app gets the restore text; otherwise a missing app
        // gets download; an installed app whose version is not allowed for versionCode gets
        // update. An installed app with an allowed version only logs a mismatch and keeps the
        // layout's subtitle and button text.
        if (AppInstallUtils.isSupportHandoverSystemApp(packageName)) {
            String strSubTitle = this
                .getString(R.string.priv_app_install_dialog_subtitle, appName);
            subtitleView.setText(strSubTitle);
            rightButton.setText(R.string.app_install_dialog_restore_button);
        } else if (!AppInstallUtils.isAppInstalled(this.activity, packageName)) {
            String strSubTitle = this
                .getString(R.string.thirdpart_app_install_dialog_subtitle, appName);
            subtitleView.setText(strSubTitle);
            rightButton.setText(R.string.thirdpart_app_install_dialog_download_button);
            isUpdate = false;
        } else if (!AppInstallUtils.isAppVersionAllowed(
            this.activity, versionCode, packageName)) {
            String strSubTitle = this.getString(R.string.thirdpart_app_update_dialog_subtitle,
                appName);
            subtitleView.setText(strSubTitle);
            rightButton.setText(R.string.thirdpart_app_install_dialog_update_button);
            isUpdate = true;
        } else {
            HandoffUtils.logHandoverError(TAG, "package is mismatch");
        }
    }

    /**
     * Width and height are scaled independently to a dp-based square, so non-square sources are
     * stretched. At density 3.0, 96 dp gives 288 px, and a 192x192 source gets a factor of 1.5 on
     * each axis. Returns null for a null input.
     */
    public final Bitmap scaleIcon(Bitmap bitmap) {
        if (bitmap == null) {
            HandoffUtils.logHandoverError(TAG, "bitmap is null");
            return null;
        }

        float targetWidth = 96f;
        float targetHeight = 96f;
        float targetWidthTv = 73f;
        float targetHeightTv = 73f;

        int drawableWidth = bitmap.getWidth();
        int drawableHeight = bitmap.getHeight();

        // 计算原始宽高和目标宽高的缩放比例
        int mScaleWidth = 0;
        int mScaleHeight = 0;
        if (CommonUtils.isTv()) {
            mScaleWidth = dpToPx(activity, targetWidthTv);
            mScaleHeight = dpToPx(activity, targetHeightTv);
        } else {
            mScaleWidth = dpToPx(activity, targetWidth);
            mScaleHeight = dpToPx(activity, targetHeight);
        }
        float scaleWidth = (float) mScaleWidth / drawableWidth;
        float scaleHeight = (float) mScaleHeight / drawableHeight;

        // 创建操作图片用的 matrix 对象
        Matrix mMatrix = new Matrix();
        // 缩放图片 matrix 对象
        mMatrix.postScale(scaleWidth, scaleHeight);
        // 得到缩放后的图片
        Bitmap resizeBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, drawableWidth, drawableHeight, mMatrix, true);
        return resizeBitmap;
    }

    /**
     * Converts dp to pixels by adding 0.5 before truncating, which rounds to the nearest pixel for
     * positive values; 73 dp at density 2.625 gives 191.625 + 0.5, truncated to 192.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
