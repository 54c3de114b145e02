/*
 * Forwards each window-insets dispatch to the CoordinatorLayout given at construction and returns
 * the result of that layout's a call as the insets for the view.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class CoordinatorInsetsListener implements OnApplyWindowInsetsListener {

    final CoordinatorLayout layout;

    public CoordinatorInsetsListener(CoordinatorLayout layout) {
        this.layout = layout;
    }

    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return layout.a(windowInsetsCompat);
    }
}
