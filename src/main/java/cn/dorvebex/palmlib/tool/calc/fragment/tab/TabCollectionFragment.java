/*
 * Lists the formulas the user has collected, which are kept in a HistoryManager store.
 * onCreateView creates the store and finds the list and its empty placeholder. onActivityCreated
 * binds an adapter to an empty list, and onResume then fills it from the store each time the
 * fragment comes back. showDeleteDialog asks before one entry is deleted, and an options-menu
 * entry clears every stored item. The static methods expose the private list, the store, the
 * dialog and the reload to code outside the class.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.tab;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.CollectedFormula;
import unnamed.CollectionAdapter;
import unnamed.CollectionItemClickListener;
import unnamed.CollectionItemLongClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.DialogCancelListener;
import unnamed.HistoryManager;

/**
 * 计算器 收藏夹 Tab
 */
public class TabCollectionFragment extends BaseFragment {
	
	protected static final String TAG7 = TabCollectionFragment.class.getName();
	
	private List items;
	private ListView listView;
	private LinearLayout emptyView;
    private CollectionAdapter adapter;
	private HistoryManager collectionStore;

	public static List getItems(TabCollectionFragment fragment) {
		return fragment.items;
	}

	public static void confirmDelete(TabCollectionFragment fragment, int position) {
		fragment.showDeleteDialog(position);
	}

	public static HistoryManager getCollectionStore(TabCollectionFragment fragment) {
		return fragment.collectionStore;
	}

	public static void reloadItems(TabCollectionFragment fragment) {
		fragment.loadItems();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(AppResources.LayoutIds.tool_calcu_f_tab_collection, container, false);
		collectionStore = new HistoryManager(this.getActivity());
		listView = (ListView) view.findViewById(AppResources.ViewIds.lv_collection);
		emptyView = (LinearLayout) view.findViewById(AppResources.ViewIds.ll_no_collection);
		setTextViewText(view,AppResources.ViewIds.app_header_tv_title, AppResources.string.header_title_tv_collection);
		setupHeader(view);
		bindListeners();

		// This fragment has a menu
		setHasOptionsMenu(true);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts with an empty list so the adapter already exists when onResume, which runs after
		// this, loads the stored items into it.
		items = new ArrayList();
		adapter = new CollectionAdapter(getActivity(), items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so changes made to the store while this fragment was hidden
		// appear when it returns.
		loadItems();
		super.onResume();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
		listView.setOnItemLongClickListener(new CollectionItemLongClickListener(this));
	}

	private void showDeleteDialog(int position) {
		// position must index the list from the last loadItems call. The row's entry is captured
		// in a final variable and handed to the confirm listener.
		final CollectedFormula history = 
			(CollectedFormula) items.get(position);
		
		new AlertDialog.Builder(getActivity())
			.setTitle(AppResources.string.dialog_del_collection_title)
			.setPositiveButton(AppResources.string.confirm,
					new DeleteConfirmListener(this,history))
			.setNegativeButton(AppResources.string.cancel,
					new DialogCancelListener(this))
			.show();
	}

	private void loadItems() {
		items = collectionStore.getAll();
		// When the store is empty, only visibility changes: the placeholder shows, the list hides,
		// and the adapter keeps the rows it last had.
		if (items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is given the new list and told to redraw, because items was replaced
			// rather than changed in place.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The clear entry was registered under this id in onCreateOptionsMenu. Selecting it
		// deletes every stored item and reloads the list, which then shows the empty placeholder.
		if (item.getItemId() == AppResources.ViewIds.lv_collection) {
			collectionStore.deleteAll();
			loadItems();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(Menu.NONE, AppResources.ViewIds.lv_collection, Menu.NONE,AppResources.string.menu_collection_clear);
	}
}
