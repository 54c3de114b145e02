/*
 * Shows meeting details as list rows with thumbnail, title, address and start time. Row views are
 * reused through a holder kept in each row's tag, and thumbnails come from an image loader set
 * after construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element must be a MeetingDetail, since getView casts it without checking.
     */
    private ArrayList items;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public ScheduleListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.items = items;

    }

    /**
     * Only swaps the reference; notifyDataSetChanged has to follow for the list to redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setImageLoader(com.nostra13.universalimageloader.core.ImageLoader imageLoader) {
        this.imageLoader = imageLoader;

        // Loading and failed images both fall back to the default thumbnail, and results are
        // cached in memory and on disk for when rows scroll back.
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.news_thumb_default)
                .showImageOnFail(AppResources.DrawableRes.news_thumb_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingDetail item = (MeetingDetail)this.items.get(position);

        // Rows built by this adapter always carry a holder, so a null tag means there is no usable
        // row and a new one is inflated.
        ScheduleListViewHolder viewHolder = convertView != null ? (ScheduleListViewHolder)convertView.getTag() : null;

        if(viewHolder == null) {
            // Uses the same row layout as the meeting list and also looks up its location view.
            convertView = this.inflater.inflate(AppResources.Layout.meeting_list_item, parent, false);

            viewHolder = new ScheduleListViewHolder();
            viewHolder.thumb = (ImageView)convertView.findViewById(AppResources.Id.iv_thumb);
            viewHolder.title = (TextView)convertView.findViewById(AppResources.Id.tv_title);
            viewHolder.location = (TextView)convertView.findViewById(AppResources.Id.tv_location);
            viewHolder.time = (TextView)convertView.findViewById(AppResources.Id.tv_time);

            convertView.setTag(viewHolder);
        }

        viewHolder.title.setText(item.title);
        // A missing address was turned into null when the detail was parsed, and setText with null
        // shows an empty field.
        viewHolder.location.setText(item.address);
        viewHolder.time.setText(item.startTime);

        if(!TextUtils.isEmpty(item.thumbUrl)) {
            // Any item with a thumbnail URL needs setImageLoader to have been called, because the
            // loader is used here without a check.
            this.imageLoader.displayImage(item.thumbUrl, viewHolder.thumb, this.displayOptions);
        } else {
            if(this.imageLoader != null) {
                // Cancelling stops a load still running for the row's previous item from
                // overwriting the default image.
                this.imageLoader.cancelDisplayTask(viewHolder.thumb);
            }
            viewHolder.thumb.setImageResource(AppResources.DrawableRes.news_thumb_default);
        }

        return convertView;
    }

    static class ScheduleListViewHolder {
        private ImageView thumb;
        private TextView title;
        private TextView location;
        private TextView time;
    }
}
