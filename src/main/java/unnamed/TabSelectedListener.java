package unnamed;

import android.support.design.widget.TabLayout;

import cn.dorvebex.android.mr.activity.MrAccountHomeActivity;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MrAccountHomeActivity activity;

    public TabSelectedListener(MrAccountHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only onTabSelected reacts, moving the pager to the tab's position. The others do nothing.
        MrAccountHomeActivity.getViewPager(activity).setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
