/*
 * Acts as one adapter class whose behaviour depends on the object stored in delegate. Most methods
 * cast delegate to the type they need, so only the methods that match the delegate's actual type
 * may be called, and a mismatch throws ClassCastException. Delegates include menu owners, a scroll
 * view, a coordinator layout, a swipe-dismiss behaviour, a Gson tree adapter, app-auth and
 * control-center managers, a Type and maps. A lazily created shared instance holds a plain HashMap
 * used for app base info. The static clipboard handler passes received clipboard payloads into the
 * SuperClipboardManager singleton.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSerializationContext;
import com.hihonor.controlcenter_aar.ControlCenterCallBack;
import com.hihonor.controlcenter_aar.bean.ApplicationInfo;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.kitassistant.sdk.IKitServiceBindCallback;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class MultiTypeHolder implements MenuListener, WindowInsetsListener, ViewPredicate, ClipboardSource, JsonSerializationContext, JsonDeserializationContext, InstanceFactory, IKitServiceBindCallback, ControlCenterCallBack, PasteClickListener, MultiChoiceHolder, ScrollHandler, OnSettingChangeListener, NodeProvider {
    /**
     * Shared instance built on the first getInstance call with mode 0, so its delegate is a
     * HashMap that addAppBaseInfo and getAppBaseInfo use.
     */
    public static MultiTypeHolder instance;
    /**
     * The single backing object. It is final, so a holder's role is fixed when it is constructed.
     */
    public final Object delegate;

    /**
     * The int argument is ignored and the object is stored as is.
     */
    public MultiTypeHolder(int i, Object obj) {
        this.delegate = obj;
    }

    // Mode 4 holds a concurrent map, mode 5 a platform node provider, any other mode a plain map.
    public MultiTypeHolder(int i) {
        if (i != 4) {
            if (i != 5) {
                this.delegate = new HashMap();
                return;
            }
            // The node provider is given this holder itself.
            this.delegate = new AccessibilityNodeBase(this);
            return;
        }
        this.delegate = new ConcurrentHashMap();
    }

    public MultiTypeHolder(Object obj) {
        this.delegate = obj;
    }

    /**
     * The static synchronized method and the inner block both lock the class object, so concurrent
     * first calls create only one instance.
     */
    public static synchronized MultiTypeHolder getInstance() {
        MultiTypeHolder multiTypeHolder;
        synchronized (MultiTypeHolder.class) {
            if (instance == null) {
                instance = new MultiTypeHolder(0);
            }
            multiTypeHolder = instance;
        }
        return multiTypeHolder;
    }

    /**
     * Wraps a collection item info built from row index, row span, column index and column span,
     * with heading always false and the selected flag taken from z.
     */
    public static MultiTypeHolder obtainCollectionItem(int i, int i2, int i3, int i4, boolean z) {
        return new MultiTypeHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i2, i3, i4, false, z));
    }

    public static void handleClipboardResponse(ClipMessage clipMessage) {
        HandoffUtils.logHandoverInfo("SuperClipboardChannelManager", "SuperClipboardChannelManager get data, id=1");
        // Only ClipPayload messages are handled; any other message is dropped silently after the
        // first log line.
        if (clipMessage instanceof ClipPayload) {
            ClipPayload clipPayload = (ClipPayload) clipMessage;
            SuperClipboardManager superClipboardManager = SuperClipboardManager.getInstance();
            superClipboardManager.getClass();
            HandoffUtils.logHandoverInfo("SuperClipboardManager", "onRecvClipboardDataResponse.");
            // A pending cancel flag swallows exactly this one response: the flag is cleared under
            // the manager's lock and the data is discarded.
            if (superClipboardManager.pendingSyncFlag) {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "canceled, return");
                synchronized (superClipboardManager) {
                    superClipboardManager.pendingSyncFlag = false;
                }
                return;
            }
            boolean z = clipPayload.isHtml;
            String str = clipPayload.plainText;
            // HTML payloads use htmlText as the text and send htmlData as the second value, while
            // plain payloads send plainText and an empty string.
            String str2 = z ? clipPayload.htmlData : "";
            if (z) {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "receive data is html format");
                str = clipPayload.htmlText;
            }
            // Throws NullPointerException here if the chosen text is null, before the clipboard is
            // touched.
            str.getClass();
            superClipboardManager.setClipboardContent(str, str2, z);
            Handler handler = superClipboardManager.handler;
            // Drops any queued message with code 3 from the manager's handler; a null handler is
            // skipped.
            if (handler != null && handler.hasMessages(3)) {
                superClipboardManager.handler.removeMessages(3);
            }
            superClipboardManager.setIsSuperClipUsing(true);
            synchronized (superClipboardManager) {
                superClipboardManager.syncRunningFlag = true;
            }
            superClipboardManager.dismissPastingUi();
            // The reported size is the UTF-8 byte length of the text plus, for HTML, that of
            // htmlData. For example, text "héllo" (6 bytes) with 20 bytes of HTML data reports 26.
            int length = str.getBytes(StandardCharsets.UTF_8).length;
            if (z && str2 != null) {
                length += str2.getBytes(StandardCharsets.UTF_8).length;
            }
            // Reports the source device's type, this device's type, the byte count and the
            // constants 1 and 0.
            ClipBoardReport.reportEvent(OnlineDeviceManager.getInstance().getDeviceType(superClipboardManager.sourceDeviceId), CommonUtils.getDeviceType(), length, 1, 0);
        }
    }

    @Override
    public void onMenuClosed(MenuModel menu, boolean z) {
        // Closing a submenu also closes its whole root menu, with false as the argument; the close
        // is then passed to the owner's callback, if there is one.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }
        OnSettingChangeListener onSettingChangeListener = ((MenuOwner) this.delegate).callback;
        if (onSettingChangeListener != null) {
            onSettingChangeListener.onMenuClosed(menu, z);
        }
    }

    @Override
    public boolean handleScroll(float f, float f2) {
        // A zero vertical delta returns false so the caller knows no scroll happened, and the
        // horizontal delta f is never used.
        if (Float.compare(f2, 0.0f) == 0) {
            return false;
        }
        HwScrollView hwScrollView = (HwScrollView) this.delegate;
        // Scrolls by the negated delta, cut toward zero: f2 = 12.7 moves scrollY by -12.
        hwScrollView.scrollTo(hwScrollView.getScrollX(), hwScrollView.getScrollY() + ((int) (-f2)));
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
        // Acts only when the insets differ from the stored ones, so repeated identical dispatches
        // trigger no new layout.
        if (!Objects.equals(coordinatorLayout.lastInsets, windowInsetsCompat)) {
            coordinatorLayout.lastInsets = windowInsetsCompat;
            // A positive top inset turns on status-bar background drawing. Drawing is switched off
            // only when there is neither a top inset nor a background.
            boolean hasTopInset = windowInsetsCompat.getTopInset() > 0;
            coordinatorLayout.drawStatusBarBackground = hasTopInset;
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            if (!windowInsetsCompat.impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    if (childAt.getFitsSystemWindows()) {
                        if (((LayoutParamsHolder) childAt.getLayoutParams()).behavior != null && windowInsetsCompat.impl.isConsumed()) {
                            break;
                        }
                    } else {
                        continue;
                    }
                }
            }
            // Requests layout after any change so the children are laid out again with the new
            // insets.
            coordinatorLayout.requestLayout();
        }
        // Returns the insets unchanged, so nothing is consumed here.
        return windowInsetsCompat;
    }

    /**
     * The base versions give no node for any id and handle no command.
     */
    public AccessibilityNodeHolder createNodeInfo(int i) {
        return null;
    }

    public AccessibilityNodeHolder findFocusNode(int i) {
        return null;
    }

    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    public void dismissSubMenus() {
        // Passes the call on to the action menu view's presenter holder, and does nothing when
        // that presenter is null.
        MultiTypeHolder multiTypeHolder = ((ActionMenuView) this.delegate).presenter;
        if (multiTypeHolder != null) {
            multiTypeHolder.dismissSubMenus();
        }
    }

    /**
     * Works as a predicate that also moves the view: each accepted view is shifted sideways by its
     * full width and made fully transparent before true is returned.
     */
    @Override
    public boolean matches(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;
        // Only views accepted by canSwipeDismissView() are moved.
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false;
        }
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = swipeDismissBehavior.swipeDirection;
        // Moves left when the direction is start-to-end in RTL or end-to-start in LTR; otherwise
        // moves right. A 100px view gets offset -100 or +100.
        boolean moveLeft = (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl)
                || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl);
        int width = view.getWidth();
        if (moveLeft) {
            width = -width;
        }
        view.offsetLeftAndRight(width);
        view.setAlpha(0.0f);
        return true;
    }

    @Override // com.hihonor.controlcenter_aar.ControlCenterCallBack
    public boolean checkBeforeOperation(CallBusinessCmd callBusinessCmd) {
        // Every command is allowed, with no checks.
        return true;
    }

    @Override // com.hihonor.controlcenter_aar.ControlCenterCallBack
    public boolean connect(CallBusinessCmd callBusinessCmd) {
        // Connect and disconnect only log the business id and always report success.
        HandoffUtils.logHandoverInfo("ControlCenterCallBackImpl", "connect is called. businessId: " + callBusinessCmd.getLocalBusinessId());
        return true;
    }

    @Override // com.google.gson.JsonSerializationContext
    public JsonElement serialize(Object obj) {
        // Serializes with the TreeTypeAdapter's Gson instance, so nested values use the adapters
        // registered on it.
        return ((TreeTypeAdapter) this.delegate).gson.toJsonTree(obj);
    }

    @Override // com.hihonor.controlcenter_aar.ControlCenterCallBack
    public boolean disConnect(CallBusinessCmd callBusinessCmd) {
        HandoffUtils.logHandoverInfo("ControlCenterCallBackImpl", "disConnect. businessId: " + callBusinessCmd.getLocalBusinessId());
        return true;
    }

    @Override // com.google.gson.JsonDeserializationContext
    public Object deserialize(JsonElement jsonElement, Type type) {
        // Deserializes with the same Gson instance that serialize uses.
        return ((TreeTypeAdapter) this.delegate).gson.fromJson(jsonElement, type);
    }

    @Override
    public void onItemExit(MenuModel menu, MenuItem menuItem) {
        LayoutWatcher2 layoutWatcher2 = (LayoutWatcher2) this.delegate;
        Handler handler = layoutWatcher2.handler;
        // Cancels only the callbacks posted with this menu as their token, such as the delayed
        // runnable from onItemEnter.
        handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Clears every pending callback, finds the entry that holds this menu, and schedules a
     * MenuItemRunnable 200 ms later with the menu as its token. If the menu is not in entries,
     * nothing is scheduled.
     */
    @Override
    public void onItemEnter(MenuModel menu, MenuItemModel item) {
        LayoutWatcher2 layoutWatcher2 = (LayoutWatcher2) this.delegate;
        Handler handler = layoutWatcher2.handler;
        MenuEntry nextEntry = null;
        // A null token removes every callback and message on this handler, not only this menu's.
        handler.removeCallbacksAndMessages(null);
        int size = layoutWatcher2.entries.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            if (menu == layoutWatcher2.entries.get(i).menu) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return;
        }
        // With entries [A, B] and menu A, index 0 becomes 1 and B is passed; with menu B, index 2
        // is out of range and the runnable gets null.
        i++;
        if (i < layoutWatcher2.entries.size()) {
            nextEntry = layoutWatcher2.entries.get(i);
        }
        MenuItemRunnable runnable = new MenuItemRunnable(this, nextEntry, item, menu, 0);
        long uptime = SystemClock.uptimeMillis() + 200L;
        // Using the menu as the token lets onItemExit cancel exactly this runnable.
        layoutWatcher2.handler.postAtTime(runnable, menu, uptime);
    }

    @Override // unnamed.InstanceFactory
    public Object construct() {
        Type type = (Type) this.delegate;
        if (type instanceof ParameterizedType) {
            Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type2 instanceof Class) {
                return EnumSet.noneOf((Class) type2);
            }
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumSet type: " + type.toString());
    }

    @Override
    public boolean onSubMenuOpened(MenuModel menu) {
        MenuOwner menuOwner = (MenuOwner) this.delegate;
        // Opening the owner's own root menu is not reported and returns false.
        if (menu == menuOwner.menu) {
            return false;
        }
        ((SubMenuModel) menu).parentMenu.getClass();
        menuOwner.getClass();
        OnSettingChangeListener onSettingChangeListener = ((MenuOwner) this.delegate).callback;
        if (onSettingChangeListener != null) {
            // Returns the callback's answer, or false when there is no callback.
            return onSettingChangeListener.onSubMenuOpened(menu);
        }
        return false;
    }

    @Override // com.google.gson.JsonSerializationContext
    public JsonElement serialize(Object obj, Type type) {
        return ((TreeTypeAdapter) this.delegate).gson.toJsonTree(obj, type);
    }

    @Override // com.hihonor.kitassistant.sdk.IKitServiceBindCallback
    public void onKitServiceBind(boolean z) {
        AppAuthManager appAuthManager = (AppAuthManager) this.delegate;
        // Stores the bind result first so that checkPermissionByKitAssistant runs with the updated
        // registered flag.
        appAuthManager.registered = z;
        HandoffUtils.logHandoverInfo("AppAuthManager", "[CloudAuthTag] onKitServiceBind:" + z);
        if (appAuthManager.registered) {
            // A package name saved earlier is checked now, its result is uploaded as code 0 or
            // -2001, and the field is cleared so it is checked only once.
            if (!TextUtils.isEmpty(appAuthManager.lastPackageName)) {
                boolean checkPermissionByKitAssistant = appAuthManager.checkPermissionByKitAssistant(appAuthManager.lastPackageName);
                AppAuthManager.appRegisterResultUpload(checkPermissionByKitAssistant ? 0 : -2001, appAuthManager.lastPackageName, checkPermissionByKitAssistant);
                appAuthManager.lastPackageName = null;
            }
            return;
        }
        // On a failed bind, the service is unbound using the manager's context.
        KitAssistantSDK.getInstance().unBindKitAssistantService(appAuthManager.context);
    }

    /**
     * Rejects an empty key, app name or icon info by logging and returning false; a null
     * appBaseInfo throws. A duplicate key replaces the earlier entry. The method is synchronized
     * on this holder, like getAppBaseInfo.
     */
    public synchronized boolean addAppBaseInfo(String str, AppBaseInfo appBaseInfo) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(appBaseInfo.appName) && !TextUtils.isEmpty(appBaseInfo.iconInfo)) {
            ((Map) this.delegate).put(str, appBaseInfo);
            return true;
        }
        HandoffUtils.logHandoverWarn("AppBaseInfoManager", "addAppBaseInfo: param is null.");
        return false;
    }

    @Override // com.hihonor.controlcenter_aar.ControlCenterCallBack
    public boolean operate(CallBusinessCmd callBusinessCmd) {
        // A null command, or one with an empty local business id, returns false. Otherwise the
        // command is stored on the manager before the operation is checked.
        if (callBusinessCmd != null && !TextUtils.isEmpty(callBusinessCmd.getLocalBusinessId())) {
            ControlCenterManager controlCenterManager = (ControlCenterManager) this.delegate;
            controlCenterManager.callBusinessCmd = callBusinessCmd;
            HandoffUtils.logHandoverInfo("ControlCenterCallBackImpl", "operate=" + callBusinessCmd.getOperation());
            int operation = callBusinessCmd.getOperation();
            boolean z = false;
            // Operations 101 and 102 run the same checks on application info, remote device id and
            // package name, and differ only in the last argument of the support query: false for
            // 101 and true for 102.
            if (operation != 101) {
                if (operation != 102) {
                    HandoffUtils.logHandoverWarn("ControlCenterCallBackImpl", "operate, unknown business id: " + callBusinessCmd.getLocalBusinessId());
                    // Unknown operations log a warning but still report true.
                    return true;
                } else {
                    ApplicationInfo applicationInfo = callBusinessCmd.getApplicationInfo();
                    if (applicationInfo != null) {
                        String remoteDeviceId = callBusinessCmd.getRemoteDeviceId();
                        if (!TextUtils.isEmpty(remoteDeviceId)) {
                            String packageName = applicationInfo.getPackageName();
                            if (!TextUtils.isEmpty(packageName)) {
                                // Turns the remote device id into a node id through ProfileManager
                                // before the support query.
                                String nodeId = ProfileManager.getInstance(controlCenterManager.context).getNodeId(remoteDeviceId);
                                ProactiveHandoverManager.getInstance(controlCenterManager.context).getAppProactiveHandoverSupportProperty(packageName, nodeId, callBusinessCmd, true);
                                z = true;
                            } else {
                                HandoffUtils.logHandoverError("ControlCenterCallBackImpl", "pkgName is empty");
                            }
                        } else {
                            HandoffUtils.logHandoverError("ControlCenterCallBackImpl", "deviceId is empty");
                        }
                    } else {
                        HandoffUtils.logHandoverError("ControlCenterCallBackImpl", "applicationInfo == null");
                    }
                }
                // z stays false when any check fails, so the caller sees the failure.
                return z;
            }
            ApplicationInfo applicationInfo2 = callBusinessCmd.getApplicationInfo();
            if (applicationInfo2 != null) {
                String remoteDeviceId2 = callBusinessCmd.getRemoteDeviceId();
                if (!TextUtils.isEmpty(remoteDeviceId2)) {
                    String packageName2 = applicationInfo2.getPackageName();
                    if (!TextUtils.isEmpty(packageName2)) {
                        String nodeId2 = ProfileManager.getInstance(controlCenterManager.context).getNodeId(remoteDeviceId2);
                        ProactiveHandoverManager.getInstance(controlCenterManager.context).getAppProactiveHandoverSupportProperty(packageName2, nodeId2, callBusinessCmd, false);
                        z = true;
                    } else {
                        HandoffUtils.logHandoverError("ControlCenterCallBackImpl", "pkgName is empty");
                    }
                } else {
                    HandoffUtils.logHandoverError("ControlCenterCallBackImpl", "deviceId is empty");
                }
            } else {
                HandoffUtils.logHandoverError("ControlCenterCallBackImpl", "applicationInfo == null");
            }
            return z;
        }
        HandoffUtils.logHandoverWarn("ControlCenterCallBackImpl", "callBusinessCmd or service id is null, operate break and return.");
        return false;
    }

    /**
     * Empty keys give an empty Optional with a warning. A missing key also gives an empty Optional
     * through ofNullable. Access is synchronized with addAppBaseInfo.
     */
    public synchronized Optional getAppBaseInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverWarn("AppBaseInfoManager", "getAppBaseInfo: param is null.");
            return Optional.empty();
        }
        return Optional.ofNullable((AppBaseInfo) ((Map) this.delegate).get(str));
    }
}
