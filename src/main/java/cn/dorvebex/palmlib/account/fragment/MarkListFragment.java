/*
 * Shows one page of saved marks of a single data type, read from the local cache database, in a
 * list whose rows can be opened or deleted. onCreateView reads the type from the arguments set by
 * newInstance and loads up to 50 records. It wraps them in MarkListAdapter and sets up the
 * activity's header button. The adapter holds the same dataList object as the fragment, so a
 * removal in deleteMark appears once notifyDataSetChanged runs. Click, long-click and delete
 * listeners are separate classes that receive the fragment or the adapter, and they reach private
 * state through the public static accessors.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.MarkDeleteDialogListener;
import unnamed.MarkItemClickListener;
import unnamed.MarkItemDeleteListener;
import unnamed.MarkItemLongClickListener;
import unnamed.ProgressRecord;

/**
 * 收藏记录的列表界面
 * 
 */
public class MarkListFragment extends BaseFragment {
	/**
	 * Zero-based page index; loadMarks reads from row page * 50, so page 2 starts at row 100.
	 */
	private int page = 0;
	private CacheDbHelper dbHelper;
	private MarkListAdapter adapter;
	/**
	 * Mark category taken from the "data_type" argument; it picks the rows in loadMarks and the
	 * detail screen in openDetail.
	 */
	private int dataType;
	/**
	 * The same list object the adapter displays, so removing from it here changes the adapter's
	 * rows.
	 */
	private ArrayList dataList;
	private LinearLayout container;
	private ListView listView;
	/**
	 * Edit/done button found in the host activity's header, not in this fragment's layout; it is
	 * hidden while the list is empty.
	 */
	private Button headerRightButton;
	private Context context;
	private AlertDialog dialog;

	// 供事件监听器类调用的静态访问方法
	public static int setPage(MarkListFragment fragment, int page) {
		fragment.page = page;
		return page;
	}

	public static LinearLayout setContainer(MarkListFragment fragment, LinearLayout container) {
		fragment.container = container;
		return container;
	}

	public static MarkListAdapter getAdapter(MarkListFragment fragment) {
		return fragment.adapter;
	}

	public static void openDetail(MarkListFragment fragment, ProgressRecord item) {
		fragment.openDetail(item);
	}

	public static void showToast(MarkListFragment fragment, String msg) {
		fragment.showToast(msg);
	}

	public static LinearLayout getContainer(MarkListFragment fragment) {
		return fragment.container;
	}

	public static void showItemMenu(MarkListFragment fragment, ProgressRecord item) {
		fragment.showItemMenu(item);
	}

	public static void showMessage(MarkListFragment fragment, String msg) {
		fragment.showToast(msg);
	}

	public static int getPage(MarkListFragment fragment) {
		return fragment.page;
	}

	public static int deleteMark(MarkListFragment fragment, ProgressRecord item) {
		return fragment.deleteMark(item);
	}

	public static void showTip(MarkListFragment fragment, String msg) {
		fragment.showToast(msg);
	}

	public static ArrayList loadMarks(MarkListFragment fragment) {
		return fragment.loadMarks();
	}

	public static ArrayList getDataList(MarkListFragment fragment) {
		return fragment.dataList;
	}

	/**
	 * Stores the type under "data_type", which onCreateView reads back through getArguments, so
	 * this fragment must be created with these arguments.
	 */
	public static MarkListFragment newInstance(int dataType) {
		MarkListFragment instance = new MarkListFragment();
		Bundle args = new Bundle();
		args.putInt("data_type", dataType);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.Layout.account_mark_list_fragment, container,
				false);
		this.context = getActivity();
		this.dataType = getArguments().getInt("data_type");
		// If the database helper cannot be created, the message is logged and shown, and the bare
		// layout is returned with no list, adapter or listeners set.
		try {
			this.dbHelper = DbFactory.getDbHelper(this.context);
		} catch (Exception e) {
			Log.e("MarkListFragment", String.valueOf(e.getMessage()));
			this.showToast(e.getMessage());
			return v;
		}

		initListView(v);
		setListeners();

