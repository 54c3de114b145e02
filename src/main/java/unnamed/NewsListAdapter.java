/*
 * Feeds a list view with news rows plus an optional "load previous" row at the top and "load next"
 * row at the bottom. getItemId maps each list position to an index into items, and getItem and
 * getView rely on that mapping, so extra rows give null and item rows give their NewsItem. Item
 * rows recycle views through a ViewHolder tag and load thumbnails through the ImageLoader2 passed
 * to setImageLoader, which must be set before any row with a thumbnail is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Raw list expected to hold NewsItem objects; setItems only swaps the reference, so the list
     * changes on screen only after notifyDataSetChanged.
     */
    private ArrayList items;

    private boolean hasPrev;

    private boolean hasNext;

    private Context mContext;

    private ImageLoader2 imageLoader;

    public NewsListAdapter(Context context, ArrayList items) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.items = items;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrev(boolean hasPrev) {
        this.hasPrev = hasPrev;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPrev() {
        return hasPrev;
    }

    public void setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * With a null list the count is 0 whatever the flags; otherwise each flag adds one row, so 3
     * items with both flags give 5.
     */
    public int getCount() {
        int count = 0;
        if (this.items != null) {
            count = this.items.size();
            if (this.hasNext) {
                count++;
            }
            if (this.hasPrev) {
                return count + 1;
            }
        }
        return count;
    }

    public Object getItem(int position) {
        int index = (int) getItemId(position);

        if (index < 0 || index >= this.items.size()) {
            return null;
        }
        return this.items.get(index);
    }

    /**
     * With hasPrev every position shifts down by one, so position 0 gives -1 for the previous row,
     * while the last position with hasNext gives -2. With 3 items and both flags, positions 1 to 3
     * map to indexes 0 to 2 and position 4 to -2; getItem turns both negative ids into null.
     */
    public long getItemId(int position) {
        int offset = 0;
        if (this.hasPrev) {
            offset = -1;
        }
        // -2 marks the trailing "load next" row
        if (this.hasNext && position == getCount() - 1) {
            return -2;
        }
        return (long) (position + offset);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (this.hasPrev && position == 0) {
            // Both extra rows use the footer layout and differ only in the text of tv_load_more.
            LinearLayout prevLayout = (LinearLayout) this.inflater.inflate(AppResources.LayoutIds.horizon_list_footer, null);
            ((TextView) prevLayout.findViewById(AppResources.ViewIds.tv_load_more)).setText(AppResources.StringIds.load_pre);
            return prevLayout;
        } else if (this.hasNext && position == getCount() - 1) {
            LinearLayout nextLayout = (LinearLayout) this.inflater.inflate(AppResources.LayoutIds.horizon_list_footer, null);
            ((TextView) nextLayout.findViewById(AppResources.ViewIds.tv_load_more)).setText(AppResources.StringIds.load_next);
            return nextLayout;
        } else {
            // Footer rows carry no ViewHolder tag, so a recycled footer passed in as convertView
            // yields a null holder and a fresh item layout is inflated instead.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = null;
            }
            if (holder == null) {
                convertView = this.inflater.inflate(AppResources.LayoutIds.horizon_news_list_item, null);
                holder = new ViewHolder();
                holder.thumb = (ImageView) convertView.findViewById(AppResources.ViewIds.iv_thumb);
                holder.title = (TextView) convertView.findViewById(AppResources.ViewIds.tv_title);
                holder.inputTime = (TextView) convertView.findViewById(AppResources.ViewIds.tv_inputtime);
                convertView.setTag(holder);
            }
            Object item = getItem(position);
            if (item != null && (item instanceof NewsItem)) {
                NewsItem newsItem = (NewsItem) getItem(position);
                holder.title.setText(newsItem.getTitle());
                holder.inputTime.setText(DateUtils.formatUnixTime(newsItem.getInputTime(), "yyyy-MM-dd"));
                if (newsItem.getThumb() != null) {
                    ImageView iv = holder.thumb;
                    // A bitmap the loader returns at once is shown directly; otherwise the default
                    // thumbnail is set and ThumbLoadCallback replaces it when loading finishes.
                    Bitmap bitmap = this.imageLoader.loadImage(iv, newsItem.getThumb(), false, new ThumbLoadCallback(this));
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                    } else {
                        iv.setImageResource(AppResources.DrawableIds.news_thumb_default);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the three child views of an item row so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        private TextView inputTime;

        private ImageView thumb;

        private TextView title;

        ViewHolder() {
        }
    }
}
