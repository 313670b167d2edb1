/*
 * Extends EditText with style-driven behaviour: a single-line text size fitted to the width, a
 * tinted cursor, an optional digit-grouping format, and an extended-edit text watcher that a
 * platform setting looked up by reflection switches on or off. Layout passes and non-empty text
 * changes re-run the size fit while it is enabled. Hover enter builds a text pointer icon, and
 * pointer resolution sizes that icon to the height of the line under the pointer. Key handling
 * flips an insert toggle and forwards key-ups to an optional search handler. Several steps reach
 * hidden framework members by reflection and log failures instead of throwing.
 */
package com.hihonor.uikit.hwedittext.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hihonor.handoff.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.HandoffUtils;
import unnamed.HiEventReporter;
import unnamed.MultiTextWatcher;
import unnamed.NumberFormatWatcher;
import unnamed.OnSearchEventListener;
import unnamed.SearchEventHandler;
import unnamed.StringUtils;
import unnamed.Styleable;

public class HwEditText extends EditText {
    public static final int DEFAULT_FLAG;
    public float density;
    public int cursorColor;
    public float maxFontSize;
    public float minFontSize;
    public float fontSizeStep;
    public Paint measurePaint;
    public Rect textBounds;
    public NumberFormatWatcher numberFormatWatcher;
    public PointerIcon textPointerIcon;
    public boolean autoFontSizeEnabled;
    public final Drawable cursorDrawable;
    public SearchEventHandler searchEventHandler = null;
    public final MultiTextWatcher extendedEditWatcher;
    public boolean insertToggle;

    static {
        DEFAULT_FLAG = 0;
    }

    public HwEditText(Context context, AttributeSet attrs) {
        super(HandoffUtils.wrapContext(context, R.attr.hwEditTextStyle, R.style.Theme_Magic_HwEditText), attrs,
                R.attr.hwEditTextStyle);
        // Fallback cursor image, used by setTextCursorColor when the framework reports no cursor
        // drawable.
        this.cursorDrawable = getContext().getDrawable(R.drawable.hwedittext_cursor);
        this.insertToggle = false;
        this.autoFontSizeEnabled = false;
        this.extendedEditWatcher = new MultiTextWatcher(2, this);
        Context context2 = super.getContext();
        TypedArray hwEditTextAttrs = context2.obtainStyledAttributes(attrs, Styleable.HWEDITTEXT_ATTRS,
                R.attr.hwEditTextStyle, R.style.Widget_Magic_HwEditText);
        // The size at construction, in pixels, becomes the upper bound. The lower bound defaults
        // to 0.5667 of it; for example, 48px gives about 27.2px.
        this.maxFontSize = getTextSize();
        this.minFontSize = hwEditTextAttrs.getDimension(1, this.maxFontSize * 0.5667f);
        // Attribute indexes refer to positions in Styleable.HWEDITTEXT_ATTRS. The step defaults to
        // 1px.
        this.fontSizeStep = hwEditTextAttrs.getDimension(3, 1.0f);
        this.autoFontSizeEnabled = hwEditTextAttrs.getBoolean(2, false);
        this.density = getResources().getDisplayMetrics().density;
        this.measurePaint = new Paint();
        this.textBounds = new Rect();
        // cursorColor starts at 0, so a resolved colour of 0 makes setTextCursorColor return early
        // and leaves the default cursor.
        setTextCursorColor(hwEditTextAttrs.getColor(5,
                context2.getColor(R.color.hwedittext_color_control_highlight)));
        setValueFromPlume(context2);
        // The format is read before recycle, because a TypedArray cannot be used after it is
        // recycled.
        String format = hwEditTextAttrs.getString(0);
        hwEditTextAttrs.recycle();
        if (!TextUtils.isEmpty(format)) {
            applyNumberFormat(format);
        }
        HiEventReporter.reportComponent(context, "HwEditText");
    }