		// A failed query also returns early, before any adapter is built.
		try {
			this.dataList = this.loadMarks();
		} catch (Exception e) {
			this.showToast(e.getMessage());
			return v;
		}
		// The adapter keeps the dataList reference itself, not a copy.
		this.adapter = new MarkListAdapter(this.context, this.dataList);
		this.listView.setAdapter(adapter);
		// 判断是否需要显示底部的“加载更多”按钮
		if (this.dataList == null || this.dataList.size() != 50) {
			// A short page (say 37 rows) or a null result ends the list without a footer; exactly
			// 50 rows suggests more exist, so the else branch adds a load-more row.
			this.adapter.setHasFooter(false);
		} else {
			this.adapter.setHasFooter(true);
		}

		headerRightButton = (Button) this.getActivity().findViewById(
				AppResources.Id.btn_header_right);
		// With no marks the edit button is hidden; otherwise it starts in view mode, labelled
		// edit.
		if (dataList == null || dataList.size() == 0) {
			headerRightButton.setVisibility(View.INVISIBLE);			
		} else {
			headerRightButton.setVisibility(View.VISIBLE);			
			adapter.setEditMode(false);			
			headerRightButton.setText(AppResources.string.edit);
		}
		return v;
	}

	/**
	 * Flips the adapter between view and edit mode and relabels the header button to match. It
	 * then redraws the rows so each one shows its delete button or its arrow. It relies on
	 * onCreateView having built the adapter and found the header button.
	 */
	public void toggleEditMode() {
		if (!adapter.isEditMode()) {
			adapter.setEditMode(true);
			headerRightButton.setText(AppResources.string.done);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setEditMode(false);
			headerRightButton.setText(AppResources.string.edit);
			adapter.notifyDataSetChanged();
		}
	}

	private void initListView(View v) {
		listView = (ListView) v.findViewById(AppResources.Id.lv_data_list);
	}

	private void setListeners() {
		// Both listeners are given this fragment and reach its state through the static accessors
		// above.
		listView.setOnItemClickListener(new MarkItemClickListener(this));// 给ListView设置一个监听器
		listView.setOnItemLongClickListener(new MarkItemLongClickListener(this));
	}

	/**
	 * Reads one page of up to 50 marks of dataType, starting at offset page * 50.
	 */
	private ArrayList loadMarks() {
		return this.dbHelper.queryMarks(this.dataType, null, null,
				page * 50, 50);
	}

	/**
	 * Builds a detail intent from the record's fields according to dataType. Types 1 and 3 open
	 * the news screen, 2 and 13 the guideline screen, 4 and 14 the literature screen, and 12 the
	 * broadcast screen. Any other type leaves intent null, so nothing is started.
	 */
	private void openDetail(ProgressRecord item) {
		Intent intent = null;
		Bundle bundle = new Bundle();
		if (dataType == 1) {// 新闻
			bundle.putLong("contentid", item.getLevel());
			bundle.putInt("data_type", this.dataType);
			intent = new Intent(context, NewsDetailActivity.class);
		} else if (dataType == 2
				|| dataType == 13) {// 指南
			bundle.putLong("guideline_id", item.getLevel());
			// Guideline screens take three values from the record: getLevel as the id, getEndTime
			// as the sub id, and getStartTime narrowed to int as the sub type.
			bundle.putLong("guideline_sub_id", item.getEndTime());
			bundle.putInt("sub_type", (int) item.getStartTime());
			intent = new Intent(context, GuidelineDetailActivity.class);
		} else if (dataType == 3) {
			bundle.putLong("contentid", item.getLevel());
			bundle.putInt("data_type", this.dataType);
			intent = new Intent(context, NewsDetailActivity.class);
		} else if (dataType == 4
				|| dataType == 14) {// 文献
			bundle.putLong("literature_id", item.getLevel());
			intent = new Intent(context, LiteratureDetailActivity.class);
		} else if (dataType == 12) {// 微播
			bundle.putLong("newsid", item.getLevel());
			bundle.putInt("data_type", this.dataType);
			intent = new Intent(context, BroadcastNewsDetailActivity.class);
		}
		if (intent != null) {
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Shows a dialog with two entries, open and delete, for the record. The choice goes to
	 * MarkDeleteDialogListener, which is given this fragment and the record. Touching outside the
	 * dialog dismisses it.
	 */
	private void showItemMenu(ProgressRecord item) {
		MarkDeleteDialogListener listener = new MarkDeleteDialogListener(this, item);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("我的收藏");
		builder.setItems(new String[] { "打开", "删除" }, listener);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Deletes the database row keyed by item.getType() and returns the count of affected rows.
	 * Only a positive count removes the item from dataList and redraws the list. When no marks are
	 * left, the edit button is hidden.
	 */
	private int deleteMark(ProgressRecord item) {
		int ret = this.dbHelper.deleteMark(item.getType());
		if (ret > 0) {
			this.dataList.remove(item);
			this.showToast("删除成功");
			this.adapter.notifyDataSetChanged();
			if (this.dataList.size() == 0) {
				headerRightButton.setVisibility(View.INVISIBLE);				
			}
		} else {
			this.showToast("删除失败");
		}
		return ret;
	}

	/**
	 * 收藏记录列表的适配器
	 * 
	 */
	public class MarkListAdapter extends BaseAdapter {

		private Context context;// 上下文对象
		private LayoutInflater inflater;// 布局对象
		private ArrayList items;
		/**
		 * When true, one load-more row follows the data rows, at position getCount() - 1.
		 */
		private boolean hasFooter;
		/**
		 * Chooses between the delete button and the arrow in each data row; it is changed only
		 * through setEditMode.
		 */
		private boolean editMode;
		/**
		 * Public handle on the enclosing fragment for code that holds only the adapter.
		 */
		public final MarkListFragment fragment = MarkListFragment.this;

		public boolean isEditMode() {
			return editMode;
		}

		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
		}

		/**
		 * 构造函数，需要两个参数
		 * 
		 * @param context 当前上下文对象
		 * @param items 收藏记录列表
		 */
		public MarkListAdapter(Context context, ArrayList items) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.items = items;
		}

		@Override
		public int getCount() {
			// Counts the data rows plus one footer row. A null list gives 0 even when hasFooter is
			// set; 50 items with a footer give 51.
			int count = 0;
			if (this.items != null) {
				count = this.items.size();
				if (hasFooter) {
					count++;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Maps the position to an index through getItemId. The footer position maps to -2,
			// which fails the range check, so the footer row yields null.
			int id = (int) getItemId(position);
			return id >= 0 && id < this.items.size() ? this.items.get(id)
					: null;
		}

		@Override
		public long getItemId(int position) {
			// The last position is reported as -2 when a footer is present; every other position
			// is its own id.
			return hasFooter && position == getCount() - 1 ? -2 : position;
		}

		public void setHasFooter(boolean b) {
			hasFooter = b;
		}

		public boolean hasFooter() {
			return hasFooter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The footer is inflated fresh each time and never reuses convertView.
			if (hasFooter && position == getCount() - 1) {// 最后一个并且设置了显示底部
				LinearLayout loadMoreLayout = (LinearLayout) inflater.inflate(
						AppResources.Layout.horizon_list_footer,
						parent, false);
				TextView loadMore = (TextView) loadMoreLayout
						.findViewById(AppResources.Id.tv_load_more);
				loadMore.setText(AppResources.string.load_more);
				return loadMoreLayout;
			} else {
				// A recycled view that lacks tv_title, such as one from another layout, cannot
				// hold a data row, so a new item view is inflated.
				if (convertView == null || convertView.findViewById(AppResources.Id.tv_title) == null) {
					convertView = inflater.inflate(
							AppResources.Layout.account_mark_list_item,
							parent, false);
				}
				Object item = getItem(position);
				// Rows are bound only for ProgressRecord items. Otherwise a recycled view keeps
				// whatever it showed before.
				if (item != null && (item instanceof ProgressRecord)) {
					ProgressRecord data = (ProgressRecord) item;
					// 获得相应的显示内容
					final TextView title = (TextView) convertView
							.findViewById(AppResources.Id.tv_title);
					final ImageView iv_arrow = (ImageView) convertView
							.findViewById(AppResources.Id.iv_arrow);
					final Button btn_del = (Button) convertView
							.findViewById(AppResources.Id.btn_del);
					title.setText(data.getUrl());
					if(editMode) {
						btn_del.setVisibility(View.VISIBLE);//显示删除按钮
						iv_arrow.setVisibility(View.GONE);//隐藏箭头
					} else {
						iv_arrow.setVisibility(View.VISIBLE);//显示箭头
						btn_del.setVisibility(View.GONE);//隐藏删除按钮
					}
					// A new delete listener is set on every bind, so a recycled row always deletes
					// the record it currently shows.
					btn_del.setOnClickListener(new MarkItemDeleteListener(this, data));
				}
			}
			return convertView;
		}

	}
}
