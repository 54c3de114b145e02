/*
 * Feeds a list of guideline items and appends one footer row while loadMore is true. getCount,
 * getItemId, getItem and getView all treat the last position as that footer. getItemId maps the
 * footer to -2, so getItem returns null for it, and getView inflates a fresh footer layout there
 * instead of an item row. Ordinary rows reuse convertView through a GuidelineViewHolder tag and
 * are filled from a ContentItem. Neither setter notifies the list, so the caller has to refresh it
 * after changing items or loadMore.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GuidelineListAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Untyped list: getView fills only ContentItem entries, and other entries keep whatever a
     * reused row last showed.
     */
    private ArrayList items;
    private boolean loadMore;
    
    static class GuidelineViewHolder {
        private ImageView typeView;
        private TextView titleView;
        private TextView authorView;
    }
    
    public GuidelineListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    public int getCount() {
        // A null list gives 0 even with loadMore set, so no footer appears. With 10 items and
        // loadMore set the count is 11, and position 10 is the footer.
        int count = 0;
        if (items != null) {
            count = items.size();
            if (loadMore) {
                count += 1;
            }
        }
        return count;
    }

    public Object getItem(int position) {
        Object item = null;
        int pos = (int) this.getItemId(position);
        // This range check turns the footer's -2 into null and also rejects positions past the end
        // of the list.
        if (pos >= 0 && pos < items.size()) {
            item = items.get(pos);
        }
        return item;
    }

    // The load-more footer row has no backing item.
    public long getItemId(int position) {
        return (this.loadMore && position == this.getCount() - 1) ? -2 : position;
    }
    
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
    
    public boolean isLoadMore() {
        return this.loadMore;
    }
    
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (this.loadMore && position == this.getCount() - 1) {
            view = (LinearLayout) inflater.inflate(AppResources.LayoutIds.horizon_list_footer, null);
            TextView textView = (TextView) view.findViewById(AppResources.ViewIds.tv_load_more);
            textView.setText(AppResources.string.load_more);
        } else {
            GuidelineViewHolder viewHolder = null;
            // The footer view carries no tag, so if it comes back as convertView, getTag yields
            // null and a new item row is inflated.
            if (convertView != null) {
                viewHolder = (GuidelineViewHolder) convertView.getTag();
            }
            if (viewHolder == null) {
                viewHolder = new GuidelineViewHolder();
                view = inflater.inflate(AppResources.LayoutIds.horizon_guideline_list_item, parent, false);
                viewHolder.typeView = (ImageView) view.findViewById(AppResources.ViewIds.iv_guideline_type);
                viewHolder.titleView = (TextView) view.findViewById(AppResources.ViewIds.tv_title);
                viewHolder.authorView = (TextView) view.findViewById(AppResources.ViewIds.tv_author);
                view.setTag(viewHolder);
            } else {
                view = convertView;
            }
            Object item = this.getItem(position);
            if (item != null && item instanceof ContentItem) {
                ContentItem contentItem = (ContentItem) item;
                viewHolder.titleView.setText(contentItem.getTitle());
                viewHolder.authorView.setText(contentItem.getAuthor());
                // A pinned item shows the on-top icon whatever its sub-type. Otherwise sub-types 2
                // and 3 get their own flags, and every other value falls back to the guide flag.
                if (contentItem.isTop()) {
                    viewHolder.typeView.setImageResource(AppResources.DrawableIds.horizon_on_top);
                } else {
                    if (contentItem.getSubType() == 2) {
                        viewHolder.typeView.setImageResource(AppResources.DrawableIds.horizon_guideline_flag_inter);
                    } else if (contentItem.getSubType() == 3) {
                        viewHolder.typeView.setImageResource(AppResources.DrawableIds.horizon_guideline_flag_trans);
                    } else {
                        viewHolder.typeView.setImageResource(AppResources.DrawableIds.horizon_guideline_flag_guide);
                    }
                }
            }
        }
        return view;
    }
}
