/*
 * Hands every window-insets dispatch on the attached view straight to the held AppBarLayout's
 * onWindowInsetChanged and returns the insets that method gives back.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class AppBarInsetsListener implements OnApplyWindowInsetsListener {
    final AppBarLayout layout;

    public AppBarInsetsListener(AppBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return this.layout.onWindowInsetChanged(insets);
    }
}
