/*
 * Layout listener that finds the tab row inside FixedTabsWithTipView. It stays registered until
 * that row holds at least one tab.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.dorvebex.android.view.FixedTabsWithTipView;

public class TabLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final FixedTabsWithTipView tabs;

  public TabLayoutLayoutListener(FixedTabsWithTipView tabs) {
    this.tabs = tabs;
  }

  @Override
  public void onGlobalLayout() {
    LinearLayout tabContainer = FixedTabsWithTipView.getTabContainer(tabs);
    if (tabContainer == null) {
      // The first child is taken as the tab container and must be a LinearLayout. It is stored so
      // later passes skip this lookup.
      FixedTabsWithTipView.setTabContainer(tabs, (LinearLayout)tabs.getChildAt(0));
      tabContainer = FixedTabsWithTipView.getTabContainer(tabs);
    }
    if (tabContainer.getChildCount() > 0) {
      // While the container is still empty, the listener stays registered and checks again on the
      // next layout pass.
      tabs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
  }
}
