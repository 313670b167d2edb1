package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The meaning of name, extra and version depends on kind, which each constructor sets. Methods
 * cast these fields to the types of one role, so calling a method meant for another role can throw
 * ClassCastException.
 */
public class AppProperty implements
        ChannelListener,
        ClipContentSource,
        ClipboardSource,
        ClipboardDataHolder
{
    /**
     * AppProperty统一三个属性名称常量
     */
    private static final String JSON_KEY_SINK_PACKAGE_HANDOVER_PROPERTY = "sinkPkgHandoverProperty";
    /**
     * toJsonOptional writes these keys as literals, and they must stay equal to these constants so
     * parsed JSON round-trips.
     */
    private static final String JSON_KEY_SINK_PACKAGE_VERSION = "sinkPkgVersion";
    private static final String JSON_KEY_SINK_PACKAGE_NAME = "sinkPkgName";

    /**
     * Written only inside the synchronized getInstance.
     */
    public static volatile AppProperty instance;
    // Selects the role of this instance; each constructor sets its own value.
    public final int kind;
    public Object name;
    public Object extra;
    public Object version;

    public AppProperty(LayoutParams lp) {
        this.kind = 3;
        this.name = new ArrayList();
        this.version = new LayoutState();
        this.extra = lp;
    }

    /**
     * kind is 6 whatever the argument, and all three fields stay null, so toJsonOptional yields an
     * empty object.
     */
    public AppProperty(int kind) {
        this.kind = 6;
    }

    public AppProperty(Context context,
        TypedArray typedArray) {
        this.kind = 2;
        this.name = context;
        this.version = typedArray;
    }

    /**
     * Any opt other than 9 starts a new handler thread on every call. start must come before
     * getLooper, which returns null for a thread that is not alive. opt 9 leaves all fields null.
     */
    public AppProperty(Context context,
        int opt) {
        this.kind = opt;
        if (opt != 9) {
            this.name = context;
            HandlerThread handlerThread = new HandlerThread("superclipboard-handler-thread");
            handlerThread.start();
            this.extra = new WorkHandler(this, handlerThread.getLooper(), 14);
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
        // Only the first caller's context is kept, and later contexts are not used.
        if (instance == null) {
            instance = new AppProperty(context, 0);
        }
        return instance;
    }

    public static AppProperty obtain(Context context, AttributeSet attrs,
                                     int[] set, int defStyleAttr) {
        // The caller must call recycle2 when done with the styled attributes.
        return new AppProperty(context, context.obtainStyledAttributes(attrs, set, defStyleAttr, 0));
    }

    @Override
    public final Object createInstance() {
        try {
            // Only for kind 5, where name holds the allocator chosen in the constructor and
            // version holds the class. Any failure is rethrown unchecked.
            return ((HandoffUtils) this.name).allocate((Class) this.version);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + (Class) this.version + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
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
        // Keeps the callback in version until onAccepted clears it, and always answers false.
        this.version = dataCallback;
        return false;
    }

    public AppProperty(String json) {
        this.kind = 6;
        // Null or empty JSON, or a missing key, leaves the matching field null. After a parse
        // error, fields read before the failure keep their values.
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
                HandoffUtils.logHandoverError("AppProperty", "AppProperty: catch JSONException.");
            }
        }
    }

    public AppProperty(String name, String version) {
        this.kind = 7;
        this.name = name;
        this.version = version;
        // Stored boxed as a Long, because toString casts extra back to Long.
        this.extra = System.currentTimeMillis();
    }

    public final boolean getBoolean2(int index, boolean defValue) {
        return ((TypedArray) this.version).getBoolean(index, defValue);
    }

    public final ColorStateList getColorStateList2(int index) {
        // A resource id is resolved through the context first. With no id, or a null result, the
        // value comes from the typed array.
        if (((TypedArray) this.version).hasValue(index)) {
            int resourceId = ((TypedArray) this.version).getResourceId(index, 0);
            if (resourceId != 0) {
                Context context = (Context) this.name;
                Object obj = DrawableLoader.lock;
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
                // Same lookup order as getColorStateList2: a resource id through the context,
                // otherwise the typed array.
                return DrawableLoader.getDrawable((Context) this.name, resourceId);
            }
        }
        return ((TypedArray) this.version).getDrawable(index);
    }

    public final Typeface getTypeface(int index, int id,
        FontResultCallback fontResultCallback) {
        int resourceId = ((TypedArray) this.version).getResourceId(index, 0);
        // A missing font attribute and a restricted context both give null.
        if (resourceId == 0) {
            return null;
        }
        // The TypedValue is created once and then reused on later calls through extra.
        if (((TypedValue) this.extra) == null) {
            this.extra = new TypedValue();
        }
        Context context = (Context) this.name;
        TypedValue typedValue = (TypedValue) this.extra;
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

    public final boolean measureChild(WidgetMeasurer widgetMeasurer,
        ChildView child,
        boolean nWidth) {
        ((LayoutState) this.version).horizontalBehavior = ((ChildView) child).dimensionBehaviors[0];
        ((LayoutState) this.version).verticalBehavior = ((ChildView) child).dimensionBehaviors[1];
        ((LayoutState) this.version).horizontalDimension = ((ChildView) child).getWidth();
        ((LayoutState) this.version).verticalDimension = ((ChildView) child).getHeight();
        ((LayoutState) this.version).needsSolverPass = false;
        ((LayoutState) this.version).useCurrentDimensions = nWidth;
        // A side with behavior 3 and a positive dimension ratio whose resolved default is 4 is
        // measured with behavior 1. Only the shared LayoutState changes, not the child's own
        // behaviors.
        boolean isWrapState = ((LayoutState) this.version).horizontalBehavior == 3;
        boolean isWrapState2 = ((LayoutState) this.version).verticalBehavior == 3;
        boolean wrapAndResize = isWrapState && ((ChildView) child).dimensionRatio > 0.0f;
        boolean z2 = isWrapState2 && ((ChildView) child).dimensionRatio > 0.0f;
        int[] iArr = ((ChildView) child).resolvedMatchConstraintDefault;
        if (wrapAndResize && iArr[0] == 4) {
            ((LayoutState) this.version).horizontalBehavior = 1;
        }
        if (z2 && iArr[1] == 4) {
            ((LayoutState) this.version).verticalBehavior = 1;
        }
        // The LayoutState in version is reused across calls, which is why every input field is
        // reset above.
        widgetMeasurer.measureChild(child, (LayoutState) this.version);
        child.setWidth(((LayoutState) this.version).measuredWidth);
        child.setHeight(((LayoutState) this.version).measuredHeight);
        child.hasBaseline = (((LayoutState) this.version).measuredHasBaseline);
        // The child takes the measured baseline, and hasBaseline ends true only when that baseline
        // is positive. For example, 0 gives false.
        child.hasBaseline = (child.baselineDistance = ((LayoutState) this.version).measuredBaseline) > 0;
        ((LayoutState) this.version).useCurrentDimensions = false;
        return ((LayoutState) this.version).needsSolverPass;
    }

    public final void recycle2() {
        ((TypedArray) this.version).recycle();
    }

    public final void layoutChild(LayoutParams layoutParams,
        int width, int height) {
        int i = layoutParams.minWidth;
        int i2 = layoutParams.minHeight;
        // The minimums are zeroed while the new size is set and then restored. A negative saved
        // value is stored as 0, so -5 becomes 0.
        layoutParams.minWidth = 0;
        layoutParams.minHeight = 0;
        layoutParams.setWidth(width);
        layoutParams.setHeight(height);
        if (i < 0) {
            layoutParams.minWidth = 0;
        } else {
            layoutParams.minWidth = i;
        }
        if (i2 < 0) {
            layoutParams.minHeight = 0;
        } else {
            layoutParams.minHeight = i2;
        }
        ((LayoutParams) this.extra).layout();
    }

    @Override
    public final int send(String targetPackage,
        byte[] cbData) {
        // Returns 0 as soon as the thread starts, so the outcome of the transfer never reaches the
        // caller. Each call starts its own thread.
        Thread thread = new Thread(new ClipboardSendTask(this, targetPackage, cbData));
        thread.setName("send-data-thread");
        thread.start();
        return 0;
    }

    public AppProperty(ScrollbarBinder scrollBarBinder,
                          HwScrollbarView scrollBarContainer,
                          BaseRecyclerView recyclerView) {
        this.kind = 8;
        this.extra = scrollBarBinder;
        this.name = scrollBarContainer;
        this.version = recyclerView;
    }

    public final boolean onGenericMotion(MotionEvent event) {
        boolean handled = false;
        if (!event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            return false;
        }
        int actionMasked = event.getAction();
        // 1 << 12 is the Ctrl meta flag. The horizontal axis is read first, and the vertical axis
        // is used only when the horizontal one is zero.
        if ((event.getMetaState() & (1 << 12)) != 0 && ((MultiChoiceHolder) this.name) != null && actionMasked == MotionEvent.ACTION_SCROLL) {
            float scrollDelta = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
            if (Float.compare(scrollDelta, 0.0f) == 0) {
                scrollDelta = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            }
            if (Float.compare(scrollDelta, 0.0f) != 0) {
                HwImageView hwImageView = (HwImageView) ((MultiTypeHolder) (MultiChoiceHolder) this.name).owner;
                int i2 = HwImageView.r;
                hwImageView.getClass();
                if (!HwImageView.g(scrollDelta, 0.0f)) {
                    boolean direction = scrollDelta > 0.0f;
                    if (direction) {
                        // Scrolling up multiplies j by 1.1, so 2.0 becomes 2.2. Because 2.4 × 1.1
                        // is 2.64, which is over 2.6, that step is dropped and the matrix is not
                        // touched. Scrolling down removes a tenth, so 2.0 becomes 1.8.
                        float zoomed = hwImageView.j * 1.1f;
                        // zooming in stops at the maximum scale
                        if (zoomed > 2.6f) {
                            handled = true;
                        } else {
                            hwImageView.j = zoomed;
                        }
                    } else {
                        hwImageView.j -= hwImageView.j * 0.1f;
                    }
                    if (!handled) {
                        Matrix matrix = hwImageView.getMatrix();
                        float[] fArr = new float[9];
                        matrix.getValues(fArr);
                        hwImageView.setPivotX(0.0f);
                        hwImageView.setPivotY(0.0f);
                        if (hwImageView.j < 1.0f || HwImageView.g(hwImageView.j, 1.0f)) {
                            hwImageView.j = 1.0f;
                            hwImageView.d(hwImageView.j, 0.0f, 0.0f);
                            hwImageView.n = 0.0f;
                            hwImageView.m = 0.0f;
                        } else {
                            // Matrix values 0, 2, 4 and 5 are scale X, translate X, scale Y and
                            // translate Y. With translate 0, scale 1, j 1.1 and pointer x 100,
                            // currentX is -10.
                            float currentX = fArr[2] - (event.getX() * (hwImageView.j - fArr[0]));
                            float currentY = fArr[5] - (event.getY() * (hwImageView.j - fArr[4]));
                            int imageWidth = hwImageView.getWidth();
                            int imageHeight = hwImageView.getHeight();
                            // Of the four edge checks below, the largest candidate above 1 wins,
                            // and i records which one won: 1 left, 2 top, 3 right, 4 bottom. When
                            // none wins, i stays 0.
                            float k = 1.0f;
                            int i = 0;
                            // A positive pointer coordinate keeps the division on the next line
                            // away from zero.
                            if ((currentX > 0.0f || HwImageView.g(currentX, 0.0f)) && event.getX() > 0.0f) {
                                float k2 = fArr[2] / event.getX() + fArr[0];
                                if (k2 > k) {
                                    k = k2;
                                    i = 1;
                                }
                            }
                            if ((currentY > 0.0f || HwImageView.g(currentY, 0.0f)) && event.getY() > 0.0f) {
                                float k2 = fArr[5] / event.getY() + fArr[4];
                                if (k2 > k) {
                                    k = k2;
                                    i = 2;
                                }
                            }
                            // Width 1000, j 1.1 and currentX -150 give -50. A result of zero or
                            // below sends the check into its own branch.
                            float maxImageWidth = (imageWidth * (hwImageView.j - 1.0f)) + currentX;
                            // Requiring the pointer to be left of the width keeps the denominator
                            // below non-zero.
                            if ((maxImageWidth < 0.0f || HwImageView.g(maxImageWidth, 0.0f)) && event.getX() < imageWidth) {
                                float k2 = (fArr[2] - imageWidth + (fArr[0] * event.getX())) / (event.getX() - imageWidth);
                                if (k2 > k) {
                                    i = 3;
                                    k = k2;
                                }
                            }
                            float maxImageHeight = (imageHeight * (hwImageView.j - 1.0f)) + currentY;
                            if ((maxImageHeight < 0.0f || HwImageView.g(maxImageHeight, 0.0f)) && event.getY() < imageHeight) {
                                float k2 = (fArr[5] - imageHeight + (fArr[4] * event.getY())) / (event.getY() - imageHeight);
                                if (k2 > k) {
                                    i = 4;
                                    k = k2;
                                }
                            }
                            hwImageView.k = k;
                            if (i == 1) {
                                hwImageView.f(fArr, event, true);
                            } else if (i == 2) {
                                hwImageView.f(fArr, event, false);
                            } else if (i == 3) {
                                hwImageView.e(fArr, event, imageWidth, true);
                            } else if (i == 4) {
                                hwImageView.e(fArr, event, imageHeight, false);
                            } else {
                                hwImageView.k = 1.0f;
                                hwImageView.l = false;
                                hwImageView.d(hwImageView.j, currentX, currentY);
                            }
                        }
                    }
                }
                // Any non-zero Ctrl-scroll is consumed, even when the step was dropped at the cap.
                return true;
            }
        }
        // Only a primary-button press counts. A Ctrl-click that checks nothing falls through to
        // the Shift test.
        if (actionMasked == MotionEvent.ACTION_BUTTON_PRESS && event.getActionButton() == 1 && ((MultiTypeHolder) this.version) != null) {
            // Ctrl + click checks the item under the pointer
            if ((event.getMetaState() & (1 << 12)) != 0) {
                MultipleChoiceHelper choiceHelper = (MultipleChoiceHelper) ((MultiTypeHolder) this.version).owner;
                float x = event.getX();
                float y = event.getY();
                BaseRecyclerView recyclerView = choiceHelper.recyclerView;
                View view = recyclerView.findChildViewUnder(x, y);
                boolean selected = false;
                if (view != null) {
                    int position = RecyclerView.J(view);
                    // Needs choice mode 3 and no selection anchor. The click is consumed even when
                    // the mode helper is null and only an error is logged.
                    if (choiceHelper.choiceMode == 3 && choiceHelper.selectionAnchor == null && position != -1) {
                        MultipleChoiceHelper modeHelper = recyclerView.multipleChoiceModeHelper;
                        if (modeHelper == null) {
                            Log.e("HwRecyclerView", "mHwMultipleChoiceModeHelper: is null");
                        } else {
                            modeHelper.setItemChecked(position, true);
                        }
                        choiceHelper.ctrlSelected = true;
                        selected = true;
                    }
                }
                if (selected) {
                    return true;
                }
            }
            // Shift + click moves the focused item to the one under the pointer
            if ((event.getMetaState() & 1) != 0) {
                MultipleChoiceHelper choiceHelper = (MultipleChoiceHelper) ((MultiTypeHolder) this.version).owner;
                float x = event.getX();
                float y = event.getY();
                View view = choiceHelper.recyclerView.findChildViewUnder(x, y);
                boolean selected = false;
                if (view != null) {
                    int position = RecyclerView.J(view);
                    if (choiceHelper.choiceMode == 3 && choiceHelper.selectionAnchor != null && position != -1) {
                        int focusedPosition = choiceHelper.focusedPosition;
                        // The old item is unfocused before focus moves, so only one item shows as
                        // focused.
                        if (focusedPosition != -1 && focusedPosition != position) {
                            choiceHelper.updateFocusedItem(false);
                        }
                        if (choiceHelper.focusedPosition != position) {
                            choiceHelper.focusedPosition = position;
                            choiceHelper.updateFocusedItem(true);
                        }
                        choiceHelper.rangeSelected = true;
                        selected = true;
                    }
                }
                if (selected) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onAccepted(DataCallback dataCallback) {
        this.version = null;
    }

    /**
     * Picks the first available way to allocate instances of the given type without calling a constructor.
     */
    public AppProperty(InstanceCreatorRegistry creatorRegistry, Class type) {
        // Tries, in order, Unsafe.allocateInstance, ObjectStreamClass.newInstance with Object's
        // constructor id, and ObjectInputStream.newInstance. The first that resolves is kept. If
        // none resolves, the allocator is one that cannot create instances.
        kind = 5;
        extra = creatorRegistry;
        this.version = type;
        HandoffUtils allocator;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Method allocateMethod = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new ReflectiveInvoker(allocateMethod, unsafe);
        } catch (Exception ignored) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
                newInstance.setAccessible(true);
                allocator = new ObjectStreamAllocator(constructorId, newInstance);
            } catch (Exception igo) {
                try {
                    Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new ObjectInputAllocator(newInstance);
                } catch (Exception ign) {
                    allocator = new UnsupportedAllocator();
                }
            }
        }
        name = allocator;
    }

    @Override
    public final String toString() {
        // Kind 6 prints its JSON, or an empty string if the JSON cannot be built. Kind 7 prints
        // the message fields, and every other kind uses the default.
        switch (this.kind) {
            case 6: {
                Optional<JSONObject> propertyJsonOpt = toJsonOptional();
                if (!propertyJsonOpt.isPresent()) {
                    String logInfo = "toString: propertyJson is null.";
                    HandoffUtils.logHandoverWarn("AppProperty", logInfo);
                    return "";
                }
                return propertyJsonOpt.get().toString();
            }
            case 7:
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
            // Null and empty values are left out, so an instance with no fields set gives "{}".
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
