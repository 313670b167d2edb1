package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.hihonor.uikit.hwedittext.widget.HwEditText;

import java.util.List;

/**
 * Keeps a number in an HwEditText grouped: a space stands at each of the given positions (for
 * "3-4-4" these are 3, 8 and 13, giving "138 1234 5678"), and nowhere else.
 */
public final class NumberFormatWatcher implements TextWatcher {
    public final HwEditText editText;
    public final List<Integer> positions;
    private boolean formatting;

    public NumberFormatWatcher(HwEditText editText, List<Integer> positions) {
        this.editText = editText;
        this.positions = positions;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ') {
                continue;
            }
            // A separator goes in only between characters, never at the end.
            if (positions.contains(formatted.length())) {
                formatted.append(' ');
            }
            formatted.append(c);
        }
        if (!formatted.toString().equals(s.toString())) {
            // The number key listener filters the field's input down to digits, so the filters
            // are lifted while the separators go in.
            InputFilter[] filters = s.getFilters();
            formatting = true;
            s.setFilters(new InputFilter[0]);
            s.replace(0, s.length(), formatted);
            s.setFilters(filters);
            formatting = false;
        }
    }
}
