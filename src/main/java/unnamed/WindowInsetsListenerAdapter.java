/*
 * Adapts a WindowInsetsListener to the platform listener interface. Incoming insets are wrapped in
 * WindowInsetsCompat along with the view, the listener is called, and its result is unwrapped.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListenerAdapter implements View.OnApplyWindowInsetsListener {
    public final WindowInsetsListener listener;

    public WindowInsetsListenerAdapter(View view, WindowInsetsListener listener2) {
        this.listener = listener2;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
        // A null result from the listener throws here.
        return this.listener.onApplyWindowInsets(view, insetsCompat).toWindowInsets();
    }
}
