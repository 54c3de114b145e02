/*
 * Shows one page of cached offline records of data type 5 in a list. onCreateView inflates the
 * layout, gets the cache database helper, loads the first page and wraps it in a CacheListAdapter.
 * If either the helper or the query throws, the message is toasted and the layout is returned with
 * no adapter set.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.CacheListAdapter;
import unnamed.DbFactory;

public class BroadcastCacheListFragment extends BaseFragment {
	// 建立变量
	private Context context;
	private ListView listView;
	private CacheListAdapter adapter;
	private ArrayList cacheList;
	private int dataType = 5;
	/**
	 * Nothing in this class changes it, so only the first page of up to 50 rows is shown.
	 */
	private int pageIndex = 0;
	private CacheDbHelper cacheDb;

	/**
	 * Creates a new instance of this fragment.
	 */
	public static BroadcastCacheListFragment newInstance() {
		return new BroadcastCacheListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				AppResources.LayoutIds.account_cache_list_fragment, container,
				false);
		this.context = getActivity();
		try {
			cacheDb = DbFactory.getDbHelper(context);
		} catch (Exception e) {
			Log.e("broadcastCacheListFragment", String.valueOf(e.getMessage()));
			this.showToast(e.getMessage());
			return view;
		}
		bindListView(view);
		setupListeners();
		try {
			cacheList = loadCacheList();

		} catch (Exception e) {
			this.showToast(e.getMessage());
			return view;
		}

		adapter = new CacheListAdapter(context, cacheDb, cacheList);
		listView.setAdapter(adapter);

		return view;
	}

	private void bindListView(View view) {
		listView = (ListView) view.findViewById(AppResources.ViewIds.lv_data_list);
	}

	private void setupListeners() {

	}

	// 每页50条
	private ArrayList loadCacheList() {
		// The offset is pageIndex times 50 with a limit of 50: page 0 gives rows 0 to 49, and page
		// 1 gives rows 50 to 99.
		return cacheDb.queryOfflineData(dataType, null, null,
				pageIndex * 50, 50);
	}
}
