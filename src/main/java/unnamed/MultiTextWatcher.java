/*
 * Routes TextWatcher callbacks by the type given at construction and casts the owner to match.
 * Type 1 refreshes a TextInputLayout's label state, counter and placeholder after each edit. Types
 * other than 0 and 1 make text inserted into an HwEditText overwrite the same number of characters
 * after it. beforeTextChanged does nothing for any type.
 */
package unnamed;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;

import com.google.android.material.textfield.TextInputLayout;
import com.hihonor.uikit.hwedittext.widget.HwEditText;

/**
 * One watcher for owners chosen by type. Type 1 uses a TextInputLayout, and any other type an
 * HwEditText. (Type 0, the clear-text end icon's watcher, went with ClearTextEndIconDelegate,
 * which stays out of the build.)
 */
public final class MultiTextWatcher implements TextWatcher {
    /**
     * Chooses the branch in each callback and so decides which class owner is cast to.
     */
    public final int type;

    public final Object owner;

    public MultiTextWatcher(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 1: {
                TextInputLayout layout = (TextInputLayout) this.owner;
                layout.updateLabelState(!layout.restoringSavedState, false);
                // The counter and placeholder are refreshed only when enabled, each from the new
                // text length.
                if (layout.counterEnabled)
                    layout.updateCounter(editable.length());
                if (layout.placeholderEnabled)
                    layout.updatePlaceholderText(editable.length());
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (this.type) {
            case 0:
            case 1:
                return;
            default:
                if (sequence != null) {
                    HwEditText editText = (HwEditText) this.owner;
                    // Acts only when insertToggle is set and the change does not begin at a newline
                    // character.
                    if (editText.insertToggle && (start >= sequence.length() || sequence.charAt(start) != '\n')) {
                        int length = sequence.length();
                        Spanned text = editText.getText();
                        int end = start + count;
                        // Text that carries an UnderlineSpan in the changed range is left as it
                        // is.
                        Object[] spans = text.getSpans(start, end, UnderlineSpan.class);
                        // The trimming is the same whether or not characters were replaced: up to
                        // count characters right after the insertion are deleted, stopping at the
                        // end of the text.
                        if (before == 0) {
                            if (spans == null || spans.length == 0) {
                                // For example, inserting XY at 1 in abcdef gives aXYbcdef with
                                // start 1, count 2 and end 3; limit is 5, so bc at [3,5) is
                                // removed, leaving aXYdef.
                                int limit = count + end;
                                if (limit <= length) {
                                    length = limit;
                                }
                                if (length > end) {
                                    ((HwEditText) this.owner).getText().replace(end, length, "");
                                }
                            }
                        } else if (spans == null || spans.length == 0) {
                            int limit = count + end;
                            if (limit <= length) {
                                length = limit;
                            }
                            if (length > end) {
                                ((HwEditText) this.owner).getText().replace(end, length, "");
                            }
                        }
                    }
                }
                return;
        }
    }
}
