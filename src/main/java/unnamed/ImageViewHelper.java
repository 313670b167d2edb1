/*
 * Holds either an ImageView, for tinting and loading its image, or a set of containers chosen by
 * an integer kind, for other uses. The fields have no fixed types; each method casts them, so a
 * method only works on an instance built by the matching constructor. The tint methods need the
 * ImageView constructor and treat backgroundTint, imageTint and tintCache as WrapIndexCache tint
 * records. topologicalSort needs kind 2, where backgroundTint maps each node to its list of
 * dependencies. setImageResource and the two tint setters each finish by calling applyImageTint,
 * so a new drawable or tint takes effect at once.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;

public final class ImageViewHelper {
    public static ImageViewHelper instance;
    /**
     * The ImageView for the tint methods, or a container chosen by the int constructor; its
     * runtime type decides which methods can run without a ClassCastException.
     */
    public final Object view;
    /**
     * applyImageTint reads this as a WrapIndexCache tint record; topologicalSort reads it as an
     * ArrayMap2 from a node to an ArrayList of the nodes it depends on.
     */
    public Object backgroundTint;
    public Object imageTint;

    /**
     * For ImageView instances, a scratch WrapIndexCache that applyImageTint creates lazily and
     * reuses to hold the view's own tint list and mode.
     */
    public Object tintCache;

    /** Fills the fields with the containers used by the given kind of helper. */
    public ImageViewHelper(int type) {
        // Kind 2 builds graph containers, kind 4 maps, kind 5 a main-looper Handler, and any other
        // value three ObjectPools plus a 32-slot variable array.
        if (type != 2) {
            if (type != 4) {
                if (type != 5) {
                    view = new ObjectPool(256, 0);
                    backgroundTint = new ObjectPool(256, 0);
                    imageTint = new ObjectPool(256, 0);
                    tintCache = new ConstraintSolverVariable[32];
                    return;
                }
                // Kind 5 leaves imageTint and tintCache null.
                view = new Object();
                backgroundTint = new Handler(Looper.getMainLooper(), new MainHandlerCallback(this));
                return;
            }
            view = new KeyValueMap();
            backgroundTint = new SparseArray<>();
            imageTint = new LongKeyMap();
            tintCache = new KeyValueMap();
            return;
        }
        view = new ObjectPool(10, 1);
        backgroundTint = new ArrayMap2();
        imageTint = new ArrayList<>();
        tintCache = new HashSet<>();
    }

    /**
     * All tint fields start null; the setters and applyImageTint create their WrapIndexCache
     * records on first use.
     */
    public ImageViewHelper(ImageView view) {
        this.view = view;
    }

    /** Applies the current tint of the image view, or else the stored image or background tint, to its drawable. */
    public final void applyImageTint() {
        ImageView view = (ImageView) this.view;
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            Rect _arg = TintHelper.EMPTY_RECT;
        }

        if (drawable != null) {
            WrapIndexCache backgroundTintInfo = (WrapIndexCache) backgroundTint;
            boolean hasNativeTintHandling = false;
            // The view's own tint list and mode are consulted only when a background tint record
            // exists, and they win over both stored records.
            if (backgroundTintInfo != null) {
                if (tintCache == null) {
                    tintCache = new WrapIndexCache(0);
                }
                WrapIndexCache tintInfo = (WrapIndexCache) tintCache;
                // Clearing all four slots first keeps a tint copied on an earlier call from being
                // applied after the view has dropped it.
                tintInfo.alterValueList = null;
                tintInfo.epsilon = false;
                tintInfo.valLength = null;
                tintInfo.ciStack = false;

                ColorStateList imageTintList = view.getImageTintList();
                if (imageTintList != null) {
                    tintInfo.epsilon = true;
                    tintInfo.alterValueList = imageTintList;
                }

                PorterDuff.Mode imageTintMode = view.getImageTintMode();
                if (imageTintMode != null) {
                    tintInfo.ciStack = true;
                    tintInfo.valLength = imageTintMode;
                }

                // Either flag alone is enough; for example a view with a tint mode but no tint
                // list still takes this path and skips the stored records.
                if (tintInfo.epsilon || tintInfo.ciStack) {
                    DrawableHelper.applyTint(drawable, tintInfo, view.getDrawableState());
                    hasNativeTintHandling = true;
                }
            }

            // Fallback order is the stored image tint, then the background tint: with imageTint
            // null and backgroundTint set, and no tint on the view, the background record is
            // applied.
            if (!hasNativeTintHandling) {
                WrapIndexCache imageTintInfo = (WrapIndexCache) imageTint;
                if (imageTintInfo != null) {
                    DrawableHelper.applyTint(drawable, imageTintInfo, view.getDrawableState());
                } else if (backgroundTintInfo != null) {
                    DrawableHelper.applyTint(drawable, backgroundTintInfo, view.getDrawableState());
                }
            }
        }
    }

    /**
     * Depth-first sort: result holds finished nodes and stubs the nodes on the current path, so
     * meeting a node already on the path means a cycle. Each node is appended only after all its
     * dependencies; with A to [B] and B to [C], the result is C, B, A.
     */
    public final void topologicalSort(Object node, ArrayList result, HashSet stubs) {
        if (result.contains(node)) {
            return;
        }
        if (stubs.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        stubs.add(node);
        final ArrayList outgoingEdges = (ArrayList) ((ArrayMap2) backgroundTint).getOrDefault(node, null);
        if (outgoingEdges != null) {
            for (int i = 0, size = outgoingEdges.size(); i < size; i++) {
                final Object edge = outgoingEdges.get(i);
                topologicalSort(edge, result, stubs);
            }
        }
        // Leaving the path set here lets a node reached twice through different branches be
        // skipped as finished instead of reported as a cycle.
        stubs.remove(node);
        result.add(node);
    }

    /**
     * Reads the styled attributes for the image view: index 1 is an image resource, 2 a tint list
     * and 3 a tint mode.
     */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final ImageView view = (ImageView) this.view;

        AppProperty attributes = AppProperty.obtain(view.getContext(), attrs, AbsSpinnerEx.swipeRefreshAttrs, defStyleAttr);

        int[] actionIds = ViewAttrsIds.ACTION_IDS;
        // The attribute data is saved on the view before the values are read.
        ViewAttrsHelper.saveAttributeDataForStyleable(view, view.getContext(), AbsSpinnerEx.swipeRefreshAttrs,
                attrs, (TypedArray) attributes.version, defStyleAttr, 0);

        try {
            Drawable imageDrawable = ((ImageView) this.view).getDrawable();
            // A drawable already set on the view wins; the resource is loaded only when there is
            // none, and -1 marks the attribute as absent.
            if (imageDrawable == null) {
                // Load the image resource
                final int id = attributes.getResourceId2(1, -1);
                if (id != -1) {
                    imageDrawable = DrawableLoader.loadDrawable(((ImageView) this.view).getContext(), id);
                    if (imageDrawable != null) {
                        ((ImageView) this.view).setImageDrawable(imageDrawable);
                    }
                }
            }
            if (imageDrawable != null) {
                Rect _arg = TintHelper.EMPTY_RECT;
            }

            if (attributes.hasValue2(2)) {
                ((ImageView) this.view).setImageTintList(attributes.getColorStateList2(2));
            }

            // The stored int goes through TintHelper.toPorterDuffMode with null as its fallback,
            // and -1 as the value read when none is stored.
            if (attributes.hasValue2(3)) {
                ((ImageView) this.view).setImageTintMode(
                        TintHelper.toPorterDuffMode(attributes.getInt2(3, -1), null));
            }
        } finally {
            // Recycling in finally releases the attributes even when a setter throws.
            attributes.recycle2();
        }
    }

    /**
     * A resId of 0 clears the image, and a load that returns null also clears it; the tint is then
     * reapplied to whatever drawable now shows.
     */
    public final void setImageResource(int resId) {
        ImageView view = (ImageView) this.view;
        Drawable newFromResource;
        if (resId != 0) {
            newFromResource = DrawableLoader.loadDrawable(view.getContext(), resId);
            if (newFromResource != null) {
                Rect _arg = TintHelper.EMPTY_RECT;
            }
            view.setImageDrawable(newFromResource);
        } else {
            view.setImageDrawable(null);
        }
        this.applyImageTint();
    }

    /** Stores the given image tint list and reapplies the tint. */
    public final void setImageTintList2(ColorStateList tint) {
        // The record is created on first use because the ImageView constructor leaves imageTint
        // null.
        if (imageTint == null) {
            imageTint = new WrapIndexCache(0);
        }
        WrapIndexCache tintInfo = (WrapIndexCache) imageTint;
        tintInfo.alterValueList = tint;
        // The flag marks the list as set; applyImageTint uses this record only when the view's own
        // tint did not apply.
        tintInfo.epsilon = true;

        applyImageTint();
    }

    /**
     * Stores the given image tint mode and reapplies the tint.
     */
    public final void setImageTintMode2(PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new WrapIndexCache(0);
        }
        WrapIndexCache tintInfo = (WrapIndexCache) imageTint;
        tintInfo.valLength = tintMode;
        // The mode and its flag are kept beside any tint list already stored in the same record.
        tintInfo.ciStack = true;

        applyImageTint();
    }
}
