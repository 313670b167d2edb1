/*
 * Mutable state holder built around an anchor ChildView and a slot number. It also has further
 * directional anchors, an index range, a child list and several flags.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemState {
    public final int slot;
    public final ChildView anchor;
    public ChildView topAnchor;
    public ChildView bottomAnchor;
    public ChildView leftAnchor;
    public ChildView rightAnchor;
    public ChildView startAnchor;
    public ChildView endAnchor;
    public int startIndex;
    public int endIndex;
    public ArrayList children;
    public boolean pressed;
    public boolean enabled = false;
    public boolean animating;
    public float weight = 0f;
    public boolean dirty;
    public boolean needsLayout;

    /**
     * Only anchor, slot and enabled are set here; children stays null, weight stays 0 and the
     * other flags stay false.
     */
    public ItemState(ChildView anchor, int slot, boolean enabled) {
        this.anchor = anchor;
        this.slot = slot;
        this.enabled = enabled;
    }
}
