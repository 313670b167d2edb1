/*
 * Keeps a view's background tint in step with two sources: a tint list looked up for the
 * background resource (internalTint) and a tint list or mode set through the public setters
 * (tint). Each setter and each background change updates one of these holders and then calls
 * applySupportBackgroundTint, which picks what to apply to the current background drawable. The
 * string constructor reuses the same fields for strings and a certificate list, which only
 * toString reads.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import java.util.List;
import java.util.Objects;

/**
 * Type 0 applies background tints to a view; type 1 holds a font request
 * (authority, package, query, certificates) in the same fields.
 */
public final class ViewBackgroundTintHelper {

    public final int type;

    public final Object owner;

    public final Object source;

    /**
     * When built from a view, internalTint, tint and tempTint hold WrapIndexCache objects.
     * internalTint comes from the resource lookup, tint from the setters, and tempTint is scratch
     * space reused by applySupportBackgroundTint. When built from strings, they hold the query,
     * the certificate list and a joined key.
     */
    public Object internalTint;

    public Object tint;

    public Object tempTint;

    /**
     * Holds the background resource id, or -1 when none is known or a drawable was set directly.
     * The string constructor sets it to 0, and toString prints that value.
     */
    public int resourceId = -1;

    public ViewBackgroundTintHelper(View view) {
        this.type = 0;
        this.owner = view;
        this.source = DrawableTintManager.get();
    }

    public final void applySupportBackgroundTint() {
        View view = (View) this.owner;
        Drawable background = view.getBackground();
        // With no background drawable there is nothing to tint.
        if (background == null) {
            return;
        }
        // When a resource tint exists, the view's own platform tint list and mode take priority.
        // They are copied into the scratch holder, and the code falls through only when neither is
        // set.
        if (this.internalTint != null) {
            if (((WrapIndexCache) this.tempTint) == null) {
                this.tempTint = new WrapIndexCache(0);
            }
            WrapIndexCache wrapIndexCache = (WrapIndexCache) this.tempTint;
            // The scratch holder is reset on every call, so a list or mode the view has since
            // cleared is not carried over.
            wrapIndexCache.moduloCache = null;
            wrapIndexCache.moduloCached = false;
            wrapIndexCache.countCache = null;
            wrapIndexCache.countCached = false;
            int[] states = ResourceHolder.values;
            ColorStateList tintList = view.getBackgroundTintList();
            if (tintList != null) {
                wrapIndexCache.moduloCached = true;
                wrapIndexCache.moduloCache = tintList;
            }
            PorterDuff.Mode tintMode = view.getBackgroundTintMode();
            if (tintMode != null) {
                wrapIndexCache.countCached = true;
                wrapIndexCache.countCache = tintMode;
            }
            if (wrapIndexCache.moduloCached || wrapIndexCache.countCached) {
                DrawableTintManager.tintDrawable(background, wrapIndexCache, view.getDrawableState());
                return;
            }
        }
        // After the view's own tint, the order is setter tint, then resource tint. For example,
        // with internalTint and tint both set and no platform tint on the view, tint is applied.
        WrapIndexCache wrapIndexCache2 = (WrapIndexCache) this.tint;
        if (wrapIndexCache2 != null) {
            DrawableTintManager.tintDrawable(background, wrapIndexCache2, view.getDrawableState());
            return;
        }
        WrapIndexCache wrapIndexCache3 = (WrapIndexCache) this.internalTint;
        if (wrapIndexCache3 != null) {
            DrawableTintManager.tintDrawable(background, wrapIndexCache3, view.getDrawableState());
        }
    }

    /**
     * Returns null until a setter has created the holder. Setting only the mode leaves the list
     * null here.
     */
    public final ColorStateList getSupportBackgroundTintList() {
        WrapIndexCache wrapIndexCache = (WrapIndexCache) this.tint;
        return wrapIndexCache != null ? (ColorStateList) wrapIndexCache.moduloCache : null;
    }

