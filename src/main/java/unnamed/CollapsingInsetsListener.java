/*
 * Routes each window-insets callback to the held CollapsingToolbarLayout and returns the result of
 * its a method as the insets; the view argument is ignored.
 */
package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class CollapsingInsetsListener implements OnApplyWindowInsetsListener
{
  final CollapsingToolbarLayout layout;

  public CollapsingInsetsListener(CollapsingToolbarLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
  {
    return this.layout.a(insets);
  }
}
