/*
 * Builds and updates a MaterialButton's background as a tree of drawables. The tree is a
 * RippleDrawable whose content is an InsetDrawable around a two-layer LayerDrawable, with the
 * surface fill at layer 0 and the tinted fill at layer 1, and whose mask is maskDrawable.
 * rebuildBackground replaces the whole tree using the style fields. setShapeAppearance, setInsets
 * and updateTintColors adjust the existing tree, and getShapeDrawable and getInnerLayer find
 * drawables inside it. Nothing is drawn until rebuildBackground has run, because each accessor
 * returns null while rippleDrawable is null.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.hihonor.handoff.R;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public int insetExtra;
    public int cornerRadius;
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public ShapeAppearanceModel shapeAppearance;
    public boolean useSurfaceColor = false;
    public RippleDrawable rippleDrawable;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public int elevation;
    public boolean isBackgroundSet = false;
    public MaterialShapeDrawable maskDrawable;
    public boolean hasPendingUpdate = false;
    public boolean isToggle;
    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }
    /**
     * @return InnerShapeDrawable
     */
    public final InnerShapeDrawable getInnerLayer() {
        // With fewer than two ripple layers there is no inner layer. With exactly two, layer 1 is
        // returned, and with more, layer 2. A RippleDrawable built with content and a mask has two
        // layers.
        if (this.rippleDrawable == null || this.rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (InnerShapeDrawable) this.rippleDrawable.getDrawable(2);
        } else {
            return (InnerShapeDrawable) this.rippleDrawable.getDrawable(1);
        }
    }
    /**
     * @param inner boolean inner
     * @return MaterialShapeDrawable
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean inner) {
        MaterialShapeDrawable shapeDrawable;
        InsetDrawable insetDrawable;
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 0) {
            insetDrawable = (InsetDrawable) this.rippleDrawable.getDrawable(0);
            shapeDrawable = (MaterialShapeDrawable) ((LayerDrawable) insetDrawable.getDrawable()).getDrawable(inner ? 0 : 1);
        } else {
            shapeDrawable = null;
        }
        return shapeDrawable;
    }
    /**
     * @param shapeAppearance ShapeAppearanceModel shapeAppearance
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        // The model is stored first, so the next rebuild uses it even if no drawables exist yet.
        // Each drawable that already exists is updated in place.
        this.shapeAppearance = shapeAppearance;
        if (this.getShapeDrawable(false) != null) {
            this.getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (this.getShapeDrawable(true) != null) {
            this.getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (this.getInnerLayer() != null) {
            this.getInnerLayer().setShapeAppearanceModel(shapeAppearance);
        }
    }
    /**
     * @param inset1 int top inset
     * @param inset2 int bottom inset
     */
    public final void setInsets(int inset1, int inset2) {
        int[] ResAttrs = ResourceHolder.attrs;
        View view = this.button;
        // The padding is read before the rebuild, which sets a new background.
        int paddingStart = view.getPaddingStart();
        int paddingTop = view.getPaddingTop();
        int paddingEnd = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = inset2;
        this.insetTop = inset1;
        // The background is rebuilt only while isBackgroundSet is false.
        if (!this.isBackgroundSet) {
            this.rebuildBackground();
        }
        view.setPaddingRelative(paddingStart, paddingTop + inset1 - oldInsetTop, paddingEnd, paddingBottom + inset2 - oldInsetBottom);
    }

    /**
     * Builds a new ripple tree from the current fields and installs it on the button. It replaces
     * maskDrawable and rippleDrawable, and the earlier drawables are no longer referenced here.
     */
    public final void rebuildBackground() {
        MaterialButton that = this.button;
        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        backgroundDrawable.initializeContext(that.getContext());
        backgroundDrawable.setTintList(backgroundTint);
        if (this.tintMode != null) {
            backgroundDrawable.setTintMode(this.tintMode);
        }
        float radius = cornerRadius;
        ColorStateList strokeList = this.strokeColor;
        ShapeState backgroundState = backgroundDrawable.shapeState;
        backgroundState.cornerRadius = radius;
        backgroundDrawable.invalidateSelf();
        // The fill is compared by reference, so onStateChange runs only when a different
        // ColorStateList object is assigned. Here the fill comes from strokeColor.
        if (backgroundDrawable.shapeState.fillColor != strokeList) {
            backgroundDrawable.shapeState.fillColor = strokeList;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        surfaceDrawable.setTint(0);
        float surfaceRadius = cornerRadius;
        int surfaceColor = 0;
        // The surface layer takes the theme's colorSurface only when useSurfaceColor is set.
        // Otherwise it uses 0, which is fully transparent.
        if (useSurfaceColor) {
            surfaceColor = HandoffUtils.getThemeColor(that, R.attr.colorSurface);
        }
        ShapeState surfaceState = surfaceDrawable.shapeState;
        surfaceState.cornerRadius = surfaceRadius;
        surfaceDrawable.invalidateSelf();
        ColorStateList surfaceList = ColorStateList.valueOf(surfaceColor);
        if (surfaceDrawable.shapeState.fillColor != surfaceList) {
            surfaceDrawable.shapeState.fillColor = surfaceList;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        maskDrawable = new MaterialShapeDrawable(shapeAppearance);
        // A tint of -1 is 0xFFFFFFFF, an opaque mask, so the ripple is clipped to the full shape.
        maskDrawable.setTint(-1);
        ColorStateList rippleList = rippleColor;
        if (rippleList == null) {
            // A null ripple color becomes transparent, so the ripple draws nothing.
            rippleList = ColorStateList.valueOf(0);
        }
        Drawable[] layers = new Drawable[2];
        layers[0] = surfaceDrawable;
        layers[1] = backgroundDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        rippleDrawable = new RippleDrawable(rippleList, insetDrawable, maskDrawable);
        that.setInternalBackground(rippleDrawable);
        // Elevation goes to layer 1, the tinted fill, and only after the new tree is installed,
        // since getShapeDrawable reads rippleDrawable.
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(elevation);
        }
    }

    /**
     * Refreshes corner radius and fills on the existing layers without rebuilding the tree. Layer
     * 1 gets strokeColor, and layer 0 gets the surface color. It does nothing before the first
     * rebuild.
     */
    public final void updateTintColors() {
        MaterialShapeDrawable firstShapeDrawable = this.getShapeDrawable(false);
        MaterialShapeDrawable secondShapeDrawable = this.getShapeDrawable(true);
        boolean isValid = firstShapeDrawable != null;
        if (isValid) {
            float radius = this.cornerRadius;
            ColorStateList stateList = this.strokeColor;
            ShapeState state = firstShapeDrawable.shapeState;
            state.cornerRadius = radius;
            firstShapeDrawable.invalidateSelf();
            state = firstShapeDrawable.shapeState;
            if (state.fillColor != stateList) {
                state.fillColor = stateList;
                firstShapeDrawable.onStateChange(firstShapeDrawable.getState());
            }

            if (secondShapeDrawable != null) {
                float radiusV2 = this.cornerRadius;
                int colorInt = this.useSurfaceColor ? HandoffUtils.getThemeColor(this.button, R.attr.colorSurface) : 0;
                state = secondShapeDrawable.shapeState;
                state.cornerRadius = radiusV2;
                secondShapeDrawable.invalidateSelf();
                ColorStateList stateListV2 = ColorStateList.valueOf(colorInt);
                state = secondShapeDrawable.shapeState;
                // A new ColorStateList is created on every call, so this reference check always
                // passes and onStateChange always runs for layer 0.
                if (state.fillColor != stateListV2) {
                    state.fillColor = stateListV2;
                    secondShapeDrawable.onStateChange(secondShapeDrawable.getState());
                }
            }
        }
    }
}
