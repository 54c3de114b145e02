/*
 * Reloads the list fragment that the news home activity currently marks as active, which the tab
 * listener sets; until a tab has set one, clicks do nothing.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.news.NewsHomeActivity;

public class NewsHomeReloadListener implements View.OnClickListener {

    final NewsHomeActivity activity;

    public NewsHomeReloadListener(NewsHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NewsHomeActivity.getListFragment(this.activity) != null) {
            NewsHomeActivity.getListFragment(this.activity).reload();
        }
    }
}
