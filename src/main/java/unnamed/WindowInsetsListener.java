package unnamed;

import android.view.View;

public interface WindowInsetsListener {
  WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
