/*
 * Handles taps on a news list. The trailing "load next" row and the leading "load previous" row
 * move the fragment's page index by one and start a NewsLoadTask for the same branch. Any other
 * row opens NewsDetailActivity for the tapped NewsItem. Row detection repeats the position rules
 * of NewsListAdapter, so the two must change together.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsListFragment;

public class NewsListItemClickListener implements AdapterView.OnItemClickListener {

    final NewsListFragment fragment;

    public NewsListItemClickListener(NewsListFragment fragment){
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NewsListFragment.getAdapter(this.fragment).isHasNext() && position == NewsListFragment.getAdapter(this.fragment).getCount() - 1) {
            NewsListFragment.setPageIndex(this.fragment, NewsListFragment.getPageIndex(this.fragment) + 1);
            // A running load task is cancelled and cleared before the task for the next page is
            // created.
            if (NewsListFragment.getLoadTask(this.fragment) != null) {
                NewsListFragment.getLoadTask(this.fragment).cancel(true);
                NewsListFragment.setLoadTask(this.fragment, null);
            }
            // Both paging directions pass "load_first"; which page is fetched depends on the page
            // index updated just above.
            NewsListFragment.setLoadTask(this.fragment, this.fragment.new NewsLoadTask("load_first", NewsListFragment.getBranchId(this.fragment)));
            NewsListFragment.getLoadTask(this.fragment).execute();
        } else if (NewsListFragment.getAdapter(this.fragment).isHasPrev() && position == 0) {
            NewsListFragment.setPageIndex(this.fragment, NewsListFragment.getPageIndex(this.fragment) - 1);
            NewsListFragment.setLoadTask(this.fragment, this.fragment.new NewsLoadTask("load_first", NewsListFragment.getBranchId(this.fragment)));
            NewsListFragment.getLoadTask(this.fragment).execute();
        } else {
            // The item comes from the list's own adapter; only NewsItem rows open a detail screen,
            // with "contentid" plus the fragment's branch id and branch name as extras.
            Object item = parent.getAdapter().getItem(position);
            if (item != null && (item instanceof NewsItem)) {
                NewsItem newsItem = (NewsItem) item;
                Bundle bundle = new Bundle();
                bundle.putLong("contentid", newsItem.getContentId());
                bundle.putInt("branch_id", NewsListFragment.getBranchId(this.fragment));
                bundle.putString("branch_name", NewsListFragment.getBranchName(this.fragment));
                Intent intent = new Intent(NewsListFragment.getActivityRef(this.fragment), NewsDetailActivity.class);
                intent.putExtras(bundle);
                this.fragment.startActivity(intent);
            }
        }
    }
}
