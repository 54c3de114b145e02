package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

//扩展缓存的适配器
public class CacheListAdapter extends BaseAdapter {
	
	//====field====//
	//视图
	Context context;
	private LayoutInflater inflater;//载入布局资源
	//数据
	private CacheDbHelper cacheManager;
	/**
	 * Elements must be LiteratureInfo, because getView casts them; delete listeners remove from
	 * this same list.
	 */
	ArrayList items;
	
	//====constructor====//
	public CacheListAdapter(final Context context, final CacheDbHelper cacheManager,
			ArrayList items){
		this.context = context;
		this.cacheManager = cacheManager;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	//可以理解为取得缓存的数量
	public int getCount() {
		// A null list shows as empty.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// getItem and getItemId return no data, so callers must read items directly.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	//呈现的view样式
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LiteratureInfo item = (LiteratureInfo)items.get(position);
		// A recycled view without a holder tag is inflated again rather than reused.
		ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : null;
		if ((holder == null)) {
			convertView = inflater.inflate(R.layout.account_cache_list_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.broadcastButton = (ImageButton) convertView.findViewById(R.id.btn_broadcast_offline);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title view shows item.author; listeners are rebuilt on every bind, so a recycled row
		// acts on its current item.
		holder.titleView.setText( item.author);
		//播放
		holder.broadcastButton.setOnClickListener(new CacheAudioClickListener(this, item));
		//删除
		holder.deleteButton.setOnClickListener(new CacheDeleteClickListener(this, item));
		return convertView ;
	}
	
	/**
	 * Returns the count from deleteOfflineData; a value above 0 means the row was deleted.
	 */
	final int deleteItem(final LiteratureInfo item){
		return cacheManager.deleteOfflineData(item.getId());
	}
	
	//可以理解为控件holder
	static class ViewHolder {
		private TextView titleView;
		private ImageButton broadcastButton;
		private ImageButton deleteButton;
	}
}
