/*
 * One class implements several small interfaces: kind records which constructor built an instance,
 * and value holds the object that the interface methods cast and delegate to. Each method assumes
 * value has its own type, such as an InputContentInfo for the content methods or a RecyclerHost
 * for scrolling. Other types are an AppBinderManager for broadcasting to registered apps and a
 * Type for building an EnumMap. Calling a method whose cast does not match value throws
 * ClassCastException.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.inputmethod.InputContentInfo;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.gson.JsonIOException;
import com.hihonor.android.app.HiTraceId;
import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.uikit.tv.hwbutton.widget.HwButton;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ConcurrentModificationException;
import java.util.EnumMap;

public final class ContentInfoAdapter implements
    ClipContentSource,
    ScrollableTarget,
    ClipboardSource,
    EnumMapSupplier,
    ContentUriProvider,
    ContentInfoSource,
    BroadcastCallback {
    /**
     * Set by every constructor; only toString reads it, and only kind 14 changes the result.
     */
    public int kind;
    public Object value;

    public ContentInfoAdapter(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public ContentInfoAdapter(HandoffUtils appLog) {
        this.kind = 1;
        this.value = appLog;
    }

    public ContentInfoAdapter(HandoffSendDelegate delegate) {
        this(11, delegate);
    }

    /**
     * Unlike the other constructors, value becomes a new ClipLifeCallback wrapping the manager
     * rather than the argument itself.
     */
    public ContentInfoAdapter(MultiTypeHolder manager) {
        this.kind = 16;
        this.value = new ClipLifeCallback(manager);
    }

    public ContentInfoAdapter(HwButton hwButton) {
        this(18, hwButton);
    }

    /**
     * The argument is cast at once, so anything other than an InputContentInfo fails here with
     * ClassCastException instead of in a later call.
     */
    public ContentInfoAdapter(Object inputContentInfo) {
        this.kind = 4;
        this.value = (InputContentInfo) inputContentInfo;
    }

    public ContentInfoAdapter(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(7, materialButtonToggleGroup);
    }

    /**
     * Kind 9 only configures the behavior and keeps no reference to it, so value stays null.
     * Clamping to 0..1 leaves 0.1 and 0.6 unchanged.
     */
    public ContentInfoAdapter(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 9;
        swipeDismissBehavior.swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END;
        float f = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.alphaStartSwipeDistance = f;
        float f1 = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.alphaEndSwipeDistance = f1;
    }

    @Override
    public void release() {
        ((InputContentInfo) value).releasePermission();
    }

    @Override
    public boolean scrollByDelta(float deltaX, float deltaY) {
        RecyclerHost recyclerHost = (RecyclerHost) value;
        ItemLayoutManager layoutManager = recyclerHost.getLayoutManager();

        // Scrolls horizontally unless a layout manager exists that scrolls vertically and not
        // horizontally. The horizontal amount is deltaX, or deltaY when deltaX is exactly 0, so
        // (0, 5.7) scrolls 5 sideways because the int cast truncates toward zero.
        boolean flag = (layoutManager == null || !layoutManager.canScrollVertically() || layoutManager.canScrollHorizontally());
        if (flag) {
            recyclerHost.scrollBy((int) (Float.compare(deltaX, 0.0f) == 0 ? deltaY : deltaX), 0);
        } else {
            recyclerHost.scrollBy(0, (int) deltaY);
        }
        return true;
    }

    /**
     * Sends str to the callback of each registered app while holding AppBinderManager.lock,
     * skipping apps without an entry in callbackMap. A null or empty str, or an empty registered
     * set, is only logged.
     */
    public void uploadDataToAllRegisteredApps(String str) {
        AppBinderManager binderManager = (AppBinderManager) value;
        IHandoffCallback handoffDataEventCallback;

        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("AppBinderManager", "uploadDataToAllRegisteredApp: dataStr is null.");
            return;
        }
        synchronized (AppBinderManager.lock) {
            if (binderManager.registeredApps.size() <= 0) {
                HandoffUtils.logHandoverWarn("AppBinderManager", "uploadDataToAllRegisteredApp: mRegisterAppHashSet is empty.");
                return;
            }
            try {
                for (String currentString : binderManager.registeredApps) {
                    handoffDataEventCallback = binderManager.callbackMap.get(currentString);
                    if (handoffDataEventCallback != null) {
                        try {
                            handoffDataEventCallback.handoffDataEvent(str);
                            StringBuilder sb = new StringBuilder();
                            sb.append("uploadDataToAllRegisteredApp: upload para to ");
                            sb.append(currentString);
                            HandoffUtils.logHandoverInfo("AppBinderManager", sb.toString());
                        } catch (RemoteException e) {
                            // A RemoteException from one app is logged and the loop goes on with
                            // the next app.
                            StringBuilder sb = new StringBuilder();
                            sb.append("uploadDataToAllRegisteredApp: catch RemoteException.[");
                            sb.append(currentString);
                            sb.append("]");
                            HandoffUtils.logHandoverError("AppBinderManager", sb.toString());
                        }
                    }
                }
            } catch (ConcurrentModificationException e) {
                // If the set changes during iteration, the apps not yet reached get nothing; the
                // failure is only logged.
                HandoffUtils.logHandoverError("AppBinderManager",
                    "uploadDataToAllRegisteredApp: catch ConcurrentModificationException.");
                return;
            }
            return;
        }
    }

    /**
     * getContentUri2 returns the link URI, while getFallbackUri returns the content URI of the
     * same InputContentInfo.
     */
    @Override
    public Uri getContentUri2() {
        return ((InputContentInfo) value).getLinkUri();
    }

    @Override
    public ClipDescription getClipDescription() {
        return ((InputContentInfo) value).getDescription();
    }

    @Override
    public Object createEnumMap() {
        // value must be the map's Type, parameterized with a concrete Class as first argument.
        // EnumMap<Color, String> works, while a raw EnumMap or a type-variable key throws
        // JsonIOException.
        Type type = (Type) value;
        if (!(type instanceof ParameterizedType)) {
            StringBuilder sb = new StringBuilder("Invalid EnumMap type: ");
            sb.append(value.toString());
            throw new JsonIOException(sb.toString());
        }
        Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(type2 instanceof Class)) {
            StringBuilder sb = new StringBuilder("Invalid EnumMap type: ");
            sb.append(value.toString());
            throw new JsonIOException(sb.toString());
        }
        Class cls = (Class) type2;
        return new EnumMap(cls);
    }

    @Override
    public Object getContent() {
        return (InputContentInfo) value;
    }

    @Override
    public Uri getFallbackUri() {
        return ((InputContentInfo) value).getContentUri();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 14: {
                return ((HiTraceId) value).toString();
            }
            default:
                return super.toString();
        }
    }
}
