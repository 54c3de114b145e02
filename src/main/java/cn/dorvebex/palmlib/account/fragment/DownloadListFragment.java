/*
 * Lists downloaded items of one data type from the offline cache database, 50 rows per page, and
 * lets the user open or delete them. onCreateView loads the first page into a DownloadListAdapter
 * and adds a load-more footer when the page is full. It also sets up the host activity's right
 * header button as an edit toggle. Separate listener classes handle paging, taps and deletion,
 * reading and writing pageIndex, downloadList, the footer views and the adapter through the public
 * static accessors, so this state is shared. removeItem keeps the database and the in-memory list
 * in step.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;

import com.artifex.mupdfdemo.MedlivePDFActivity;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.DownloadDeleteDialogListener;
import unnamed.DownloadItemClickListener;
import unnamed.DownloadItemLongClickListener;
import unnamed.DownloadListAdapter;
import unnamed.DownloadLoadMoreListener;
import unnamed.DownloadUrls;
import unnamed.LiteratureInfo;

/**
 * 
 * <p>
 * Description: 用户下载列表
 * </p>
 */
public class DownloadListFragment extends BaseFragment {
	private Context context;
	private ListView listView;
	private LinearLayout footerView;
	private LinearLayout loadingLayout;
	private TextView loadMoreText;
	private DownloadListAdapter adapter;
	private AlertDialog actionDialog;
	private ArrayList downloadList;
	private CacheDbHelper downloadDb;
	private int dataType;
	private Button editButton;
	private int pageIndex = 0;
	/**
	 * With this starting value bindListeners attaches the item-click listener; nothing in this
	 * class changes it.
	 */
	private int listMode = 2;

	// accessors used by the list listeners
	public static int setPageIndex(DownloadListFragment fragment, int pageIndex) {
		// Returns the stored value so a listener can assign and use it in one expression.
		fragment.pageIndex = pageIndex;
		return pageIndex;
	}

	public static LinearLayout getFooterView(DownloadListFragment fragment) {
		return fragment.footerView;
	}

	public static ArrayList setDownloadList(DownloadListFragment fragment,
			ArrayList downloadList) {
		fragment.downloadList = downloadList;
		return downloadList;
	}

	public static void callOpenItem(DownloadListFragment fragment,
			LiteratureInfo item) {
		fragment.openItem(item);
	}

	public static void showMessage(DownloadListFragment fragment, String message) {
		fragment.showToast(message);
	}

	public static ArrayList getDownloadList(DownloadListFragment fragment) {
		return fragment.downloadList;
	}

	public static void callShowActionDialog(DownloadListFragment fragment,
			LiteratureInfo attachment) {
		fragment.showActionDialog(attachment);
	}

	public static void showNotice(DownloadListFragment fragment, String message) {
		fragment.showToast(message);
	}

	public static int callRemoveItem(DownloadListFragment fragment,
			LiteratureInfo info) {
		return fragment.removeItem(info);
	}

	public static TextView getLoadMoreText(DownloadListFragment fragment) {
		return fragment.loadMoreText;
	}

	public static void showAlert(DownloadListFragment fragment, String message) {
		fragment.showToast(message);
	}

	public static LinearLayout getLoadingLayout(DownloadListFragment fragment) {
		return fragment.loadingLayout;
	}

	public static ArrayList callLoadDownloadList(DownloadListFragment fragment) {
		return fragment.loadDownloadList();
	}

	public static ListView getDataListView(DownloadListFragment fragment) {
		return fragment.listView;
	}

	public static int getPageIndex(DownloadListFragment fragment) {
		return fragment.pageIndex;
	}

	public static DownloadListAdapter getAdapter(DownloadListFragment fragment) {
		return fragment.adapter;
	}

	public static int getListMode(DownloadListFragment fragment) {
		return fragment.listMode;
	}

