/*
 * Stores one custom attribute value read from a layout XML tag, keeping it in the field that
 * matches its kind. parseAttributes reads the name and value of the parser's current tag through
 * obtainStyledAttributes and puts a new instance into the caller's map under that name. Each
 * constructor then routes the value into a typed field through setValue, which switches on a
 * mapping of attributeType.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class ConstraintAttribute {
    public final int attributeType;
    public int integerValue;
    public float floatValue;
    public String stringValue;
    public int colorValue;
    public boolean booleanValue;

    /**
     * The name argument is not stored; only the kind and the value are kept.
     */
    public ConstraintAttribute(String str, int attributeType, Object obj) {
        this.attributeType = attributeType;
        setValue(obj);
    }

    /**
     * Copies only the kind from the other instance and takes the value from obj, giving an
     * attribute of the same kind with a new value.
     */
    public ConstraintAttribute(ConstraintAttribute constraintAttribute, Object obj) {
        this.attributeType = constraintAttribute.attributeType;
        setValue(obj);
    }

    /**
     * Each value branch overwrites value and propertyId, so when a tag sets two values the one at
     * the later index wins. Nothing is added unless both a name and a value were found.
     */
    public static void parseAttributes(Context context, XmlResourceParser xmlParser, HashMap<String, ConstraintAttribute> customAttributes) {
        String name = null;
        Object value = null;
        int propertyId = 0;
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), StyleableAttrs.customAttribute);
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            if (index == 0) {
                name = a.getString(index);
                if (name != null && name.length() > 0) {
                    // Capitalises the first letter, so "alpha" becomes "Alpha".
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }
            } else if (index == 1) {
                value = a.getBoolean(index, false);
                propertyId = 6;
            } else if (index == 3) {
                value = a.getColor(index, 0);
                propertyId = 3;
            } else if (index == 2) {
                value = a.getColor(index, 0);
                propertyId = 4;
            } else if (index == 7) {
                // Unit 1 is the platform's dip unit, so the dimension is scaled by display
                // density: 8 at density 2.0 becomes 16.
                value = TypedValue.applyDimension(1, a.getDimension(index, 0.0F), context.getResources().getDisplayMetrics());
                propertyId = 7;
            } else if (index == 4) {
                value = a.getDimension(index, 0.0F);
                propertyId = 7;
            } else if (index == 5) {
                value = a.getFloat(index, Float.NaN);
                propertyId = 2;
            } else if (index == 6) {
                value = a.getInteger(index, -1);
                propertyId = 1;
            } else if (index == 8) {
                value = a.getString(index);
                propertyId = 5;
            }
        }
        if (name != null && value != null) {
            customAttributes.put(name, new ConstraintAttribute(name, propertyId, value));
        }
        // Returns the TypedArray to the pool, so it must come after every read.
        a.recycle();
    }


    public final void setValue(Object obj) {
        switch (StringUtils.ordinalOf(attributeType)) {
            case 0:
                integerValue = (Integer) obj;
                return;
            case 1:
                floatValue = (float) obj;
                return;
            case 2:
            case 3:
                colorValue = (Integer) obj;
                return;
            case 4:
                stringValue = (String) obj;
                return;
            case 5:
                booleanValue = (Boolean) obj;
                return;
            case 6:
                floatValue = (float) obj;
                return;
            default:
                return;
        }
    }
}
