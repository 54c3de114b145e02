/*
 * Lists calculator formulas and filters them by search text. onCreateView creates the
 * DicDataManager store and finds the list, the search field and the search button. It wires
 * listeners for row clicks, the clear icon in the field, text changes and the button.
 * onActivityCreated fills the list with an unfiltered search, and filterFormulas runs each new
 * search and binds a fresh adapter. The static methods expose the list, the search field and the
 * search to code outside the class.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.dorvebex.palmlib.BaseFragment;

import com.dravonex.common.widget.CustomEditText;

import java.util.List;

import unnamed.AppResources;
import unnamed.ClearTextListener;
import unnamed.DicDataManager;
import unnamed.FormulaAdapter;
import unnamed.FormulaItemClickListener2;
import unnamed.FormulaSearchClickListener;
import unnamed.SearchTextWatcher;

/**
 * 计算器 公式 Tab
 */
public class TabFormulaFragment extends BaseFragment {
	
	protected static final String TAG8 = TabFormulaFragment.class.getName();
	
	private ListView listView;
	private CustomEditText searchInput;
	private Button searchButton;
	private DicDataManager formulaStore;
	
	private List items;
    private FormulaAdapter adapter;

	public static List getItems(TabFormulaFragment fragment) {
		return fragment.items;
	}

	public static void searchFormulas(TabFormulaFragment fragment, String terms) {
		fragment.filterFormulas(terms);
	}

	public static CustomEditText getSearchInput(TabFormulaFragment fragment) {
		return fragment.searchInput;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		long tickCount = System.currentTimeMillis();
		
		View view = inflater.inflate(AppResources.LayoutIds.tool_calcu_f_tab_formula, container, false);
		formulaStore = new DicDataManager(this.getActivity());
		listView = (ListView) view.findViewById(AppResources.ViewIds.lv_formula);
		searchInput = (CustomEditText) view.findViewById(AppResources.ViewIds.et_search);
		searchButton = (Button) view.findViewById(AppResources.ViewIds.bt_search);
		
		setTextViewText(view,AppResources.ViewIds.app_header_tv_title, AppResources.string.header_title_tv_formula);
		setupHeader(view);
		bindListeners();

		long tickCount2 = System.currentTimeMillis();
		Log.d(TAG8,"onCreateView==>"+(tickCount2-tickCount));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		long tickCount = System.currentTimeMillis();
		// A search with null fetches the initial list. It runs only while items is still null, so
		// a recreated view keeps the last search result.
		if (items==null) {
			items = formulaStore.search(null);
		}
		
		adapter = new FormulaAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		
		long tickCount2 = System.currentTimeMillis();
		Log.d(TAG8,"onActivityCreated==>"+(tickCount2-tickCount));
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new FormulaItemClickListener2(this));
		// ClearTextListener receives the touch-down on the field's right-hand drawable.
		searchInput.setRightDrawablesDownEvent(new ClearTextListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchButton.setOnClickListener(new FormulaSearchClickListener(this));
	}

	private void filterFormulas(String terms) {
		items = formulaStore.search(terms);
		// With no matches the list is hidden and its adapter is left as it was. Otherwise a new
		// FormulaAdapter is built for the result instead of updating the old one.
		if (items.isEmpty()) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			adapter = new FormulaAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		}
	}
}
