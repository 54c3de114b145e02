/*
 * Shows the user's collected drugs in a list and reports a tapped drug to the hosting activity.
 * onCreateView inflates the layout, opens a DrugRepository, binds an empty list to a
 * DrugCollectionAdapter and, only if the repository opened, starts LoadDrugCollectionTask. That
 * task reads the collected drugs off the UI thread, then assigns them to the drugs field and binds
 * a fresh adapter. onItemClick reads the same drugs field by position, so a click always indexes
 * the list that was bound last.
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
import unnamed.CollectionItemClickListener2;
import unnamed.DrugCollectionAdapter;
import unnamed.DrugInfo;
import unnamed.DrugRepository;

public class RefDrugCollectionFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	public static final String TAG = RefDrugCollectionFragment.class.getName();
	/**
	 * Set in onAttach only when the activity implements OnDrugCollectionSelectListener; otherwise
	 * it stays null and onItemClick does nothing.
	 */
	private OnDrugCollectionSelectListener listener;// 回调监听
	private ListView listView;
	/**
	 * Backing list for the adapter: empty after initView, then replaced by the task's result,
	 * which can be null.
	 */
	private List drugs;
	private DrugCollectionAdapter adapter;
	private DrugRepository userDb;
	private Context context;

	public RefDrugCollectionFragment() {
		super();
	}

	public static RefDrugCollectionFragment newInstance() {
		RefDrugCollectionFragment f = new RefDrugCollectionFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only logged, so a host without the interface still attaches.
			listener = (OnDrugCollectionSelectListener) activity;
		} catch (ClassCastException e) {
			Log.v(TAG, activity.toString()
					+ " must implement OnRefDrugCollectionFragmentListener!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				AppResources.LayoutIds.tool_ref_fm_drug_collection, container,
				false);
		this.context = this.getActivity();
		// If the repository constructor throws, userDb stays null, a toast reports it, and
		// initView then skips the load.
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
		// position indexes the drugs field directly, so that field must be the list the current
		// adapter shows.
		DrugInfo item = (DrugInfo) drugs.get(position);
		// 触发回调函数
		if (listener != null) {
			listener.onDrugSelected(item);
		}

	}

	private View initView(View v) {

		// 收藏列表
		listView = (ListView) v
				.findViewById(AppResources.ViewIds.lv_drug_collection_result);
		drugs = new ArrayList();
		adapter = new DrugCollectionAdapter(context, drugs);
		listView.setAdapter(adapter);
		if (userDb != null) {
			// The empty String[] becomes the params array passed to doInBackground, which is why
			// the cast to String[] there succeeds.
			new LoadDrugCollectionTask().execute(new String[0]);
		}

		return v;
	}

	private void setListeners() {
		// 列表点击监听
		listView.setOnItemClickListener(new CollectionItemClickListener2(this));

	}

	/**
	 * Non-static inner class, so it reads userDb, drugs, adapter and listView of the enclosing
	 * fragment; doInBackground runs on a worker thread and onPostExecute on the UI thread.
	 */
	class LoadDrugCollectionTask extends AsyncTask {

		private LoadDrugCollectionTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadDrugs((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDrugs((List) result);
		}

		protected List loadDrugs(String... query) {
			List results = null;
			try {
				// If this throws, results stays null for this call; the catch calls loadDrugs
				// again as long as the task is not cancelled.
				results = userDb.getCollectedDrugs();

			} catch (Exception e) {
				// 未被取消时重试
				if (!isCancelled()) {
					loadDrugs(query);
				}
			}
			return results;
		}

		protected void showDrugs(List results) {
			// Null or empty results only add a toast; the list is still rebound below.
			if (results == null || results.isEmpty()) {
				showToast("没有结果");
			}
			// 显示查询结果列表
			drugs = results;
			// A new adapter is built over the field just assigned, rather than refreshing the
			// adapter from initView.
			adapter = new DrugCollectionAdapter(
					getContext(RefDrugCollectionFragment.this),
					getDrugs(RefDrugCollectionFragment.this));
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取药物收藏数据
	 * 
	 * @return List
	 */
	public static List getDrugs(RefDrugCollectionFragment refDrugCollectionFragment) {
		return refDrugCollectionFragment.drugs;
	}
	

	/**
	 * 获取Activity
	 * 
	 * @return Context
	 */
	public static Context getContext(RefDrugCollectionFragment refDrugCollectionFragment) {
		return refDrugCollectionFragment.context;
	}

	/*
	 * ============================onAttach回调============================
	 */
	// 定义Activity需要实现的回调接口
	public interface OnDrugCollectionSelectListener {
		/**
		 * Called on the UI thread from onItemClick, with the DrugInfo at the clicked position.
		 */
		void onDrugSelected(DrugInfo item);
	}

}
