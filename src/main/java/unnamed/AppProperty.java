/*
 * Holds three untyped fields (name, extra, version) whose meaning depends on which constructor
 * ran: a styled-attribute reader over a Context and TypedArray, a clipboard source that sends data
 * on background threads, a sink package property that converts to and from JSON, a contact-removal
 * message, or a scrollbar binding. The kind field records the role, and toString switches on it.
 * Each accessor casts the fields to the type its role expects, so calling a method from another
 * role fails at run time.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class AppProperty implements
        ChannelListener,
        ClipContentSource,
        ClipboardSource
{
    /**
     * AppProperty统一三个属性名称常量
     */
    private static final String JSON_KEY_SINK_PACKAGE_HANDOVER_PROPERTY = "sinkPkgHandoverProperty";
    private static final String JSON_KEY_SINK_PACKAGE_VERSION = "sinkPkgVersion";
    /**
     * The JSON constructor reads these keys, and toJsonOptional writes the same literal strings,
     * so changing a key here alone would break the round trip.
     */
    private static final String JSON_KEY_SINK_PACKAGE_NAME = "sinkPkgName";

    /**
     * Only getInstance assigns this, under the class lock; volatile makes the finished object
     * visible to other threads.
     */
    public static volatile AppProperty instance;
    // Selects the role of this instance; each constructor sets its own value.
    public final int kind;
    /**
     * Holds a Context, a String package name or a scrollbar container, depending on the
     * constructor; getFallbackUri reads it as a Uri.
     */
    public Object name;
    /**
     * Holds the handler, the handover property String, a Long timestamp, a cached TypedValue or
     * the scrollbar binder; getContentUri2 reads it as a Uri.
     */
    public Object extra;
    /**
     * Holds the TypedArray, a version or device id String, a DataCallback or the recycler view.
     */
    public Object version;

    /**
     * All three fields stay null, so toString on this object gives "{}", because toJsonOptional
     * skips every empty field.
     */
    public AppProperty(int kind) {
        this.kind = 6;
    }

    /**
     * The getter methods read attributes from version as a TypedArray and resolve resource ids
     * through name as a Context.
     */
    public AppProperty(Context context,
        TypedArray typedArray) {
        this.kind = 2;
        this.name = context;
        this.version = typedArray;
    }

    public AppProperty(Context context,
        int opt) {
        this.kind = opt;
        // With 9, every field is null and no thread starts; any other value starts a dedicated
        // thread that feeds the handler stored in extra.
        if (opt != 9) {
            this.name = context;
            HandlerThread handlerThread = new HandlerThread("superclipboard-handler-thread");
            handlerThread.start();
            // The looper exists only after start(), so the thread must be started before getLooper
            // is called.
            this.extra = new HandoffEventHandler(this, handlerThread.getLooper(), 14);
        } else {
            this.name = null;
            this.version = null;
            this.extra = null;
        }
    }

    /**
     * Returns the shared instance of AppProperty, creating it on first use.
     *
     * @param context Context
     * @return AppProperty
     */
    public static synchronized AppProperty getInstance(Context context) {
        // This always passes 0, so the shared instance takes the handler-thread branch.
        if (instance == null) {
            instance = new AppProperty(context, 0);
        }
        return instance;
    }

    public static AppProperty obtain(Context context, AttributeSet attrs,
                                     int[] set, int defStyleAttr) {
        // The caller owns the obtained TypedArray and should release it through recycle2 when
        // finished.
        return new AppProperty(context, context.obtainStyledAttributes(attrs, set, defStyleAttr, 0));
    }

    @Override
    public final Object getContent() {
        return null;
    }

    @Override
    public final Uri getContentUri2() {
        return (Uri) this.extra;
    }

    @Override
    public final ClipDescription getClipDescription() {
        return (ClipDescription) this.version;
    }

    @Override
    public final Uri getFallbackUri() {
        return (Uri) this.name;
    }

    @Override
    public final boolean canHandle(DataCallback dataCallback) {
        // Keeps the callback and declines by returning false; onAccepted later clears it.
        this.version = dataCallback;
        return false;
    }

    public AppProperty(String json) {
        this.kind = 6;
        // Null or empty input leaves every field null, and each missing key leaves its field null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                if (jSONObject.has(AppProperty.JSON_KEY_SINK_PACKAGE_NAME)) {
                    this.name = jSONObject.getString(AppProperty.JSON_KEY_SINK_PACKAGE_NAME);
                }
                if (jSONObject.has(AppProperty.JSON_KEY_SINK_PACKAGE_VERSION)) {
                    this.version = jSONObject.getString(AppProperty.JSON_KEY_SINK_PACKAGE_VERSION);
                }
                if (jSONObject.has(AppProperty.JSON_KEY_SINK_PACKAGE_HANDOVER_PROPERTY)) {
                    this.extra = jSONObject.getString(AppProperty.JSON_KEY_SINK_PACKAGE_HANDOVER_PROPERTY);
                }
            } catch (JSONException unused) {
                // Parsing stops at the first failure, and fields assigned before it keep their
                // values.
                HandoffUtils.logHandoverError("AppProperty", "AppProperty: catch JSONException.");
            }
        }
    }

    public AppProperty(String name, String version) {
        this.kind = 7;
        this.name = name;
        this.version = version;
        // Epoch milliseconds, autoboxed to Long; toString casts the value back to Long.
        this.extra = System.currentTimeMillis();
    }

    public final boolean getBoolean2(int index, boolean defValue) {
        return ((TypedArray) this.version).getBoolean(index, defValue);
    }

    public final ColorStateList getColorStateList2(int index) {
        // An attribute that points to a resource id is resolved through the Context, which applies
        // the current theme; with no id or no result, the TypedArray's own value is used.
        if (((TypedArray) this.version).hasValue(index)) {
            int resourceId = ((TypedArray) this.version).getResourceId(index, 0);
            if (resourceId != 0) {
                Context context = (Context) this.name;
                ColorStateList colorStateList = context.getColorStateList(resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return ((TypedArray) this.version).getColorStateList(index);
    }

    public final int getDimensionPixelOffset2(int index, int defValue) {
        return ((TypedArray) this.version).getDimensionPixelOffset(index, defValue);
    }

    public final int getDimensionPixelSize2(int index, int defValue) {
        return ((TypedArray) this.version).getDimensionPixelSize(index, defValue);
    }

    public final Drawable getDrawable2(int index) {
        if (((TypedArray) this.version).hasValue(index)) {
            int resourceId = ((TypedArray) this.version).getResourceId(index, 0);
            if (resourceId != 0) {
                // Only referenced resources go through DrawableLoader; inline values such as plain
                // colors come straight from the TypedArray.
                return DrawableLoader.getDrawable((Context) this.name, resourceId);
            }
        }
        return ((TypedArray) this.version).getDrawable(index);
    }

    public final Typeface getTypeface(int index, int id,
        FontResultCallback fontResultCallback) {
        int resourceId = ((TypedArray) this.version).getResourceId(index, 0);
        // An attribute with no resource id yields null rather than a default font.
        if (resourceId == 0) {
            return null;
        }
        // One TypedValue is created on first use and reused for every later font load.
        if (((TypedValue) this.extra) == null) {
            this.extra = new TypedValue();
        }
        Context context = (Context) this.name;
        TypedValue typedValue = (TypedValue) this.extra;
        // A restricted context returns null without attempting a load.
        return !context.isRestricted() ? HandoffUtils.loadFont(context, resourceId, typedValue, id, fontResultCallback, true, false) : null;
    }

    public final int getInt2(int index, int defValue) {
        return ((TypedArray) this.version).getInt(index, defValue);
    }

    public final int getResourceId2(int index, int defValue) {
        return ((TypedArray) this.version).getResourceId(index, defValue);
    }

    public final String getString2(int index) {
        return ((TypedArray) this.version).getString(index);
    }

    public final CharSequence getText2(int index) {
        return ((TypedArray) this.version).getText(index);
    }

    public final boolean hasValue2(int index) {
        return ((TypedArray) this.version).hasValue(index);
    }

    /**
     * After this call the array must not be read, because every getter above reads the recycled
     * TypedArray.
     */
    public final void recycle2() {
        ((TypedArray) this.version).recycle();
    }

    @Override
    public final int send(String targetPackage,
        byte[] cbData) {
        // Each call starts a new thread, so the 0 returned means only that the task was launched.
        Thread thread = new Thread(new ClipboardSendTask(this, targetPackage, cbData));
        thread.setName("send-data-thread");
        thread.start();
        return 0;
    }

    public AppProperty(ScrollbarBinder scrollBarBinder,
                          HwScrollbarView scrollBarContainer,
                          BaseRecyclerView recyclerView) {
        // Scrollbar role: the binder, container and recycler view are stored in extra, name and
        // version.
        this.kind = 8;
        this.extra = scrollBarBinder;
        this.name = scrollBarContainer;
        this.version = recyclerView;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onAccepted(DataCallback dataCallback) {
        // Drops the callback stored by canHandle.
        this.version = null;
    }

    @Override
    public final String toString() {
        // Only kinds 6 and 7 have custom text; every other kind falls back to Object's
        // class-and-hash string.
        switch (this.kind) {
            case 6: {
                Optional<JSONObject> propertyJsonOpt = toJsonOptional();
                // The Optional is empty only when a JSONException occurred while building the
                // object.
                if (!propertyJsonOpt.isPresent()) {
                    String logInfo = "toString: propertyJson is null.";
                    HandoffUtils.logHandoverWarn("AppProperty", logInfo);
                    return "";
                }
                return propertyJsonOpt.get().toString();
            }
            case 7:
                // For example, name "a", version "d1" and extra 5 give
                // NotifyLauncherRemoveContactMessage{mPackageName='a', mSrcDeviceId='d1',
                // mTimestamp=5}.
                return "NotifyLauncherRemoveContactMessage{mPackageName='"
                        + (String) this.name + '\''
                        + ", mSrcDeviceId='"
                        + (String) this.version + '\''
                        + ", mTimestamp="
                        + (Long) this.extra +
                        '}';
            default:
                return super.toString();
        }
    }

    public final Optional<JSONObject> toJsonOptional() {
        try {
            JSONObject json = new JSONObject();
            // Null or empty fields are left out, so a round trip through the String constructor
            // restores only the non-empty values.
            if (!TextUtils.isEmpty((String) this.name)) {
                json.put("sinkPkgName", (String) this.name);
            }
            if (!TextUtils.isEmpty((String) this.version)) {
                json.put("sinkPkgVersion", (String) this.version);
            }
            if (!TextUtils.isEmpty((String) this.extra)) {
                json.put("sinkPkgHandoverProperty", (String) this.extra);
            }
            return Optional.of(json);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }
}
