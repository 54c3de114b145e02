/*
 * Shows the calculator's categories as an expandable list with every group opened. onCreateView
 * inflates the layout, creates the CategoryTreeLoader, sets up the header and registers the
 * child-click listener. onActivityCreated then loads the tree, binds a ClassifyAdapter and expands
 * the groups. The groups list is loaded only once per fragment instance, so a recreated view
 * reuses it. Both lifecycle steps log their elapsed time in milliseconds.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.List;

import unnamed.AppResources;
import unnamed.CategoryTreeLoader;
import unnamed.ClassifyAdapter;
import unnamed.ClassifyItemClickListener;

/**
 * 计算器 分类 Tab
 */
public class TabClassifyFragment extends BaseFragment {

	protected static final String TAG6 = TabClassifyFragment.class.getName();
	
	private ExpandableListView listView;
	private List groups;
	private ClassifyAdapter adapter;
	private CategoryTreeLoader loader;

	/**
	 * Gives code outside the class the private adapter, which stays null until onActivityCreated
	 * has run.
	 */
	public static ClassifyAdapter getAdapter(TabClassifyFragment fragment) {
		return fragment.adapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		long tickCount = System.currentTimeMillis();
		
		View view = inflater.inflate(AppResources.LayoutIds.tool_calcu_f_tab_classify, container, false);

		loader = new CategoryTreeLoader(getActivity());
		listView = (ExpandableListView) view.findViewById(AppResources.ViewIds.lv_classify);

		setupHeader(view);
		bindListeners();
		
		long tickCount2 = System.currentTimeMillis();
		Log.d(TAG6,"onCreateView==>"+(tickCount2-tickCount));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		long tickCount = System.currentTimeMillis();
		
		if (groups==null) {
			groups = loader.loadTree();
		}
		
		adapter = new ClassifyAdapter(getActivity(), groups);
		listView.setAdapter(adapter);
		
		// Expand the entire category groups
		int count = listView.getCount();
		// count is read once, before any group is expanded. Expanding a group inserts child rows,
		// but the loop bound stays at the original collapsed row count.
		for (int i=0; i<count; i++) {
			listView.expandGroup(i);
		}
		
		long tickCount2 = System.currentTimeMillis();
		Log.d(TAG6,"onActivityCreated==>"+(tickCount2-tickCount));
	}

	private void bindListeners() {
		listView.setOnChildClickListener(new ClassifyItemClickListener(this));
	}
}
