/*
 * Scores a five-row condition list plus a multi-choice hazards list, then shows the total and a
 * risk band in two result rows. The condition and hazard item lists live in fields and are reused
 * when the view is rebuilt. Condition choices are restored from the inherited selected array.
 * Condition taps go to the inherited listener's onItemSelected and hazard taps go to
 * multiChoiceListener. calculate adds every condition score to the hazards adapter total.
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

public class CALCU_109 extends CalcuSelBaseFragment
{
	private CornerListView conditionList;
	private CornerListView hazardsList;
	private List hazardsItems;
	ArrayList conditionItems;
	private CornerListView resultList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View layout = inflater.inflate(R.layout.calcu_109, container, false);
		bindViews(layout);
		setListeners();
		return layout;
	}
	
	private View bindViews(View layout)
	{
		conditionList = (CornerListView) layout.findViewById(R.id.calcu_109_lv_condition);
		
		// A null selected means no condition choice is recorded, so fresh items are built.
		// Otherwise the existing conditionItems are reused and each item's selectedIndex is set
		// from selected[i]. This requires conditionItems to already hold at least selected.length
		// items.
		if(selected == null)
			conditionItems = buildItems();
		else
			for (int i = 0; i < selected.length; i++)
			{
				((ConditionItem) conditionItems.get(i)).selectedIndex = selected[i];
			}
		conditionList.setAdapter(new ConditionListAdapter(
				getActivity(), conditionItems));
		
		// Built only once. Every later adapter gets this same list instance, so hazard choices
		// carry over when the view is rebuilt.
		if(hazardsItems == null)
			hazardsItems = createItems(R.array.calcu_109_hazards_condition_value,
					R.array.calcu_109_hazards_condition_show);
		hazardsList = (CornerListView) layout.findViewById(R.id.lv_hazards_condition);
		hazardsList.setAdapter(new ResultListAdapter(
				getActivity(), hazardsItems));
		
		resultList = (CornerListView) layout.findViewById(R.id.calcu_109_lv_result);
		resultList.setAdapter(new ResultListAdapter(
				getActivity(), createStringItems(R.array.calcu_109_result_show, false, false)));
		
		// Must run after both list adapters are set, because calculate reads the adapters of
		// hazardsList and resultList.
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
				// Passes the whole item list and the tapped position to the inherited listener.
				// The item is not changed here.
				listener.onItemSelected(conditionItems, position);
			}
		});
		hazardsList.setOnItemClickListener(multiChoiceListener);
	}
	
	@Override
	protected ArrayList buildItems()
	{
		// Each row pairs one prompt from calcu_109_condition_content with its value array and its
		// display array. The contents array needs at least five entries.
		ArrayList list = new ArrayList();
		
		String[] contents = resources.getStringArray(R.array.calcu_109_condition_content);
		
		list.add(createItem(contents[0], R.array.calcu_109_condition_value_0, R.array.calcu_109_condition_view_value_0));
		list.add(createItem(contents[1], R.array.calcu_109_condition_value_1, R.array.calcu_109_condition_view_value_1));
		list.add(createItem(contents[2], R.array.calcu_109_condition_value_2, R.array.calcu_109_condition_view_value_2));
		list.add(createItem(contents[3], R.array.calcu_109_condition_value_3, R.array.calcu_109_condition_view_value_3));
		list.add(createItem(contents[4], R.array.calcu_109_condition_value_4, R.array.calcu_109_condition_view_value_4));
		
		return list;
	}
	
	@Override
	protected void calculate()
	{
		String[] results = resources.getStringArray(R.array.calcu_109_result_show);
		// With no condition choice recorded, both rows show their base labels no matter which
		// hazards are ticked.
		if(selected == null)
			showResults(results);
		else
		{
			int ChildSum = 0;
			for(int i = 0; i < conditionItems.size(); i++)
			{
				ChildSum += ((ConditionItem)conditionItems.get(i)).getScore();
			}
			
			ResultListAdapter adapter = (ResultListAdapter) hazardsList.getAdapter();
			long hazardsSum = adapter.getTotal();
			// For example, condition scores adding to 40 plus a hazards total of 70 give 110. That
			// is shown after the first label, and the second label gets the middle band.
			long sum = hazardsSum + ChildSum;
			// A total of 0 or less leaves both labels bare. Otherwise the bands are: below 100 low
			// risk, 100 to 200 inclusive high risk, and above 200 very high risk.
			if(sum > 0)
			{
				results[0] = results[0] + sum;
				if(sum < 100)
					results[1] = results[1] + "低危";
				else if(100 <= sum && sum <= 200)
					results[1] = results[1] + "高危";
				else if(sum > 200)
					results[1] = results[1] + "极高危";
			}
			showResults(results);
		}
	}
	
	/**
	 * The result adapter must hold at least two items from calcu_109_result_show. Index 0 gets the
	 * score text and index 1 gets the band text.
	 */
	private void showResults(String[] results)
	{
		ResultListAdapter resultAdapter = (ResultListAdapter) resultList.getAdapter();
		List resultItems = resultAdapter.getItems();
		ResultItem resultItem;
		resultItem = (ResultItem) resultItems.get(0);
		resultItem.setText(results[0]);
		resultItem = (ResultItem) resultItems.get(1);
		resultItem.setText(results[1]);
		
		resultAdapter.notifyDataSetChanged();
	}
}
