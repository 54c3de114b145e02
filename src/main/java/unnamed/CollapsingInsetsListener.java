package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class CollapsingInsetsListener implements OnApplyWindowInsetsListener
{
  final CollapsingToolbarLayout layout;

  public CollapsingInsetsListener(CollapsingToolbarLayout paramCollapsingToolbarLayout)
  {
    this.layout = paramCollapsingToolbarLayout;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View paramView, WindowInsetsCompat paramWindowInsetsCompat)
  {
    return this.layout.a(paramWindowInsetsCompat);
  }
}
