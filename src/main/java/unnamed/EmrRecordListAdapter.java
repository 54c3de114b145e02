/*
 * Adapts a list of Meeting objects to ListView rows showing each meeting's title, edit time and
 * thumbnail. Each row is inflated from emr_list_item, and its child views are stored in a
 * ViewHolder set as the row's tag. Thumbnails load through the shared Universal Image Loader
 * instance, using one set of display options built in the constructor. The adapter holds the
 * caller's list by reference, and setItems replaces it.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EmrRecordListAdapter extends BaseAdapter
{
    private Context context;

    private LayoutInflater inflater = null;

    /**
     * Raw list: getView casts each element to Meeting, so every element has to be a Meeting.
     */
    private ArrayList items;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public EmrRecordListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        // Built once and reused for every row, so all thumbnails share the same placeholder
        // drawable and the memory and disk caching settings.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.news_thumb_default)
                .showImageOnFail(AppResources.DrawableRes.news_thumb_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Only swaps the reference; the adapter does not call notifyDataSetChanged itself, so the
     * caller has to do that for the list to redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data has arrived.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than meetings when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建列表项视图
        if (true) {
            convertView = inflater.inflate(AppResources.Layout.emr_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.thumbView = (ImageView) convertView
                    .findViewById(AppResources.Id.iv_thumb);
            holder.titleView = (TextView) convertView
                    .findViewById(AppResources.Id.tv_title);
            holder.timeView = (TextView) convertView
                    .findViewById(AppResources.Id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Meeting meeting = (Meeting) items.get(position);
        // 标题
        holder.titleView.setText(meeting.title);
        // 编辑时间
        holder.timeView.setText(meeting.updatedAt);
        // 缩略图
        String thumb = meeting.thumb;
        // With an empty thumb URL no image request is made and the freshly inflated row keeps
        // whatever image its layout defines.
        if (!TextUtils.isEmpty(thumb)) {
            imageLoader.displayImage(thumb, holder.thumbView, displayOptions);
        }

        return convertView;
    }

    /**
     * Keeps a row's child views so they are found once per inflated row and can be read back from
     * the tag.
     */
    static class ViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        private TextView timeView;
    }
}
