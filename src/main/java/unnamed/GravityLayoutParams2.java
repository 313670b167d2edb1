/*
 * Layout params that add an extraGravity value to GravityLayoutParams. Every constructor sets
 * extraGravity to 0; only the copy from another GravityLayoutParams2 keeps the source's value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GravityLayoutParams2 extends GravityLayoutParams
{
    public int extraGravity;
    
    public GravityLayoutParams2() {
        this.extraGravity = 0;
        // Only the no-argument constructor sets a gravity itself, 8388627; the others take gravity
        // from the superclass constructor.
        this.gravity = 8388627;
    }
    
    public GravityLayoutParams2(final Context context, final AttributeSet set) {
        super(context, set);
        this.extraGravity = 0;
    }
    
    public GravityLayoutParams2(final GravityLayoutParams2 gravityLayoutParams2) {
        super(gravityLayoutParams2);
        this.extraGravity = 0;
        // It is first reset to 0 and then overwritten, so a copy always carries the source's
        // extraGravity.
        this.extraGravity = gravityLayoutParams2.extraGravity;
    }
    
    public GravityLayoutParams2(final GravityLayoutParams gravityLayoutParams) {
        super(gravityLayoutParams);
        this.extraGravity = 0;
    }
    
    public GravityLayoutParams2(final ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.extraGravity = 0;
    }
    
    public GravityLayoutParams2(final ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        this.extraGravity = 0;
        // The four margins are copied explicitly from the source after the super call.
        super.leftMargin = marginLayoutParams.leftMargin;
        super.topMargin = marginLayoutParams.topMargin;
        super.rightMargin = marginLayoutParams.rightMargin;
        super.bottomMargin = marginLayoutParams.bottomMargin;
    }
}
