/*
 * Feeds a list of comments, with an optional last footer row that shows a load-more label. When
 * showFooter is set, getCount reports one extra row and getItemId maps that last position to -2.
 * As a result getItem returns null for the footer, and getView inflates the footer layout in place
 * of a comment row. Comment rows are filled from CommentItem entries through a ViewHolder.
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

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList comments;
    private boolean showFooter;

    public CommentAdapter(Context context, ArrayList comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list gives 0 even when the footer flag is set; 3 comments with the footer on give
        // 4.
        int c = 0;
        if (this.comments != null) {
            c = this.comments.size();
            if (this.showFooter) {
                c++;
            }
        }
        return c;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // The footer's id of -2 fails the range check, so the footer row yields null, as does any
        // position past the list.
        int id = (int) getItemId(position);
        if (id >= 0 && id < this.comments.size()) {
            item = this.comments.get(id);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        int id = position;
        // Only the last position is the footer, and only while showFooter is true; every other
        // position is its own id.
        if (this.showFooter && position == this.getCount() - 1) {
            id = -2;
        }
        return id;
    }

    /**
     * Changing the flag changes getCount by one, so the list must be told to refresh afterwards.
     */
    public void setShowFooter(boolean b) {
        this.showFooter = b;
    }

    public boolean isShowFooter() {
        return this.showFooter;
    }

    /**
     * The list is kept by reference, so later changes to it show on the next refresh.
     */
    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.showFooter && position == this.getCount() - 1) {
            // The footer is inflated afresh each time and ignores convertView.
            convertView = (LinearLayout) this.inflater.inflate(AppResources.LayoutIds.horizon_list_footer, null);
            TextView tv = (TextView) convertView.findViewById(AppResources.ViewIds.tv_load_more);
            tv.setText(AppResources.string.load_more);
        } else {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder == null) {
                convertView = this.inflater.inflate(AppResources.LayoutIds.horizon_comment_list_item, parent, false);
                holder = new ViewHolder();
                holder.contentView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_content);
                holder.nickView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_nick);
                holder.timeView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_time);
            }
            Object item = this.getItem(position);
            // Entries that are not CommentItem leave the row's text fields as they were.
            if (item != null && item instanceof CommentItem) {
                holder.contentView.setText(((CommentItem) item).getContent());
                holder.nickView.setText(((CommentItem) item).getUsername());
                holder.timeView.setText(((CommentItem) item).getDate());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView contentView;
        private TextView nickView;
        private TextView timeView;
    }
}
