/*
 * Supplies rows for a list of downloaded literature items, held in an untyped ArrayList that is
 * cast to LiteratureInfo. Each row is inflated once and its views are cached in a ViewHolder tag.
 * The row is then filled from the item at its position: a flag image chosen by status and level,
 * and a delete button shown only in edit mode. That button's listener calls back into deleteItem,
 * which removes the record by id through the CacheDbHelper.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	Context context;
	/**
	 * DownloadItemDeleteListener reads this list directly and removes entries from it after a
	 * delete. setItems swaps in a new list but does not redraw.
	 */
	ArrayList items;
	private CacheDbHelper dao;
	/**
	 * getView reads this flag on every bind, so callers must redraw after changing it.
	 */
	private boolean editMode;

	public DownloadListAdapter(Context context, CacheDbHelper dao,
			ArrayList items) {
		this.context = context;
		this.dao = dao;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before items are set.
		return (items == null ? 0 : items.size());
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
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view without a ViewHolder tag is treated like no view and is inflated again.
		ViewHolder holder = view != null ? (ViewHolder) view.getTag() : null;
		if (holder == null) {
			view = inflater.inflate(AppResources.Layout.account_download_list_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) view.findViewById(AppResources.Id.tv_title);
			holder.authorView = (TextView) view.findViewById(AppResources.Id.tv_author);
			holder.flagView = (ImageView) view.findViewById(AppResources.Id.iv_guideline_type);
			holder.deleteButton = (Button) view.findViewById(AppResources.Id.btn_del);
			view.setTag(holder);
		}

		// The list is cast to LiteratureInfo by position. A null entry leaves the row with the
		// values from its last use.
		LiteratureInfo item = (LiteratureInfo) items.get(position);
		if (item != null) {
			holder.titleView.setText(item.getAuthor());
			holder.authorView.setText(item.getSource());
			// Status 2 picks one of three flags by level: 2, 3, or anything else. Status 6 has its
			// own flag. Any other status makes the flag invisible, though it keeps its space.
			if (item.getStatus() == 2) {
				if (item.getLevel() == 2) {
					holder.flagView.setImageResource(AppResources.drawable.horizon_guideline_flag_inter);
				} else if (item.getLevel() == 3) {
					holder.flagView.setImageResource(AppResources.drawable.horizon_guideline_flag_trans);
				} else {
					holder.flagView.setImageResource(AppResources.drawable.horizon_guideline_flag_guide);
				}
			} else if (item.getStatus() == 6) {
				holder.flagView.setImageResource(AppResources.drawable.account_download_flag_data);
			} else {
				holder.flagView.setVisibility(View.INVISIBLE);
			}
			// This block runs after the status branch, so edit mode decides the final flag
			// visibility: hidden in edit mode, otherwise shown only for a status that has a flag.
			if (editMode) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.flagView.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
				holder.flagView.setVisibility(item.getStatus() == 2 || item.getStatus() == 6
						? View.VISIBLE : View.INVISIBLE);
			}
			// A new listener is bound on every bind, so the button deletes whichever item is
			// currently in this row.
			holder.deleteButton.setOnClickListener(new DownloadItemDeleteListener(this,item));
		}

		return view;
	}

	static class ViewHolder {
		private TextView titleView;
		private TextView authorView;
		private ImageView flagView;
		private Button deleteButton;
	}

	int deleteItem(LiteratureInfo item) {
		return dao.deleteOfflineData(item.getId());
	}
}
