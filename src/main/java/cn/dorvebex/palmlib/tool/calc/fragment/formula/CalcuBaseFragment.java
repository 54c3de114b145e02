/*
 * Shared base for formula pages. It loads the activity's resources, turns parallel resource arrays
 * into ResultItem rows, and supplies two click listeners that keep a running total on each list's
 * ResultListAdapter. A subclass builds its lists with createItems or createStringItems, attaches
 * singleChoiceListener or multiChoiceListener, and implements calculate. Each listener calls
 * calculate after it updates the total. onResume and onPause report the page to StatService under
 * one fixed page name.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.baidu.mobstat.StatService;
import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * 公式碎片的基类
 * 任意计算类型其计算结果均存入结果ListView的第一个元素中
 *
 */
abstract public class CalcuBaseFragment extends Fragment{
	/**
	 * Set in onCreate; the create methods also load it lazily in case they run first.
	 */
	protected Resources resources;
	// 公式的思路：1.单选，2.多选
	protected boolean singleChoice = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getActivity().getResources();
	}
	
	// 获得每个公式相应选项的基本数据
	protected List createItems(int valueId, int showId) {
		// Default rows show a value and no check box.
		return createItems(valueId, showId, true, false);
	}
	
	protected List createItems(int valueId, int showId, boolean hasValue, boolean hasCheckBox) {
		if (resources == null) {
			resources = getActivity().getResources();
		}
		List items = new ArrayList();
		
		// The loop runs over values, so the label array needs at least as many entries; extra
		// labels are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
		int[] values = resources.getIntArray(valueId);
		String[] shows = resources.getStringArray(showId);
		
		for (int i = 0; i < values.length; i++) {
			items.add(new ResultItem(shows[i], values[i], hasValue, hasCheckBox));
		}
		
		return items;
	}
	
	protected List createStringItems(int showId, boolean hasValue, boolean hasCheckBox) {
		if (resources == null) {
			resources = getActivity().getResources();
		}
		List items = new ArrayList();
		
		String[] shows = resources.getStringArray(showId);
		
		for (int i = 0; i < shows.length; i++) {
			// Label-only rows get value 0.
			items.add(new ResultItem(shows[i], 0, hasValue, hasCheckBox));
		}
		
		return items;
	}
	
	/**
	 * Keeps at most one row checked and sets the list total to that row's value, or 0 when none is
	 * checked. Example: values 0, 1, 2 with row 2 checked; clicking row 2 again while singleChoice
	 * is false unchecks it and the total becomes 0.
	 */
	protected OnItemClickListener singleChoiceListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CornerListView listView = (CornerListView) parent;
			ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
			List<ResultItem> items = adapter.getItems();
			long total = 0;

			for (int i = 0; i < items.size(); i++) {
				ResultItem item = items.get(i);
				if (i == position) {
					if (singleChoice) {
						item.setChecked(true);
						total = item.getValue();
					} else {
						item.setChecked(!item.isChecked());
						if (item.isChecked()) {
							total = item.getValue();
						}							
					}
				} else {
					// Every other row is cleared, so an earlier choice does not linger.
					item.setChecked(false);
				}
			}
			
			adapter.setTotal(total);
			adapter.notifyDataSetChanged();		
			listView.setSelection(0);
			// calculate runs last so it sees the updated total.
			calculate();
		}		
	};
	
	/**
	 * Toggles only the clicked row and adjusts the stored total by that row's value instead of
	 * adding up all rows again. For example, total 3 becomes 5 when a row worth 2 is checked and 3
	 * again when it is unchecked. The total stays right only while every change goes through this
	 * listener.
	 */
	protected OnItemClickListener multiChoiceListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CornerListView listView = (CornerListView) parent;
			ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
			List<ResultItem> items = adapter.getItems();
			
			long total = adapter.getTotal();
			ResultItem item = items.get(position);
			
			item.setChecked(!item.isChecked());
			if (item.isChecked()) {
				total += item.getValue();
			} else {
				item.setChecked(false);
				total -= item.getValue();
			}
			
			adapter.setTotal(total);
			adapter.notifyDataSetChanged();		
			listView.setSelection(0);
			calculate();
		}
	};	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		StatService.onPageStart(getActivity(), "医学计算器页");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "医学计算器页");
	}

	protected abstract void calculate();
}
