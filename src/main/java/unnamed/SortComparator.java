/*
 * Orders objects in one of two ways chosen by `kind`. `kind` 0 orders constraint solver variables
 * by ascending `id`. Any other value orders `MaterialButton`s: unchecked before checked, then
 * unpressed before pressed, then by child index in `group`, which must then be the
 * `MaterialButtonToggleGroup` holding them.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object group;

    public SortComparator(int i, Object obj) {
        this.kind = i;
        this.group = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((ConstraintSolverVariable) obj).id - ((ConstraintSolverVariable) obj2).id;
            default:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                // `Boolean.compareTo` ranks false below true. For example, two unchecked,
                // unpressed buttons at child indexes 2 and 0 are decided by index, placing the one
                // at 0 first.
                int compareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compareTo == 0) {
                        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.group;
                        compareTo = Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
                    }
                }
                return compareTo;
        }
    }
}
