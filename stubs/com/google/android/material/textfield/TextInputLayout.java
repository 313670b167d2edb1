// Stand-in for com.google.android.material.textfield.TextInputLayout (Material Components, served,
// but not under the names app code calls): a vertical layout around an EditText with a character
// counter and a placeholder line. The text watcher of the field calls updateLabelState /
// updateCounter / updatePlaceholderText on each change.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    public boolean restoringSavedState;
    public boolean counterEnabled;
    public boolean placeholderEnabled;
    public int counterMaxLength = -1;
    /** Whether the hint sits inside the empty, unfocused field (else it is collapsed above). */
    public boolean hintExpanded = true;
    public EditText editText;
    public final TextView placeholderView;
    public final TextView counterView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        placeholderView = new TextView(context);
        placeholderView.setVisibility(GONE);
        counterView = new TextView(context);
        counterView.setVisibility(GONE);
        super.addView(placeholderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(counterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            super.addView(child, 0, params);
            return;
        }
        super.addView(child, index, params);
    }

    public void updateLabelState(boolean animate, boolean force) {
        boolean expanded = editText == null || (editText.length() == 0 && !editText.hasFocus());
        if (expanded != hintExpanded || force) {
            hintExpanded = expanded;
            requestLayout();
        }
    }

    public void updateCounter(int length) {
        counterView.setVisibility(counterEnabled ? VISIBLE : GONE);
        counterView.setText(counterMaxLength > 0 ? length + " / " + counterMaxLength : String.valueOf(length));
    }

    public void updatePlaceholderText(int length) {
        boolean show = placeholderEnabled && length == 0 && editText != null && editText.hasFocus();
        placeholderView.setVisibility(show ? VISIBLE : GONE);
    }
}
