/*
 * Wraps the layout settings of a PrecomputedText.Params so they can be compared as a value. Break
 * strategy, hyphenation frequency and text direction are copied at construction. Paint properties
 * are read from the held TextPaint each time equals, hashCode or toString runs.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextDirectionHeuristic mTextDir;
    public final TextPaint mPaint;
    public final int mHyphenationFrequency;
    public final int mBreakStrategy;

    public TextLayoutParams(PrecomputedText.Params params) {
        mPaint = params.getTextPaint();
        mTextDir = params.getTextDirection();
        mBreakStrategy = params.getBreakStrategy();
        mHyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TextLayoutParams)) {
            return false;
        }

        TextLayoutParams other = (TextLayoutParams) o;

        // Text direction is compared by reference, so two distinct heuristic instances never count
        // as equal.
        return paramsEqual(other) && mTextDir == other.mTextDir;
    }

    private boolean paramsEqual(TextLayoutParams other) {
        // The cheap integer fields are checked first, so a mismatch there avoids any paint reads.
        if (mBreakStrategy != other.mBreakStrategy || mHyphenationFrequency != other.mHyphenationFrequency) {
            return false;
        }
        // Floats are compared exactly: a text size of 14.0 against 14.0001 makes the objects
        // unequal.
        if (mPaint.getTextSize() != other.mPaint.getTextSize()) {
            return false;
        }
        if (mPaint.getTextScaleX() != other.mPaint.getTextScaleX()) {
            return false;
        }
        if (mPaint.getTextSkewX() != other.mPaint.getTextSkewX()) {
            return false;
        }
        if (mPaint.getLetterSpacing() != other.mPaint.getLetterSpacing()) {
            return false;
        }
        if (mPaint.isElegantTextHeight() != other.mPaint.isElegantTextHeight()) {
            return false;
        }
        // TextUtils.equals treats two null feature-settings strings as equal.
        if (!TextUtils.equals(mPaint.getFontFeatureSettings(), other.mPaint.getFontFeatureSettings())) {
            return false;
        }
        if (mPaint.getFlags() != other.mPaint.getFlags()) {
            return false;
        }
        if (!mPaint.getTextLocales().equals(other.mPaint.getTextLocales())) {
            return false;
        }
        // A null typeface equals only another null, and a non-null one defers to Typeface.equals.
        if (mPaint.getTypeface() == null) {
            if (other.mPaint.getTypeface() != null) {
                return false;
            }
        } else if (!mPaint.getTypeface().equals(other.mPaint.getTypeface())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Font feature settings are left out of the hash. Because equals also requires them to
        // match, equal objects still produce equal hashes.
        return Objects.hash(mPaint.getTextSize(), mPaint.getTextScaleX(), mPaint.getTextSkewX(), mPaint.getLetterSpacing(), mPaint.getFlags(), mPaint.getTextLocales(), mPaint.getTypeface(), mPaint.isElegantTextHeight(), mTextDir, mBreakStrategy, mHyphenationFrequency);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("textSize=" + mPaint.getTextSize());
        stringBuilder.append(", textScaleX=" + mPaint.getTextScaleX());
        stringBuilder.append(", textSkewX=" + mPaint.getTextSkewX());
        stringBuilder.append(", letterSpacing=" + mPaint.getLetterSpacing());
        stringBuilder.append(", elegantTextHeight=" + mPaint.isElegantTextHeight());
        stringBuilder.append(", textLocale=" + mPaint.getTextLocales());
        stringBuilder.append(", typeface=" + mPaint.getTypeface());
        // Variation settings are printed for diagnostics but play no part in equals or hashCode.
        stringBuilder.append(", variationSettings=" + mPaint.getFontVariationSettings());
        stringBuilder.append(", textDir=" + mTextDir);
        stringBuilder.append(", breakStrategy=" + mBreakStrategy);
        stringBuilder.append(", hyphenationFrequency=" + mHyphenationFrequency);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
