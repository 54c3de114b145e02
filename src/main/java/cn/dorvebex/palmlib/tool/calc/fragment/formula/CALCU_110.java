/*
 * Adds the scores of eight condition rows and shows the total in one result row. The condition
 * items live in a field, so a rebuilt view reuses them and restores each row's selectedIndex from
 * the inherited selected array. Taps go to the inherited listener's onItemSelected. calculate runs
 * at the end of bindViews, after both adapters are set.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_110 extends CalcuSelBaseFragment
{
	private CornerListView conditionList;
	ArrayList conditionItems;
	private CornerListView resultList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View layout = inflater.inflate(R.layout.calcu_110, container, false);
		bindViews(layout);
		setListeners();
		return layout;
	}
	
	private View bindViews(View layout)
	{
		conditionList = (CornerListView) layout.findViewById(R.id.calcu_110_lv_condition);
		// A null selected means fresh items are built. Otherwise the kept conditionItems get each
		// selectedIndex back from selected[i], so that list must already hold at least
		// selected.length items.
		if(selected == null)
			conditionItems = buildItems();
		else
			for (int i = 0; i < selected.length; i++)
			{
				((ConditionItem) conditionItems.get(i)).selectedIndex = selected[i];
			}
		conditionList.setAdapter(new ConditionListAdapter(
				getActivity(), conditionItems));
		
		resultList = (CornerListView) layout.findViewById(R.id.calcu_110_lv_result);
		resultList.setAdapter(new ResultListAdapter(
				getActivity(), createStringItems(R.array.calcu_110_result_show, false, false)));
		// Runs only after resultList has its adapter, which calculate reads. When nothing is
		// selected it returns at once.
		calculate();
		
		return layout;
	}
	
	private void setListeners()
	{
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				listener.onItemSelected(conditionItems, position);
			}
		});
	}
	
	@Override
	protected ArrayList buildItems()
	{
		// Eight rows, each made from one contents entry plus its value and view-value arrays. The
		// contents array needs at least eight entries.
		ArrayList list = new ArrayList();
		
		String[] contents = resources.getStringArray(R.array.calcu_110_condition_content);
		
		list.add(createItem(contents[0], R.array.calcu_110_condition_value_0, R.array.calcu_110_condition_view_value_0));
		list.add(createItem(contents[1], R.array.calcu_110_condition_value_1, R.array.calcu_110_condition_view_value_1));
		list.add(createItem(contents[2], R.array.calcu_110_condition_value_2, R.array.calcu_110_condition_view_value_2));
		list.add(createItem(contents[3], R.array.calcu_110_condition_value_3, R.array.calcu_110_condition_view_value_3));
		list.add(createItem(contents[4], R.array.calcu_110_condition_value_4, R.array.calcu_110_condition_view_value_4));
		list.add(createItem(contents[5], R.array.calcu_110_condition_value_5, R.array.calcu_110_condition_view_value_5));
		list.add(createItem(contents[6], R.array.calcu_110_condition_value_6, R.array.calcu_110_condition_view_value_6));
		list.add(createItem(contents[7], R.array.calcu_110_condition_value_7, R.array.calcu_110_condition_view_value_7));
		
		return list;
	}
	
	@Override
	protected void calculate()
	{
		// With no recorded choice, the result row keeps the initial label it got from
		// createStringItems.
		if(selected == null)
			return;
		
		// Adds the score of every row. For example, rows scoring 2 and 1 with all others 0 give 3,
		// shown as the first result label followed by 3.
		int sum = 0;
		for(int i = 0; i < conditionItems.size(); i++)
		{
			sum += ((ConditionItem)conditionItems.get(i)).getScore();
		}
		
		String[] results = resources.getStringArray(R.array.calcu_110_result_show);
		results[0] = results[0] + sum;
		
		ResultListAdapter resultAdapter = (ResultListAdapter) resultList.getAdapter();
		List resultItems = resultAdapter.getItems();
		ResultItem resultItem;
		resultItem = (ResultItem) resultItems.get(0);
		resultItem.setText(results[0]);
		
		// The item was changed in place, so the list is told to redraw.
		resultAdapter.notifyDataSetChanged();
	}
}
