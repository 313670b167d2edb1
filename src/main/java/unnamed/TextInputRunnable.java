/*
 * Runnable that does one deferred action on a TextInputLayout, chosen by actionType.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputRunnable implements Runnable{

  public final int actionType;
  public final TextInputLayout layout;

  public TextInputRunnable(TextInputLayout textInputLayout, int i) {
    this.actionType = i;
    this.layout = textInputLayout;
  }

  @Override
  public final void run() {
    // 0 performs a click on h0 and jumps its drawables to their current state; any other value
    // requests layout on e.
    switch (actionType) {
      case 0:
        layout.h0.performClick();
        layout.h0.jumpDrawablesToCurrentState();
       break;
      default:
        layout.e.requestLayout();
    }
  }
}