    /**
     * Reads three attributes: index 0 is the background resource, index 1 the tint list, and index
     * 2 the tint mode.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        View view = (View) this.owner;
        Context context = view.getContext();
        AppProperty attrs = AppProperty.obtain(context, attributeSet, StyleableAttrs.viewBackgroundHelper, i);
        View view2 = (View) this.owner;
        Context context2 = view2.getContext();
        TypedArray typedArray = (TypedArray) attrs.version;
        int[] states = ResourceHolder.values;
        ViewAttributeSaver.save(view2, context2, StyleableAttrs.viewBackgroundHelper, attributeSet, typedArray, i, 0);
        try {
            // The resource's tint list, if the manager has one, becomes the internal tint. The
            // lookup runs under the manager's lock, as it does in onSetBackgroundResource.
            if (attrs.hasValue2(0)) {
                this.resourceId = attrs.getResourceId2(0, -1);
                DrawableTintManager manager = (DrawableTintManager) this.source;
                Context context3 = ((View) this.owner).getContext();
                int i2 = this.resourceId;
                ColorStateList colorStateList;
                synchronized (manager) {
                    colorStateList = manager.resourceManager.getTintList(context3, i2);
                }
                if (colorStateList != null) {
                    setInternalBackgroundTint(colorStateList);
                }
            }
            // Indices 1 and 2 set the platform tint list and mode on the view directly.
            // applySupportBackgroundTint reads them later whenever a resource tint is present.
            if (attrs.hasValue2(1)) {
                ((View) this.owner).setBackgroundTintList(attrs.getColorStateList2(1));
            }
            if (attrs.hasValue2(2)) {
                ((View) this.owner).setBackgroundTintMode(TintModeUtils.parseTintMode(attrs.getInt2(2, -1), (PorterDuff.Mode) null));
            }
            // The typed attributes are recycled on both normal and exceptional exit.
            attrs.recycle2();
        } catch (Throwable th) {
            attrs.recycle2();
            throw th;
        }
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        WrapIndexCache wrapIndexCache = (WrapIndexCache) this.tint;
        return wrapIndexCache != null ? (PorterDuff.Mode) wrapIndexCache.countCache : null;
    }

    /**
     * A null list drops the resource tint entirely. A non-null list reuses or creates the holder.
     * Either way, the background is re-tinted at once.
     */
    public final void setInternalBackgroundTint(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (((WrapIndexCache) this.internalTint) == null) {
                this.internalTint = new WrapIndexCache(0);
            }
            WrapIndexCache wrapIndexCache = (WrapIndexCache) this.internalTint;
            wrapIndexCache.moduloCache = colorStateList;
            wrapIndexCache.moduloCached = true;
        } else {
            this.internalTint = null;
        }
        applySupportBackgroundTint();
    }

    /**
     * The list and mode share one holder, so setting one keeps the other. Every call re-applies
     * the tint.
     */
    public final void setSupportBackgroundTintList(ColorStateList colorStateList) {
        if (((WrapIndexCache) this.tint) == null) {
            this.tint = new WrapIndexCache(0);
        }
        WrapIndexCache wrapIndexCache = (WrapIndexCache) this.tint;
        wrapIndexCache.moduloCache = colorStateList;
        wrapIndexCache.moduloCached = true;
        applySupportBackgroundTint();
    }

    public final void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (((WrapIndexCache) this.tint) == null) {
            this.tint = new WrapIndexCache(0);
        }
        WrapIndexCache wrapIndexCache = (WrapIndexCache) this.tint;
        wrapIndexCache.countCache = mode;
        wrapIndexCache.countCached = true;
        applySupportBackgroundTint();
    }

    public final void onSetBackgroundResource(int i) {
        DrawableTintManager manager;
        // Stores the id and replaces the resource tint with the one looked up for it. The tint is
        // cleared when there is no manager or the lookup finds nothing.
        this.resourceId = i;
        ColorStateList colorStateList = null;
        manager = (DrawableTintManager) this.source;
        if (manager != null) {
            Context context = ((View) this.owner).getContext();
            synchronized (manager) {
                colorStateList = manager.resourceManager.getTintList(context, i);
            }
        }
        setInternalBackgroundTint(colorStateList);
        applySupportBackgroundTint();
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 1:
                StringBuilder sb = new StringBuilder();
                // With authority "a", package "p", query "q" and one certificate set holding one
                // byte array, this yields "FontRequest {mProviderAuthority: a, mProviderPackage:
                // p, mQuery: q, mCertificates: [ "..." ]}mCertificatesArray: 0".
                sb.append("FontRequest {mProviderAuthority: " + ((String) this.owner) + ", mProviderPackage: " + ((String) this.source) + ", mQuery: " + ((String) this.internalTint) + ", mCertificates:");
                // Each inner list is one certificate set, printed in brackets, with each byte
                // array Base64-encoded using default flags.
                for (int i = 0; i < ((List) this.tint).size(); i++) {
                    sb.append(" [");
                    List list2 = (List) ((List) this.tint).get(i);
                    for (int i2 = 0; i2 < list2.size(); i2++) {
                        sb.append(" \"");
                        sb.append(Base64.encodeToString((byte[]) list2.get(i2), 0));
                        sb.append("\"");
                    }
                    sb.append(" ]");
                }
                sb.append("}");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("mCertificatesArray: ");
                sb2.append(this.resourceId);
                sb.append(sb2.toString());
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public final void onSetBackgroundDrawable() {
        // Setting a drawable directly forgets the resource id and drops the resource-derived tint.
        this.resourceId = -1;
        setInternalBackgroundTint((ColorStateList) null);
        applySupportBackgroundTint();
    }

    public ViewBackgroundTintHelper(String providerAuthority, String providerPackage, String query, List certificates) {
        this.type = 1;
        this.owner = providerAuthority;
        this.source = providerPackage;
        this.internalTint = query;
        // A null certificate list throws NullPointerException. The three strings are not checked.
        this.tint = Objects.requireNonNull(certificates);
        this.resourceId = 0;
        // tempTint becomes "authority-package-query", for example "a-p-q".
        StringBuilder sb = new StringBuilder(providerAuthority);
        sb.append("-");
        sb.append(providerPackage);
        sb.append("-");
        sb.append(query);
        this.tempTint = sb.toString();
    }
}
