/*
 * Lists the user's recent collections of drug examinations and hands a tapped ExamineDrugItem to
 * the hosting activity. onCreateView inflates the shared collection layout, opens a DrugRepository
 * and binds an empty ExamineDrugAdapter. It then starts LoadExamineDrugCollectionTask, which
 * queries recent collections on a worker thread; on the UI thread the result replaces examineDrugs
 * and the adapter. onItemClick then reads examineDrugs by position, so the list shown and the list
 * indexed stay the same.
 */
package cn.dorvebex.palmlib.tool.ref.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.DrugCollectionItemClickListener;
import unnamed.DrugRepository;
import unnamed.ExamineDrugAdapter;
import unnamed.ExamineDrugItem;

public class RefExamineDrugCollectionFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	public static final String TAG = RefExamineDrugCollectionFragment.class
			.getName();
	/**
	 * Set in onAttach only when the activity implements OnExamineDrugCollectionSelectListener;
	 * null otherwise, and clicks are then ignored.
	 */
	private OnExamineDrugCollectionSelectListener listener;// 回调监听
	private ListView listView;
	/**
	 * Starts as an empty list in initView and is replaced by the task's result, which may be null.
	 */
	private List examineDrugs;
	private ExamineDrugAdapter adapter;
	private DrugRepository userDb;
	private Context context;

	public RefExamineDrugCollectionFragment() {
		super();
	}

	public static RefExamineDrugCollectionFragment newInstance() {
		RefExamineDrugCollectionFragment f = new RefExamineDrugCollectionFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only logged; the fragment still attaches with a null listener.
			listener = (OnExamineDrugCollectionSelectListener) activity;
		} catch (ClassCastException e) {
			Log.v(TAG, activity.toString()
					+ " must implement OnRefExamineDrugCollectionFragmentListener!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				AppResources.LayoutIds.tool_ref_fm_drug_collection, container,
				false);
		this.context = this.getActivity();
		// On failure only a toast is shown and userDb stays null.
		try {
			// 创建数据库访问类
			userDb = new DrugRepository(context);
		} catch (Exception e) {
			showToast(AppResources.string.msg_load_user_db_error);
		}
		v = this.initView(v);
		// 设置事件监听
		this.setListeners();

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// position indexes examineDrugs directly, so it must be the list bound to the current
		// adapter.
		ExamineDrugItem item = (ExamineDrugItem) examineDrugs.get(position);
		// 触发回调函数
		if (listener != null) {
			listener.onExamineDrugSelected(item);
		}

	}

	private View initView(View v) {

		// 收藏列表
		listView = (ListView) v
				.findViewById(AppResources.ViewIds.lv_drug_collection_result);
		examineDrugs = new ArrayList();
		adapter = new ExamineDrugAdapter(context, examineDrugs);
		listView.setAdapter(adapter);
		// The empty String[] is the params array that reaches doInBackground, so the String[] cast
		// there holds.
		new LoadExamineDrugCollectionTask().execute(new String[0]);

		return v;
	}

	private void setListeners() {
		// 列表点击监听
		listView.setOnItemClickListener(new DrugCollectionItemClickListener(this));

	}

	/**
	 * Inner class bound to the fragment: the background step reads userDb, and onPostExecute
	 * updates examineDrugs, adapter and listView on the UI thread.
	 */
	class LoadExamineDrugCollectionTask extends AsyncTask {

		private LoadExamineDrugCollectionTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadExamineDrugs((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showExamineDrugs((List) result);
		}

		protected List loadExamineDrugs(String... query) {
			List results = null;
			try {
				// First attempt. If it throws and the task is not cancelled, the same query runs
				// once more; a second failure is logged and leaves results null.
				results = userDb.getRecentCollections();

			} catch (Exception e) {
				// 未被取消时重试
				if (!isCancelled()) {
					try {
						results = userDb.getRecentCollections();
					} catch (Exception retryError) {
						Log.w(TAG, "load examine drug collections failed", retryError);
					}
				}
			}
			return results;
		}

		protected void showExamineDrugs(List results) {
			// A null or empty result shows a toast, but the list below is still rebound and made
			// visible.
			if (results == null || results.isEmpty()) {
				showToast("没有结果");
			}
			// 显示查询结果列表
			examineDrugs = results;
			// Built from the field just assigned, read through the static getter, so the adapter
			// and onItemClick use the same list.
			adapter = new ExamineDrugAdapter(context,
					getExamineDrugs(RefExamineDrugCollectionFragment.this));
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取药物收藏数据
	 * 
	 * @return List
	 */
	public static List getExamineDrugs(RefExamineDrugCollectionFragment refExamineDrugCollectionFragment) {
		return refExamineDrugCollectionFragment.examineDrugs;
	}
	
	
	/*
	 * ============================onAttach回调============================
	 */
	// 定义Activity需要实现的回调接口
	public interface OnExamineDrugCollectionSelectListener {
		/**
		 * Receives the ExamineDrugItem at the tapped position; called from onItemClick only when a
		 * listener was attached.
		 */
		void onExamineDrugSelected(ExamineDrugItem item);
	}

}
