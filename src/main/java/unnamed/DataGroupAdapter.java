/*
 * Feeds an expandable list in which each group is a MeetingVideoSummary taken from the groups list
 * and each child is a VideoItem from that summary's videoList. Group rows show the meeting name,
 * city and start date, plus a label chosen by how many children the group has. Child rows show the
 * video title and a thumbnail fetched through the optional ImageLoader2, with
 * CompanyChildThumbCallback setting any bitmap that comes back later. setGroups only swaps the
 * reference and does not call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DataGroupAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements every accessor casts to MeetingVideoSummary, so any other element
	 * type throws ClassCastException. getGroupCount, getChildrenCount, getGroup and findChild
	 * treat null as no groups.
	 */
	private ArrayList groups;
	private Context context;
	/**
	 * Null until setImageLoader is called; while it is null, child thumbnails are cleared instead
	 * of loaded.
	 */
	private ImageLoader2 imageLoader;

	public DataGroupAdapter(Context context, ArrayList groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.groups = groups;
	}

	public void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	public void setImageLoader(ImageLoader2 loader) {
		imageLoader = loader;
	}

	/**
	 * Returns null when there are no groups or the group's videoList is null. An out-of-range
	 * position still throws from ArrayList.get.
	 */
	public VideoItem findChild(int groupPosition, int childPosition) {
		if (groups == null) {
			return null;
		}

		MeetingVideoSummary summary = (MeetingVideoSummary) groups.get(groupPosition);
		return summary.videoList == null ? null : (VideoItem) summary.videoList.get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return findChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row caches its thumb and title views in a ViewHolder tag, so a recycled row skips
		// the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.layout.schedule_meeting_data_list_item, parent, false);
			holder = new ViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(AppResources.id.iv_thumb);
			holder.title = (TextView) convertView.findViewById(AppResources.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// No null checks here: a child is only requested when getChildrenCount reported more than
		// zero for this group, and that needs both groups and videoList to be non-null.
		MeetingVideoSummary meetingVideoSummary = (MeetingVideoSummary) groups.get(groupPosition);
		VideoItem item = (VideoItem) meetingVideoSummary.videoList.get(childPosition);
		holder.title.setText(item.title);

		// Every branch sets the thumb, so a recycled row never keeps the previous video's bitmap.
		// A bitmap returned by loadImage shows at once. A null return clears the view, and the
		// callback sets the image if it later gets one.
		if (imageLoader != null && !TextUtils.isEmpty(item.thumb)) {
			ImageView iv = holder.thumb;
			Bitmap bmp = imageLoader.loadImage(iv, item.thumb, false, new CompanyChildThumbCallback(this));

			if (bmp != null) {
				iv.setImageBitmap(bmp);
			} else {
				iv.setImageBitmap(null);
			}
		} else {
			holder.thumb.setImageBitmap(null);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;

		if (groups != null) {
			MeetingVideoSummary meetingVideoSummary = (MeetingVideoSummary) groups.get(groupPosition);
			count = meetingVideoSummary.videoList == null ? 0 : meetingVideoSummary.videoList.size();
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups == null ? null : (MeetingVideoSummary) groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.layout.schedule_meeting_group_list_item, parent, false);
		}

		// Group rows keep no holder, so these four lookups run on every bind.
		TextView title = (TextView) convertView.findViewById(AppResources.id.tv_title);
		TextView location = (TextView) convertView.findViewById(AppResources.id.tv_meeting_location);
		TextView time = (TextView) convertView.findViewById(AppResources.id.tv_meeting_time);
		TextView more = (TextView) convertView.findViewById(AppResources.id.tv_more);

		// More than three children selects meeting_group_data_less, and three or fewer selects
		// meeting_group_data_more. For example, 4 videos gives the first string and 3 gives the
		// second.
		if (getChildrenCount(groupPosition) > 3) {
			more.setText(context.getResources().getString(AppResources.string.meeting_group_data_less));
		} else {
			more.setText(context.getResources().getString(AppResources.string.meeting_group_data_more));
		}

		MeetingVideoSummary meetingVideoSummary = (MeetingVideoSummary) groups.get(groupPosition);
		title.setText(meetingVideoSummary.name);
		location.setText(meetingVideoSummary.city);
		time.setText(meetingVideoSummary.startDate);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, and these shift whenever setGroups replaces the list.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		private ImageView thumb;
		private TextView title;
	}
}
