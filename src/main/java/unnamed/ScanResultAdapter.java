package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter with an optional "load more" footer as the last row.
 */
public class ScanResultAdapter extends BaseAdapter {

	//====field====//
	Context context;
	private LayoutInflater inflater;
	
	private ArrayList items;
	private boolean showFooter;
	
	//===constructor====//
	public ScanResultAdapter(final Context context,final ArrayList items){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	//===override===//
	@Override
	public int getCount() {
		if( items == null) return 0;
		// The footer adds one row; e.g. 5 items with a footer give 6 rows, and position 5 is the
		// footer.
		return showFooter ? items.size() + 1 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		int index = (int)getItemId(position);
		// Out-of-range ids, including the footer's -2, map to null.
		return (index >= 0) && (index < items.size()) ? items.get(index) : null;
	}
	
	@Override
	public long getItemId(int position) {
		if (showFooter && (position == getCount() - 1)){
			// -2 marks the footer row.
			return -2;
		}
		return position;
	}
	
	public void setShowFooter(boolean showFooter){
		// Neither this nor setItems calls notifyDataSetChanged; the caller must.
		this.showFooter = showFooter;
	}
	
	public boolean isShowFooter(){
		return this.showFooter;
	}
	
	//设置数据源
	public void setItems(ArrayList items){
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(showFooter && position == getCount() - 1){
			LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.horizon_list_footer, null);
			((TextView)footerView.findViewById(R.id.tv_load_more)).setText(R.string.load_more);
			return footerView;
		}
		if(convertView == null || convertView.findViewById(R.id.tv_scan_result) == null){
			convertView = inflater.inflate(R.layout.account_capture_result_list_item, parent, false);
		}
		Object rowItem = getItem(position);
		// A null or non-ListItemInfo item is returned without binding.
		if ((rowItem == null) || !(rowItem instanceof ListItemInfo)) {
			return convertView;
		}
		ListItemInfo item = (ListItemInfo) rowItem;
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_scan_result);
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_scan_time);
		TextView deleteBtn = (TextView) convertView.findViewById(R.id.tv_submit);
		titleView.setText(item.title);
		timeView.setText(item.url);
		// A new delete listener on every bind keeps a recycled row tied to its current item.
		deleteBtn.setOnClickListener(new DeleteDownloadClickListener(this, item));
		return convertView;
	}
	
}
