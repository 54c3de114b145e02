/*
 * Binds a flat list of VideoItem objects to rows with a title and a thumbnail, using the same row
 * layout as the expandable adapters' child rows. getItem returns the raw element and getView casts
 * it. Thumbnails go through the optional ImageLoader2, and DataThumbCallback applies bitmaps that
 * arrive late. Ids equal positions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScheduleDataListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;
	private ImageLoader2 imageLoader;

	public ScheduleDataListAdapter(Context context, ArrayList array) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = array;
	}

	public void setItems(ArrayList array) {
		this.items = array;
	}

	public void setImageLoader(ImageLoader2 loader) {
		imageLoader = loader;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when items is null, but getCount then reports 0, so no row asks for a
		// position.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(AppResources.layout.schedule_meeting_data_list_item, parent, false);
			holder = new ViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(AppResources.id.iv_thumb);
			holder.title = (TextView) convertView.findViewById(AppResources.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Throws ClassCastException if the list holds anything other than VideoItem.
		VideoItem item = (VideoItem) getItem(position);
		holder.title.setText(item.title);

		// With no loader or an empty thumb, the recycled row's old image is cleared.
		if (imageLoader != null && !TextUtils.isEmpty(item.thumb)) {
			ImageView iv = holder.thumb;
			// Passes false as the third argument, where ScheduleDataSyncAdapter passes true;
			// otherwise the two adapters bind rows the same way.
			Bitmap bmp = imageLoader.loadImage(iv, item.thumb, false, new DataThumbCallback(this));

			if (bmp != null) {
				iv.setImageBitmap(bmp);
			} else {
				// Clearing on a null return stops a recycled row from showing the previous item's
				// thumbnail until the callback fires.
				iv.setImageBitmap(null);
			}
		} else {
			holder.thumb.setImageBitmap(null);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView thumb;
		TextView title;
	}
}
