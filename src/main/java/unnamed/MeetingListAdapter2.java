/*
 * Binds a flat list of MeetingInfo entries to rows showing the name, formatted date, city, a
 * thumbnail and a "new" flag. The flag compares a company meeting's last update time with a time
 * stored in AppPrefs.userConfig. Thumbnails come from the optional ImageLoader2, with
 * MeetingThumbCallback setting a bitmap that arrives later. setItems only replaces the reference
 * and does not notify the list view.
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

public class MeetingListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each row casts its element to MeetingInfo, and null means zero rows. getItem and getItemId
	 * do not read this list.
	 */
	private ArrayList items;
	private Context context;
	private ImageLoader2 imageLoader;
	/**
	 * Set to true and never changed in this class, so a row without a holder tag is always
	 * inflated fresh.
	 */
	private boolean shouldInflate = true;

	public MeetingListAdapter2(Context context, ArrayList array) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = array;
	}

	public void setImageLoader(ImageLoader2 loader) {
		imageLoader = loader;
	}

	public void setItems(ArrayList array) {
		items = array;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
		ViewHolder holder = null;

		// A convertView is reused only when its tag is a ViewHolder. A view with no tag goes down
		// the inflate path and is replaced.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder == null) {
			if (shouldInflate) {
				convertView = inflater.inflate(AppResources.layout.schedule_meeting_list_item, parent, false);
			}

			holder = new ViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(AppResources.id.iv_thumb);
			holder.flagNew = (ImageView) convertView.findViewById(AppResources.id.iv_flag_new);
			holder.name = (TextView) convertView.findViewById(AppResources.id.tv_meeting_name);
			holder.time = (TextView) convertView.findViewById(AppResources.id.tv_meeting_time);
			holder.location = (TextView) convertView.findViewById(AppResources.id.tv_meeting_location);
			convertView.setTag(holder);
		}

		MeetingInfo meetingInfo = (MeetingInfo) items.get(position);
		// The flag is hidden first so that a recycled row which showed it does not keep it for a
		// meeting that no longer qualifies.
		holder.flagNew.setVisibility(View.GONE);

		// Company meetings updated since the user last looked get the "new" flag
		if (meetingInfo.getSortOrder() == 2) {
			// With the default of 0, a user who has never viewed the list sees every company
			// meeting that has a positive update time flagged. For example, a stored 1200 and an
			// update time of 1500 shows the flag, while an update time of 1200 does not.
			int lastViewCompanyTime = AppPrefs.userConfig.getInt("user_last_time_view_meeting_company", 0);
			if (meetingInfo.getLastUpdateTime() > lastViewCompanyTime) {
				holder.flagNew.setVisibility(View.VISIBLE);
			}
		}

		holder.name.setText(meetingInfo.getMeetingName());
		// meeting_date receives two arguments, getTime() followed by the pattern text, and the
		// resource decides how they appear.
		holder.time.setText(String.format(context.getResources().getString(AppResources.string.meeting_date), meetingInfo.getTime(), "yyyy-MM-dd"));
		holder.location.setText(String.format(context.getResources().getString(AppResources.string.meeting_location), meetingInfo.getCity()));

		// With no loader or an empty thumb URL, the row shows the default thumbnail.
		if (imageLoader != null && !TextUtils.isEmpty(meetingInfo.getThumb())) {
			ImageView iv = holder.thumb;
			Bitmap bmp = imageLoader.loadImage(iv, meetingInfo.getThumb(), false, new MeetingThumbCallback(this));

			if (bmp != null) {
				iv.setImageBitmap(bmp);
			} else {
				// When loadImage returns null, the default drawable shows until the callback sets
				// the loaded bitmap.
				iv.setImageResource(AppResources.drawable.news_thumb_default);
			}
		} else {
			holder.thumb.setImageResource(AppResources.drawable.news_thumb_default);
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView thumb;
		private ImageView flagNew;
		private TextView name;
		private TextView time;
		private TextView location;
	}
}
