package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * One listener serves several click targets. mode selects the action and the type target is cast
 * to, so target must match the mode or the cast throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public ClickDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 1: {
                ToggleStateHolder toggleStateHolder = (ToggleStateHolder) target;
                // Swaps modes 2 and 1; any other mode is left unchanged.
                if (toggleStateHolder.mode == 2) {
                    toggleStateHolder.setMode(1);
                    break;
                } else if (toggleStateHolder.mode == 1) {
                    toggleStateHolder.setMode(2);
                }
                break;
            }
            case 2: {
                ClearTextEndIconDelegate clearTextEndIconDelegate = (ClearTextEndIconDelegate) target;
                // getEditText() is not null-checked here, so the layout must already have an edit
                // text.
                Editable editable = clearTextEndIconDelegate.textInputLayout.getEditText().getText();
                if (editable != null) {
                    editable.clear();
                }
                TextInputLayout textInputLayout = clearTextEndIconDelegate.textInputLayout;
                textInputLayout.k(textInputLayout.h0, textInputLayout.j0);
                break;
            }
            case 3: {
                ExposedDropdownMenuDelegate exposedDropdownMenuDelegate = (ExposedDropdownMenuDelegate) target;
                ExposedDropdownMenuDelegate.handleDropdownClick(exposedDropdownMenuDelegate, (AutoCompleteTextView) exposedDropdownMenuDelegate.textInputLayout.getEditText());
                break;
            }
            case 4: {
                PasswordToggleDelegate passwordToggleDelegate = (PasswordToggleDelegate) target;
                EditText editText = passwordToggleDelegate.textInputLayout.getEditText();
                if (editText != null) {
                    // Changing the transformation method can move the cursor, so the selection end
                    // is saved and restored. A value of -1 means no selection and is skipped.
                    int selectionEnd = editText.getSelectionEnd();
                    if (PasswordToggleDelegate.isPasswordVisible(passwordToggleDelegate)) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    TextInputLayout textInputLayout2 = passwordToggleDelegate.textInputLayout;
                    textInputLayout2.k(textInputLayout2.h0, textInputLayout2.j0);
                    break;
                }
                break;
            }
            // Every mode other than 1 to 4 cancels super-clipboard pasting, with target treated as
            // a SuperClipPastingWindow.
            default: {
                SuperClipboardManager superClipboardManager = SuperClipboardManager.getInstance();
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "onCanceledInPasting");
                superClipboardManager.removeGetedListener();
                synchronized (superClipboardManager) {
                    superClipboardManager.pendingSyncFlag = true;
                }
                superClipboardManager.setClipboardContent(" ", " ", false);
                Handler handler = superClipboardManager.handler;
                // Pending message 3 is removed so it cannot run after the cancel.
                if (handler != null && handler.hasMessages(3)) {
                    superClipboardManager.handler.removeMessages(3);
                }
                superClipboardManager.setIsSuperClipUsing(true);
                synchronized (superClipboardManager) {
                    superClipboardManager.pastingUiShown = false;
                }
                PasteClickListener clickListener = ((SuperClipPastingWindow) target).clickListener;
                if (clickListener != null) {
                    PastingUiManager pastingUiManager = (PastingUiManager) ((MultiTypeHolder) clickListener).delegate;
                    pastingUiManager.hidePastingUi(pastingUiManager.pastingUiState);
                    break;
                }
                break;
            }
        }
    }
}
