/*
 * Handles taps on the literature list. A footer tap while loadMore is on does four things: it
 * hides the load-more text, shows the loading layout, cancels and clears any stored task, and
 * starts a "load_more" LiteratureLoadTask on the default branch. The new task is stored through
 * the activity's static accessors. Any other tap opens LiteratureDetailActivity for an
 * ArticleDetail item and passes only its article id under "literature_id".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureListActivity;

public class LiteratureListItemClickListener implements AdapterView.OnItemClickListener {

    final LiteratureListActivity activity;

    public LiteratureListItemClickListener(LiteratureListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer test matches the adapter's getView, so the adapter's loadMore flag and count
        // decide whether this tap loads or navigates.
        if (LiteratureListActivity.getAdapter(activity).isLoadMore() &&
                position == LiteratureListActivity.getAdapter(activity).getCount() - 1) {
            LiteratureListActivity.setFooterText(activity, (TextView) parent.findViewById(AppResources.ViewIds.tv_load_more));
            LiteratureListActivity.getFooterText(activity).setVisibility(View.GONE);
            LiteratureListActivity.setFooterLayout(activity, (LinearLayout) parent.findViewById(AppResources.ViewIds.layout_loading_more));
            LiteratureListActivity.getFooterLayout(activity).setVisibility(View.VISIBLE);

            // Cancel and clear come before storing the new task, so the activity refers only to
            // the latest load.
            if (LiteratureListActivity.getLoadTask(activity) != null) {
                LiteratureListActivity.getLoadTask(activity).cancel(true);
                LiteratureListActivity.setLoadTask(activity, null);
            }
            LiteratureListActivity.LiteratureLoadTask task = activity.new LiteratureLoadTask("load_more", LiteratureListActivity.getDefaultBranch());
            LiteratureListActivity.setLoadTask(activity, task);
            LiteratureListActivity.getLoadTask(activity).execute();
        } else {
            Object item = parent.getAdapter().getItem(position);
            // Null or non-ArticleDetail items make the tap do nothing.
            if (item != null && (item instanceof ArticleDetail)) {
                ArticleDetail articleDetail = (ArticleDetail) item;
                Bundle bundle = new Bundle();
                bundle.putLong("literature_id", articleDetail.getArticleId());

                Intent intent = new Intent(LiteratureListActivity.getContext(activity), LiteratureDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
