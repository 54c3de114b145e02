/*
 * Keeps FixedTabsWithTipView's selected tab in step with the pager, acting only when a page
 * becomes selected.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.dorvebex.android.view.FixedTabsWithTipView;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  final FixedTabsWithTipView tabs;

  public TabPageChangeListener(FixedTabsWithTipView tabs) {
    this.tabs = tabs;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Updates the current index before restyling, so refreshTabStyles applies the new selection.
   */
  @Override
  public void onPageSelected(int position) {
    FixedTabsWithTipView.setCurrentIndex(tabs, position);
    FixedTabsWithTipView.refreshTabStyles(tabs);
  }
}