	/**
	 * Creates a new instance for the given data type.
	 */
	public static DownloadListFragment newInstance(int dataType) {
		// The data type travels in the arguments under data_type, which onCreateView reads back; a
		// fragment built without this method has no arguments to read.
		DownloadListFragment fragment = new DownloadListFragment();
		Bundle args = new Bundle();
		args.putInt("data_type", dataType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				AppResources.LayoutIds.account_download_list_fragment, container, false);
		this.context = getActivity();
		dataType = getArguments().getInt("data_type");
		try {
			// On failure the bare layout is returned: listView, footer and adapter stay null, and
			// no listener is bound.
			downloadDb = DbFactory.getDbHelper(context);
		} catch (Exception e) {
			Log.e("downloadListFragment", String.valueOf(e.getMessage()));
			this.showToast(e.getMessage());
			return view;
		}
		listView = (ListView) view.findViewById(AppResources.ViewIds.lv_data_list);
		// Passing listView as parent only supplies layout parameters; attachToRoot is false, so
		// the footer is attached later, if at all.
		footerView = (LinearLayout) inflater.inflate(
				AppResources.LayoutIds.horizon_list_footer, listView, false);
		loadingLayout = (LinearLayout) footerView
				.findViewById(AppResources.ViewIds.layout_loading_more);
		loadMoreText = (TextView) footerView
				.findViewById(AppResources.ViewIds.tv_load_more);
		bindListeners();
		try {
			downloadList = this.loadDownloadList();
		} catch (Exception e) {
			this.showToast(e.getMessage());
			return view;
		}
		adapter = new DownloadListAdapter(this.context, downloadDb,
				downloadList);
		listView.setAdapter(adapter);
		// 添加footer
		if (downloadList != null
				&& downloadList.size() == 50) {
			// Added only when the first page is full, as a hint that more rows exist: 50 rows add
			// the footer and 37 do not. A type with exactly 50 rows still gets the footer.
			listView.addFooterView(footerView);
		}
		// The edit button lives in the host activity's header, not in this fragment's layout, so
		// it is found through getActivity; it is hidden when there is nothing to edit.
		editButton = (Button) getActivity().findViewById(
				AppResources.ViewIds.btn_header_right);
		if (downloadList == null || downloadList.size() == 0) {
			editButton.setVisibility(View.INVISIBLE);
		} else {
			editButton.setVisibility(View.VISIBLE);
			adapter.setEditMode(false);
			editButton
					.setText(AppResources.string.edit);
		}
		return view;
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		if (listMode == 2) {
			listView.setOnItemClickListener(new DownloadItemClickListener(this));
		}
		listView.setOnItemLongClickListener(new DownloadItemLongClickListener(
				this));
		footerView.setOnClickListener(new DownloadLoadMoreListener(this));
	}

	/**
	 * 查询下载列表，每页50条
	 */
	private ArrayList loadDownloadList() {
		// With pageIndex 2, for example, this reads offset 100 with limit 50, so rows 100 to 149.
		return downloadDb.queryOfflineData(dataType, null, null,
				pageIndex * 50, 50);
	}

	/**
	 * 切换编辑状态
	 */
	public void toggleEditMode() {
		// Flips the adapter between edit and normal mode, sets the header label to match and
		// redraws the rows; it relies on onCreateView having set adapter and editButton.
		if (!adapter.isEditMode()) {
			adapter.setEditMode(true);
			editButton.setText(AppResources.string.done);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setEditMode(false);
			editButton
					.setText(AppResources.string.edit);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示操作弹出框
	 * 
	 * @param attachment
	 */
	private void showActionDialog(LiteratureInfo attachment) {
		DownloadDeleteDialogListener l = new DownloadDeleteDialogListener(this,
				attachment);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("我的指南");
		// DownloadDeleteDialogListener receives the tapped index, 0 for open and 1 for delete,
		// together with the attachment it was built with.
		builder.setItems(new String[] { "打开", "删除" }, l);
		actionDialog = builder.create();
		actionDialog.setCanceledOnTouchOutside(true);
		actionDialog.show();
	}

	/**
	 * 打开一个文件
	 * 
	 * @param item
	 */
	private void openItem(LiteratureInfo item) {

		// The file name is read from getDoi; an empty value stops with a file-missing toast.
		String fileName = item.getDoi();
		if (TextUtils.isEmpty(fileName)) {
			this.showToast("文件不存在");
			return;
		}
		// Lowercased before the check so a name such as REPORT.PDF also opens in the built-in PDF
		// viewer.
		if (fileName.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
			// use built-in PDF reader
			Bundle bundle = new Bundle();
			bundle.putString("file_name", fileName);
			bundle.putString("file_web_name", item.getAuthor());

			Intent intent = new Intent(this.context,
					MedlivePDFActivity.class);
			intent.putExtras(bundle);

			startActivity(intent);
		} else {
			// let other application open the file
			Intent intent = AppUtils.buildOpenFileIntent(fileName);
			// When no intent can be built for the file, nothing happens and no message is shown.
			if (null != intent) {
				Bundle bundle = new Bundle();
				bundle.putString("title", fileName);
				bundle.putString("url", "file:///"
						+ DownloadUrls.getDownloadUrl() + "/" + fileName);
				intent.putExtras(bundle);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Reached when no installed app handles the intent, so the user is asked to
					// install a suitable reader.
					this.showToast("请安装相应阅读软件");
				}
			}
		}
	}

	/**
	 * 从下载列表中删除对应的item
	 * 
	 * @param info
	 */
	private int removeItem(LiteratureInfo info) {
		int rows = downloadDb.deleteOfflineData(info.getId());
		// The entry leaves the list only when the database actually deleted a row; the row count
		// is returned so the caller can tell.
		if (rows > 0) {
			downloadList.remove(info);
		}
		return rows;
	}
}
