/*
 * Switches the news home screen between two list tabs: tab 0 shows branch 9999 and tab 1 shows the
 * branch in AppConfig.proBranch. Each click highlights the tab and finds that tab's
 * NewsListFragment by the tag "news_" plus the branch id, creating and adding it on first use. It
 * then shows it, hides the other tab's fragment and records it as the activity's current list
 * fragment, which the reload button later uses. One transaction is begun per click and committed
 * at the end, even for a view id that matches neither tab.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.horizon.news.NewsHomeActivity;
import cn.dorvebex.palmlib.horizon.news.NewsListFragment;

public class NewsBranchTabListener implements View.OnClickListener {

    final NewsHomeActivity activity;

    public NewsBranchTabListener(NewsHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        FragmentTransaction ft = NewsHomeActivity.getFragManager(this.activity).beginTransaction();
        if (viewId == AppResources.ViewIds.tv_branch_0) {
            NewsHomeActivity.highlightTab(this.activity, 0);
            Integer branchId = 9999;
            String branchTag = "news_" + branchId;
            // Looking the fragment up by tag first reuses one the manager already holds, so
            // repeated clicks show the existing list instead of adding a second one to
            // layout_fragment.
            NewsHomeActivity.setLeftFragment(this.activity, (NewsListFragment) NewsHomeActivity.getFragManager(this.activity).findFragmentByTag(branchTag));
            if (NewsHomeActivity.getLeftFragment(this.activity) == null) {
                NewsHomeActivity.setLeftFragment(this.activity, NewsListFragment.newInstance(branchId, "\u4e1a\u5185\u65b0\u95fb"));
                ft.add(AppResources.ViewIds.layout_fragment, NewsHomeActivity.getLeftFragment(this.activity), branchTag);
            } else {
                ft.show(NewsHomeActivity.getLeftFragment(this.activity));
            }
            // The other tab's fragment may not exist yet if that tab was never opened, hence the
            // null check.
            if (NewsHomeActivity.getRightFragment(this.activity) != null) {
                ft.hide(NewsHomeActivity.getRightFragment(this.activity));
            }
            NewsHomeActivity.setListFragment(this.activity, NewsHomeActivity.getLeftFragment(this.activity));
        } else if (viewId == AppResources.ViewIds.tv_branch_1) {
            NewsHomeActivity.highlightTab(this.activity, 1);
            Integer branchId = AppConfig.proBranch;
            String branchTag = "news_" + branchId;
            NewsHomeActivity.setRightFragment(this.activity, (NewsListFragment) NewsHomeActivity.getFragManager(this.activity).findFragmentByTag(branchTag));
            if (NewsHomeActivity.getRightFragment(this.activity) == null) {
                NewsHomeActivity.setRightFragment(this.activity, NewsListFragment.newInstance(branchId, "\u5b66\u79d1\u70ed\u70b9"));
                ft.add(AppResources.ViewIds.layout_fragment, NewsHomeActivity.getRightFragment(this.activity), branchTag);
            } else {
                ft.show(NewsHomeActivity.getRightFragment(this.activity));
            }
            if (NewsHomeActivity.getLeftFragment(this.activity) != null) {
                ft.hide(NewsHomeActivity.getLeftFragment(this.activity));
            }
            NewsHomeActivity.setListFragment(this.activity, NewsHomeActivity.getRightFragment(this.activity));
        }
        ft.commit();
    }
}
