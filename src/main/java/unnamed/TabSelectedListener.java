package unnamed;

import android.support.design.widget.TabLayout;

import cn.dorvebex.android.mr.activity.MrAccountHomeActivity;

public class TabSelectedListener implements TabLayout.b {
    final MrAccountHomeActivity activity;

    public TabSelectedListener(MrAccountHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void a(TabLayout.e tab) {
        // Only a reacts, moving the pager to the index from tab.c(). b and c do nothing.
        MrAccountHomeActivity.getViewPager(activity).setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {

    }

    @Override
    public void c(TabLayout.e tab) {

    }
}
