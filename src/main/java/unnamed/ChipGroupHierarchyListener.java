/*
 * Watches children added to and removed from a ChipGroup and wires each Chip into the group's
 * checked-state handling. It then passes every event on to an optional delegate listener. Events
 * from other parents, or for children that are not Chips, skip the wiring but are still forwarded.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final ChipGroup chipGroup;

    /**
     * May stay null, in which case both callbacks do only their own chip handling.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View view, View view2) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && (view2 instanceof Chip)) {
            // -1 is View.NO_ID, so a chip without an id gets a generated one before its id is read
            // below.
            if (view2.getId() == -1) {
                int[] resourceIds = ViewSupport.resourceIds;
                view2.setId(View.generateViewId());
            }
            Chip chip = (Chip) view2;
            if (chip.isChecked()) {
                ((ChipGroup) view).b(chip.getId());
            }
            chip.setOnCheckedChangeListenerInternal(chipGroup.i);
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(view, view2);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View view, View view2) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && (view2 instanceof Chip)) {
            Chip chip = (Chip) view2;
            // Removes the listener installed when the chip was added, so a removed chip no longer
            // reports check changes to this group.
            chip.setOnCheckedChangeListenerInternal(null);
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, view2);
        }
    }
}
