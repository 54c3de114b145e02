/*
 * Feeds a list of ArticleDetail entries and appends one footer row while loadMore is true.
 * getCount, getItemId, getItem and getView treat the last position as that footer. getItemId maps
 * it to -2 so getItem returns null, and getView inflates a new footer layout for it. Item rows
 * reuse convertView through a LiteratureViewHolder tag and show the article's Chinese title and
 * its source. Neither setter notifies the list, so the caller refreshes it after changes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LiteratureListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    private boolean loadMore;

    static class LiteratureViewHolder {
        private TextView titleView;
        private TextView sourceView;
    }

    public LiteratureListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        int count = 0;
        // A null list counts as empty, with no footer. Five items with loadMore give 6, and
        // position 5 is the footer.
        if (items != null) {
            count = items.size();
            if (this.loadMore) {
                count += 1;
            }
        }
        return count;
    }

    public Object getItem(int position) {
        Object item = null;
        int pos = (int) this.getItemId(position);
        // Rejects the footer's -2 and any position past the list.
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
            // An untagged convertView, such as a recycled footer, yields a null holder here, which
            // forces a fresh item row.
            LiteratureViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (LiteratureViewHolder) convertView.getTag();
            }
            if (viewHolder == null) {
                viewHolder = new LiteratureViewHolder();
                view = inflater.inflate(AppResources.LayoutIds.horizon_literature_list_item, parent, false);
                viewHolder.titleView = (TextView) view.findViewById(AppResources.ViewIds.tv_title);
                viewHolder.sourceView = (TextView) view.findViewById(AppResources.ViewIds.tv_source);
                view.setTag(viewHolder);
            } else {
                view = convertView;
            }
            Object item = this.getItem(position);
            // Only ArticleDetail entries are bound; the title comes from getTitleCn alone, with no
            // English fallback.
            if (item != null && (item instanceof ArticleDetail)) {
                ArticleDetail articleDetail = (ArticleDetail) item;
                viewHolder.titleView.setText(articleDetail.getTitleCn());
                viewHolder.sourceView.setText(articleDetail.getSource());
            }
        }
        return view;
    }
}
