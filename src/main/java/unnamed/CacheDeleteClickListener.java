package unnamed;

import android.view.View;
import android.widget.Toast;

class CacheDeleteClickListener implements android.view.View.OnClickListener {

	final CacheListAdapter adapter;
	final LiteratureInfo item;
	
	CacheDeleteClickListener(final CacheListAdapter adapter, final LiteratureInfo item){
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
		// The entry is removed and the list refreshed only if the database reports at least one
		// row deleted.
		if(adapter.deleteItem(item) > 0){
			adapter.items.remove(item);
			adapter.notifyDataSetChanged();
			Toast t = Toast.makeText(adapter.context,"删除成功", Toast.LENGTH_SHORT);
			t.show();
		}else{
			Toast t = Toast.makeText(adapter.context,"删除失败", Toast.LENGTH_SHORT);
			t.show();
		}
	}
	
}
