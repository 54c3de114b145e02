/*
 * Click handler for a tab that moves the tab view's pager to that tab's index with smooth
 * scrolling.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.view.FixedTabsWithTipView;

public class TabClickListener2 implements View.OnClickListener {
  final FixedTabsWithTipView tabs;

  public TabClickListener2(FixedTabsWithTipView tabs) {
    this.tabs = tabs;
  }

  @Override
  public void onClick(View v) {
    // Each tab view must carry its Integer index as its tag.
    int position = ((Integer)v.getTag()).intValue();
    FixedTabsWithTipView.getViewPager(tabs).setCurrentItem(position, true);
  }
}
