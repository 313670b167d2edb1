/*
 * Reads a text appearance style resource once into fields, then applies it to a TextPaint.
 * applyDrawState runs applyMeasureState, which sets typeface, synthetic bold and skew, size and
 * letter spacing, then adds color and shadow. When the font resource loads at once it is used
 * directly; otherwise the paint gets a fallback from the family name or typeface index and
 * loadTypefaceAsync later hands the final typeface to a callback. typeface and fontLoaded cache
 * the result across these calls, so once fontLoaded is set no font is fetched again.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public final class TextAppearance
{
    public final ColorStateList textColor;
    public final ColorStateList textColorLink;
    public float textSize;
    public final String fontFamily;
    public final int textStyle;
    public final int typefaceIndex;
    public final int fontId;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public boolean fontLoaded;
    public Typeface typeface;
    public TextAppearance(final Context context, final int textAppearanceId)
    {
        this.fontLoaded = false;
        final TypedArray attributes =
            context.obtainStyledAttributes(textAppearanceId, StyleableAttrs.textAppearance);
        this.textSize = attributes.getDimension(0, 0.0f);
        this.textColor = HandoffUtils.getColorStateList(context, attributes, 3);
        HandoffUtils.getColorStateList(context, attributes, 4);
        HandoffUtils.getColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, 0);
        this.typefaceIndex = attributes.getInt(1, 1);
        // The font comes from index 12 when present, else 10, and both fontId and fontFamily read
        // that same index.
        int n =
            attributes.hasValue(12) ? 12 : 10;
        this.fontId =
            attributes.getResourceId(n, 0);
        this.fontFamily =
            attributes.getString(n);
        attributes.getBoolean(14, false);
        this.textColorLink =
            HandoffUtils.getColorStateList(context, attributes, 6);
        this.shadowDx =
            attributes.getFloat(7, 0.0f);
        this.shadowDy =
            attributes.getFloat(8, 0.0f);
        this.shadowRadius =
            attributes.getFloat(9, 0.0f);
        // The first array is recycled before the second is obtained; no value may be read from it
        // afterwards.
        attributes.recycle();
        final TypedArray attributes2 =
            context.obtainStyledAttributes(textAppearanceId, StyleableAttrs.letterSpacingAppearance);
        // hasLetterSpacing tells an absent attribute from an explicit 0, so the paint's spacing is
        // left alone when none is set.
        this.hasLetterSpacing =
            attributes2.hasValue(0);
        this.letterSpacing =
            attributes2.getFloat(0, 0.0f);
        attributes2.recycle();
    }

    public final void applyMeasureState(final Context context, final TextPaint textPaint, final HandoffUtils callback)
    {
        // A font that loads right away is applied directly; otherwise the paint gets the fallback
        // now and FontCallbackDelegate, holding this paint and the caller's callback, receives the
        // later result.
        if (this.isFontAvailable(context))
        {
            this.applyTypefaceStyle(textPaint, this.loadTypeface(context));
        }
        else
        {
            this.resolveTypeface();
            this.applyTypefaceStyle(textPaint, this.typeface);
            this.loadTypefaceAsync(context, new FontCallbackDelegate(this, textPaint, callback));
        }
    }

    public final void applyTypefaceStyle(final TextPaint textPaint, final Typeface tf)
    {
        textPaint.setTypeface(tf);
        // Only style bits the typeface lacks are synthesized: textStyle 3 with a bold typeface
        // (style 1) gives 3 & ~1 = 2, so just the skew is faked.
        final int n = this.textStyle & (~tf.getStyle());
        textPaint.setFakeBoldText((n & 0x1) != 0x0);
        float textSkewX = 0.0f;
        if ((n & 0x2) != 0x0)
        {
            // A shear of -0.25 approximates oblique text.
            textSkewX = -0.25f;
        }
        textPaint.setTextSkewX(textSkewX);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing)
        {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final void applyDrawState(final Context context, final TextPaint textPaint, final HandoffUtils callback)
    {
        this.applyMeasureState(context, textPaint, callback);
        final ColorStateList textColor = this.textColor;
        // Color is resolved for the paint's drawable state, falling back to the list default, or
        // black when no list was read.
        final int color = (textColor != null) ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : Color.BLACK;
        textPaint.setColor(color);
        ColorStateList textColorLink;
        // The link color list supplies the shadow color; without it the shadow color is 0, fully
        // transparent.
        int colorForState = 0;
        if ((textColorLink = this.textColorLink) != null)
        {
            colorForState = textColorLink.getColorForState(textPaint.drawableState, textColorLink.getDefaultColor());
        }
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorForState);
    }

    public final boolean isFontAvailable(final Context context)
    {
        // Calls loadFont on each check instead of reading cached state; fontId 0 or a restricted
        // context gives false without loading.
        final int fontId = this.fontId;
        if (fontId != 0)
        {
            Typeface loadFontResource;
            if (!context.isRestricted())
            {
                loadFontResource = HandoffUtils.loadFont(context, fontId, new TypedValue(), 0, null, false, true);
            }
            else
            {
                loadFontResource = null;
            }
            return loadFontResource != null;
        }
        return false;
    }
    public final Typeface loadTypeface(final Context context)
    {
        // Once fontLoaded is set the cached typeface is returned, so a failed load is never
        // retried.
        if (this.fontLoaded)
        {
            return this.typeface;
        }
        if (!context.isRestricted())
        {
            try
            {
                // Any exception is swallowed and falls through to the fallback chain below.
                final Typeface loadFontResource = HandoffUtils.loadFont(context, this.fontId, new TypedValue(), 0, null, false, false);
                this.typeface = loadFontResource;
                if (loadFontResource != null)
                {
                    this.typeface = Typeface.create(loadFontResource, this.textStyle);
                }
            }
            catch (final Exception ex)
            {
            }
        }
        // resolveTypeface acts only while typeface is null, so a loaded font with its style
        // applied is kept.
        this.resolveTypeface();
        this.fontLoaded = true;
        return this.typeface;
    }

    public final void loadTypefaceAsync(final Context context, final HandoffUtils fontCallback)
    {
        // Fills typeface first so the callback has a value on every early return.
        if (this.isFontAvailable(context))
        {
            this.loadTypeface(context);
        }
        else
        {
            this.resolveTypeface();
        }
        final int fontId = this.fontId;
        // fontId 0 means no resource to fetch, so the callback gets the fallback at once.
        if (fontId == 0)
        {
            this.fontLoaded = true;
        }
        if (this.fontLoaded)
        {
            fontCallback.onFontRetrieved(this.typeface, true);
            return;
        }
        try
        {
            // FontApplyCallback relays the fetched font; a restricted context is rejected with -4
            // instead of loading.
            final HandoffUtils fontApplyCallback = new FontApplyCallback(this, fontCallback);
            if (context.isRestricted())
            {
                fontApplyCallback.onRetrievalRejected(-4);
            }
            else
            {
                HandoffUtils.loadFont(context, fontId, new TypedValue(), 0, fontApplyCallback, false, false);
            }
        }
        catch (final Resources.NotFoundException ex)
        {
            // Both failures mark fontLoaded so later calls return the fallback: a missing resource
            // reports 1, any other exception -3.
            this.fontLoaded = true;
            fontCallback.onFontRetrievalFailed(1);
        }
        catch (final Exception ex2)
        {
            this.fontLoaded = true;
            fontCallback.onFontRetrievalFailed(-3);
        }
    }

    public final void resolveTypeface()
    {
        // Fallback order: the family name, then typefaceIndex (1 sans serif, 2 serif, 3 monospace,
        // anything else default), with textStyle applied; no family, index 2 and style 1 yield
        // bold serif.
        if (this.typeface == null)
        {
            final String fontFamily = this.fontFamily;
            if (fontFamily != null)
            {
                this.typeface = Typeface.create(fontFamily, this.textStyle);
            }
        }
        if (this.typeface == null)
        {
            switch (this.typefaceIndex)
            {
            default:
                this.typeface = Typeface.DEFAULT;
                break;
            case 3:
                this.typeface = Typeface.MONOSPACE;
                break;
            case 2:
                this.typeface = Typeface.SERIF;
                break;
            case 1:
                this.typeface = Typeface.SANS_SERIF;
                break;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }
}
