/*
 * Collects the fields of enumClass that are enum constants, in the order getDeclaredFields returns
 * them, and makes them all accessible in one setAccessible call. As a PrivilegedAction it can be
 * run through AccessController.doPrivileged. The result is a Field array, empty when the class
 * declares no constants.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.util.ArrayList;

public final class EnumFieldsAction implements PrivilegedAction {
    public final Class enumClass;

    public EnumFieldsAction(Class enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public final Object run() {
        Field[] fields = this.enumClass.getDeclaredFields();
        ArrayList enumFields = new ArrayList(fields.length);
        Field[] sortingFields = fields;
        int count = fields.length;

        int index;
        for (index = 0; index < count; ++index) {
            Field field = sortingFields[index];
            if (field.isEnumConstant()) {
                enumFields.add(field);
            }
        }

        fields = (Field[]) enumFields.toArray(new Field[0]);
        AccessibleObject.setAccessible(fields, true);
        return fields;
    }
}
