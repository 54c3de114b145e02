/*
 * When the detail has loaded, cancels any stored FavoriteTask and starts a new one for the loaded
 * article's id, storing it on the activity. Taps before the detail loads do nothing.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureRefreshClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;

    public LiteratureRefreshClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getLiteratureDetail(activity) != null) {
            if (LiteratureDetailActivity.getFavoriteTask(activity) != null) {
                LiteratureDetailActivity.getFavoriteTask(activity).cancel(true);
            }
            // The article id comes from the loaded detail object, not from the activity's
            // literature id.
            LiteratureDetailActivity.FavoriteTask task = activity.new FavoriteTask(LiteratureDetailActivity.getLiteratureDetail(activity).getArticleId());
            LiteratureDetailActivity.setFavoriteTask(activity, task);
            LiteratureDetailActivity.getFavoriteTask(activity).execute();
        }
    }
}
