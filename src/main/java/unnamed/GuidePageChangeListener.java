package unnamed;

import android.support.v4.view.ViewPager;

import cn.dorvebex.palmlib.GuideActivity;

/**
 * Page changes of the guide pager. The pages carry no indicator, so only the current page is kept.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;
    int currentPage;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
