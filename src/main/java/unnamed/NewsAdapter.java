package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of one broadcast's news list (the broadcast's relatedNews): thumb, title and date.
 */
public class NewsAdapter extends BaseAdapter {
    private Context context;
    private BroadcastItem broadcast;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public NewsAdapter(Context context, BroadcastItem broadcast) {
        this.context = context;
        this.broadcast = broadcast;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private ArrayList news() {
        return broadcast == null ? null : broadcast.relatedNews;
    }

    @Override
    public int getCount() {
        return news() == null ? 0 : news().size();
    }

    @Override
    public Object getItem(int position) {
        return news().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.broadcast_news_list_item, parent, false);
        }
        NewsItem2 item = (NewsItem2) news().get(position);
        ImageView thumb = (ImageView) convertView.findViewById(AppResources.Id.iv_thumb);
        TextView title = (TextView) convertView.findViewById(AppResources.Id.tv_title);
        TextView time = (TextView) convertView.findViewById(AppResources.Id.tv_time);
        title.setText(item.title);
        time.setText(item.updatedAt);
        if (imageLoader != null && !TextUtils.isEmpty(item.thumb)) {
            imageLoader.displayImage(item.thumb, thumb);
        } else {
            if (imageLoader != null) {
                imageLoader.cancelDisplayTask(thumb);
            }
            thumb.setImageDrawable(null);
        }
        return convertView;
    }
}