    /**
     * Looks up a static getBoolean(Context, View, String, boolean) on the platform class. When the
     * class or method is missing, or the call does not return a Boolean, extended editing is
     * enabled; otherwise the returned value decides.
     */
    private void setValueFromPlume(Context layoutContext) {
        Method method;
        Class[] clsArr = {Context.class, View.class, String.class, boolean.class};
        try {
            Class<?> cls = Class.forName("com.hihonor.android.widget.HwPlume");
            method = HandoffUtils.getDeclaredMethodOrNull("getBoolean", clsArr, cls);
        } catch (ClassNotFoundException unused) {
            Log.e("HwReflectUtil", "ClassNotFoundException in reflect call getBoolean");
            method = null;
        }
        if (method == null) {
            setExtendedEditEnabled(true);
            return;
        }
        // The null receiver makes this a static call, with TRUE passed as the default value.
        Object result = HandoffUtils.invokeMethod(null, method,
                new Object[]{layoutContext, this, "insertEnabled", Boolean.TRUE});
        if (result instanceof Boolean) {
            setExtendedEditEnabled(((Boolean) result).booleanValue());
        } else {
            setExtendedEditEnabled(true);
        }
    }

    /**
     * Turns dash-separated group lengths into insertion positions; each position adds the group
     * index to leave room for the separators already placed. For "3-4-4", the sums are 3, 7 and
     * 11, giving positions 3, 8 and 13. Any part that is not a number logs an error and installs
     * nothing.
     */
    public final void applyNumberFormat(String format) {
        String[] split = format.split("-");
        List<Integer> positions = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < split.length; i++) {
            try {
                position += Integer.parseInt(split[i]);
                positions.add(Integer.valueOf(position + i));
            } catch (NumberFormatException unused) {
                Log.e("HwEditText", "Invalid format: " + format);
                return;
            }
        }
        if (positions.size() > 0) {
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, so a digit keyboard is requested.
            setInputType(2);
            NumberFormatWatcher numberFormatWatcher2 = new NumberFormatWatcher(this, positions);
            this.numberFormatWatcher = numberFormatWatcher2;
            addTextChangedListener(numberFormatWatcher2);
        }
    }

    /**
     * Measures the text at the current size. If the text fits, or the size is already at the
     * minimum, the size grows step by step until the text overflows or the maximum is reached.
     * Otherwise it shrinks until the text fits or the minimum is reached. The result is then
     * clamped to the range.
     */
    public final void autoFitTextSize() {
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        String text = getText().toString();
        int length = text.length();
        if (width <= 0 || length <= 0) {
            return;
        }
        float textSize = getTextSize();
        this.measurePaint.setTextSize(textSize);
        this.measurePaint.getTextBounds(text, 0, length, this.textBounds);
        if (width >= this.textBounds.width() || textSize <= this.minFontSize) {
            // Example: with a 300px width, a 1px step and text 280px wide at 40px, the size grows
            // until the measured width passes 300, then steps back once.
            while (width > this.textBounds.width() && textSize < this.maxFontSize) {
                textSize += this.fontSizeStep;
                this.measurePaint.setTextSize(textSize);
                this.measurePaint.getTextBounds(text, 0, length, this.textBounds);
            }
            // Stepping back one step undoes the growth step that caused the overflow.
            if (textSize > this.minFontSize && width < this.textBounds.width()) {
                textSize -= this.fontSizeStep;
            }
        } else {
            while (true) {
                textSize -= this.fontSizeStep;
                this.measurePaint.setTextSize(textSize);
                this.measurePaint.getTextBounds(text, 0, length, this.textBounds);
                if (width >= this.textBounds.width() || textSize <= this.minFontSize) {
                    break;
                }
            }
        }
        // Clamping is needed because a single step can pass either bound; for example, a 5px step
        // shrinking from 30px with a 27.2px minimum reaches 25px.
        if (textSize < this.minFontSize) {
            textSize = this.minFontSize;
        }
        if (textSize > this.maxFontSize) {
            textSize = this.maxFontSize;
        }
        // The size is converted from pixels to dp. For example, 48px at density 3 is set as 16dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize / this.density);
    }

    public OnSearchEventListener getOnSearchEventListener() {
        SearchEventHandler handler = this.searchEventHandler;
        if (handler != null) {
            // Returns null only when no handler exists yet.
            StringUtils.checkNotNull(handler.listener);
            return handler.listener;
        }
        return null;
    }

    @Override 
    public final boolean onHoverEvent(MotionEvent event) {
        // The icon is rebuilt on every enter, so a night-mode change takes effect on the next hover.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // Night mode picks a different pointer color
            boolean isNightMode = (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
            this.textPointerIcon = HandoffUtils.createPointerIcon(this, "TYPE_VENDOR_TEXT", 0, 0,
                    isNightMode ? 1644167167 : 1627389952, isNightMode ? 1644167167 : 1627389952);
        }
        return super.onHoverEvent(event);
    }

    @Override 
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A null event returns false without calling the superclass.
        if (event == null) {
            return false;
        }
        // The toggle flips on key down only, not on key up.
        if (keyCode == KeyEvent.KEYCODE_INSERT && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.insertToggle = !this.insertToggle;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override 
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event == null) {
            return false;
        }
        SearchEventHandler handler = this.searchEventHandler;
        if (handler != null) {
            handler.handleKeyUp(event.getKeyCode(), event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override 
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        if (this.autoFontSizeEnabled) {
            // Single-line mode is set before fitting, because the measurement assumes all the text
            // sits on one line.
            setSingleLine();
            autoFitTextSize();
        }
    }

    @Override 
    public final PointerIcon onResolvePointerIcon(MotionEvent event, int pointerId) {
        int height;
        float y;
        Layout layout2;
        // The custom icon is used only when no pointer icon was set explicitly, the view is
        // clickable and enabled, and a hover enter has already built the icon.
        if ((getPointerIcon() == null && isClickable() && isEnabled()) && this.textPointerIcon != null) {
            int y2 = (int) event.getY();
            int lineForVertical = -1;
            Layout layout3 = getLayout();
            // The pointer's y is clamped to [0, height - 1], and scrollY is added so the lookup
            // uses layout coordinates. A pointer below the view leaves the line at -1, and the
            // icon keeps its previous height.
            if (layout3 != null && (y = Math.max(0.0f, (float) y2)) <= ((float) getHeight())) {
                y = Math.min(getHeight() - 1, y);
                lineForVertical = getLayout().getLineForVertical((int) (((float) getScrollY()) + y));
            }
            Layout layout4 = getLayout();
            int line = lineForVertical;
            if (line >= 0 && (layout2 = layout4) != null) {
                // The height of the line under the pointer; for example, top 40 and bottom 88 give
                // 48px.
                height = layout2.getLineBottom(line) - layout4.getLineTop(line);
            } else {
                height = -1;
            }
            if (height >= 0) {
                // setHeight is called on PointerIcon by reflection.
                HandoffUtils.callDeclaredMethod(this.textPointerIcon, "setHeight", new Class[]{Integer.TYPE},
                    new Object[]{Integer.valueOf(height)}, PointerIcon.class);
            }
            return this.textPointerIcon;
        }
        return super.onResolvePointerIcon(event, pointerId);
    }

    @Override 
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        super.onTextChanged(charSequence, i, i2, i3);
        // Empty text skips fitting, so the last fitted size stays until text returns.
        if (!TextUtils.isEmpty(getText()) && this.autoFontSizeEnabled) {
            setSingleLine();
            autoFitTextSize();
        }
    }

    @Override 
    public final boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }

    public void setAutoFontSizeEnabled(boolean enable) {
        this.autoFontSizeEnabled = enable;
    }

    public void setExtendedEditEnabled(boolean enable) {
        MultiTextWatcher multiTextWatcher = this.extendedEditWatcher;
        if (multiTextWatcher == null) {
            return;
        }
        if (enable) {
            addTextChangedListener(multiTextWatcher);
        } else {
            removeTextChangedListener(multiTextWatcher);
        }
    }

    /**
     * Non-positive steps are ignored, because autoFitTextSize's grow and shrink loops need a
     * positive step to move toward a bound.
     */
    public void setFontSizeStep(float step) {
        if (step <= 0.0f) {
            return;
        }
        this.fontSizeStep = step;
    }

    /**
     * Non-positive sizes are ignored. The value is not compared against maxFontSize.
     */
    public void setMinFontSize(float size) {
        if (size <= 0.0f) {
            return;
        }
        this.minFontSize = size;
    }

    /**
     * Only one format can be installed. Once numberFormatWatcher is set, later formats are
     * rejected and the watcher stays in place.
     */
    public void setNumberFormat(String format) {
        if (TextUtils.isEmpty(format)) {
            Log.e("HwEditText", "format is empty.");
        } else if (this.numberFormatWatcher != null) {
            Log.e("HwEditText", "Number format is already set, shouldn't change format.");
        } else {
            applyNumberFormat(format);
        }
    }

    public void setOnSearchEventListener(OnSearchEventListener listener) {
        // The handler is created on first use, so getOnSearchEventListener and onKeyUp do nothing
        // until a listener is set.
        if (this.searchEventHandler == null) {
            this.searchEventHandler = new SearchEventHandler(0);
        }
        SearchEventHandler handler = this.searchEventHandler;
        if (handler != null) {
            handler.listener = listener;
        }
    }

    /**
     * Stores the colour, asks the editor to update the cursor position, then tints the cursor
     * through TextView's getTextCursorDrawable and setTextCursorDrawable. If those methods do not
     * exist, it writes the editor's mDrawableForCursor field instead.
     */
    public void setTextCursorColor(int newColor) {
        int cursorColor2 = this.cursorColor;
        Drawable drawable = this.cursorDrawable;
        // An unchanged colour returns before any reflection. The colour is stored before the
        // reflective steps, so after a failure a retry with the same colour also returns here.
        if (newColor == cursorColor2) {
            return;
        }
        this.cursorColor = newColor;
        try {
            Object editor = HandoffUtils.getFieldValue(this, "mEditor", TextView.class);
            Class<?> editorClass = Class.forName("android.widget.Editor");
            HandoffUtils.callDeclaredMethod(editor, "updateCursorPosition", null, null, editorClass);
            try {
                Method declaredMethod = TextView.class.getDeclaredMethod("getTextCursorDrawable", new Class[0]);
                Object cursorInstance = declaredMethod.invoke(this);
                if (cursorInstance instanceof Drawable) {
                    Drawable cursorDrawable2 = (Drawable) cursorInstance;
                    int fixColor = this.cursorColor;
                    Drawable result = cursorDrawable2;
                    // When the framework has no cursor drawable, the drawable loaded in the
                    // constructor is tinted and used, but only for a non-zero colour; otherwise
                    // null is written back.
                    if (cursorDrawable2 == null) {
                        if (fixColor != 0 && drawable != null) {
                            result = drawable.mutate().mutate();
                            result.setTint(fixColor);
                        }
                    } else {
                        // mutate gives this view its own drawable state, so the tint does not
                        // reach other views that share the drawable.
                        result = cursorDrawable2.mutate();
                        result.setTint(fixColor);
                    }
                    Method declaredMethod2 = TextView.class.getDeclaredMethod("setTextCursorDrawable",
                            new Class[]{Drawable.class});
                    declaredMethod2.invoke(this, result);
                }
            } catch (NoSuchMethodException unused) {
                // Older platforms keep the cursor drawable in the Editor instead
                Object cursorObject = HandoffUtils.getFieldValue(editor, "mDrawableForCursor", editorClass);
                if (cursorObject instanceof Drawable) {
                    Drawable previousLayout = (Drawable) cursorObject;
                    int alpha = this.cursorColor;
                    Drawable fixColor2 = previousLayout;
                    if (previousLayout == null) {
                        if (alpha != 0 && drawable != null) {
                            fixColor2 = drawable.mutate().mutate();
                            fixColor2.setTint(alpha);
                        }
                    } else {
                        fixColor2 = previousLayout.mutate();
                        fixColor2.setTint(alpha);
                    }
                    try {
                        Field declaredField = editorClass.getDeclaredField("mDrawableForCursor");
                        declaredField.setAccessible(true);
                        declaredField.set(editor, fixColor2);
                    } catch (NoSuchFieldException e) {
                        Log.e("HwReflectUtil", "In set object, No field in reflect mDrawableForCursor");
                    } catch (SecurityException e) {
                        Log.e("HwReflectUtil", "In set object, SecurityException in reflect mDrawableForCursor");
                    } catch (IllegalArgumentException e) {
                        Log.e("HwReflectUtil", "In set object, IllegalArgumentException in reflect mDrawableForCursor");
                    } catch (IllegalAccessException e) {
                        Log.e("HwReflectUtil", "In set object, IllegalAccessException in reflect mDrawableForCursor");
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Log.e("HwEditText", "illegal access");
        } catch (InvocationTargetException e) {
            Log.e("HwEditText", "invocation error");
        } catch (ClassNotFoundException e) {
            Log.e("HwEditText", "class not found");
        }
    }
}
