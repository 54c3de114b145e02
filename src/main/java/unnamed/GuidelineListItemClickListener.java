/*
 * Handles taps on the guideline list. A tap on the footer row while loadMore is on does four
 * things: it hides the load-more text, shows the loading layout, cancels any stored LoadTask, and
 * starts a new "load_more" task for the activity's page type. The activity's static accessors hold
 * both views and the task. Any other tap looks up the adapter's item, and if it is a ContentItem,
 * opens GuidelineDetailActivity with its guideline id, subject id and sub-type as extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineListActivity;

public class GuidelineListItemClickListener implements AdapterView.OnItemClickListener {

    final GuidelineListActivity activity;

    public GuidelineListItemClickListener(GuidelineListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same footer test as the adapter's getView, so the adapter's current loadMore
        // flag and count decide what a tap means.
        if (GuidelineListActivity.getAdapter(activity).isLoadMore() &&
                position == GuidelineListActivity.getAdapter(activity).getCount() - 1) {
            GuidelineListActivity.setHeaderView(activity, (TextView) parent.findViewById(AppResources.ViewIds.tv_load_more));
            GuidelineListActivity.getHeaderView(activity).setVisibility(View.GONE);
            GuidelineListActivity.setFooterLayout(activity, (LinearLayout) parent.findViewById(AppResources.ViewIds.layout_loading_more));
            GuidelineListActivity.getFooterLayout(activity).setVisibility(View.VISIBLE);
            // The old task is cancelled and cleared before the new one is stored, so the activity
            // keeps a reference only to the latest load.
            if (GuidelineListActivity.getLoadTask(activity) != null) {
                GuidelineListActivity.getLoadTask(activity).cancel(true);
                GuidelineListActivity.setLoadTask(activity, null);
            }
            
            GuidelineListActivity.LoadTask task = activity.new LoadTask("load_more", GuidelineListActivity.getPageType(activity));
            GuidelineListActivity.setLoadTask(activity, task);
            GuidelineListActivity.getLoadTask(activity).execute();
        } else {
            // A non-ContentItem item, or a null one, makes the tap do nothing.
            Object item = parent.getAdapter().getItem(position);
            if (item != null && (item instanceof ContentItem)) {
                ContentItem contentItem = (ContentItem) item;
                Bundle bundle = new Bundle();
                bundle.putLong("guideline_id", contentItem.getGuidelineId());
                bundle.putLong("guideline_sub_id", contentItem.getSubjectId());
                bundle.putInt("sub_type", contentItem.getSubType());
                Intent intent = new Intent(GuidelineListActivity.getContext(activity), GuidelineDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
