/*
 * List adapter that shows saved help records, one FullSearchHelp per row with its title and date.
 * Rows are recycled through a view holder kept in the row's tag, and a null record list shows as
 * an empty list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HelpRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List records;

	public HelpRecordAdapter(Context context, List records) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.records = records;
	}

	public int getCount() {
		if (records == null) {
			return 0;
		}
		return records.size();
	}

	public Object getItem(int position) {
		// Throws on a null list or a position outside 0 to getCount minus 1.
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class HelpRecordViewHolder {
		private TextView scanDateView;
		private TextView titleView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HelpRecordViewHolder viewHolder = null;
		// A fresh row is inflated without a parent, and its holder only becomes the tag further
		// down.
		if (convertView == null) {
			viewHolder = new HelpRecordViewHolder();
			convertView = inflater
					.inflate(
							AppResources.Layout.tool_pubmed_lv_item_help,
							null);
			viewHolder.titleView = ((TextView) convertView
					.findViewById(  
							AppResources.Id.tool_pubmed_help_tv_title));
			viewHolder.scanDateView = ((TextView) convertView
					.findViewById(
							AppResources.Id.tool_pubmed_help_tv_scandate));
		} else {
			// A recycled row carries the holder attached on its first bind.
			viewHolder = (HelpRecordViewHolder) convertView.getTag();
		}
		// With a null list getCount is 0, so rows are normally only requested for a non-null list;
		// if not, the row is returned unbound and untagged.
		if (records != null) {
			viewHolder.titleView.setText(((FullSearchHelp) records
					.get(position)).getTitle());
			viewHolder.scanDateView.setText(((FullSearchHelp) records
					.get(position)).getDate());
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

}
