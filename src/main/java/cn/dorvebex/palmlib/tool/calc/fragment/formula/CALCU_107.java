/*
 * Adds up the scores of the chosen condition rows and shows the total in one result row. bindViews
 * fills the condition list from paired value and label arrays and the result list from its label
 * array. It then turns on single-choice mode, and setListeners routes taps on the condition list
 * to the inherited singleChoiceListener.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_107 extends CalcuBaseFragment
{
	private CornerListView conditionList;
	private CornerListView resultList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View layout = inflater.inflate(R.layout.calcu_107, container, false);
		bindViews(layout);
		setListeners();
		return layout;
	}
	
	private View bindViews(View layout)
	{
		conditionList = (CornerListView) layout.findViewById(R.id.lv_condition);
		conditionList.setAdapter(new ResultListAdapter(
				getActivity(), createItems(R.array.calcu_107_condition_value,
						R.array.calcu_107_condition_show)));
		
		resultList = (CornerListView) layout.findViewById(R.id.lv_result);
		resultList.setAdapter(new ResultListAdapter(
				getActivity(), createStringItems(R.array.calcu_107_result_show, false, false)));
		
		singleChoice = true;
		
		return layout;
	}
	
	private void setListeners()
	{
		conditionList.setOnItemClickListener(singleChoiceListener);
	}
	
	@Override
	protected void calculate()
	{
		ResultListAdapter conditionAdapter = (ResultListAdapter) conditionList.getAdapter();
		// The condition adapter's getTotal supplies the score. The first result row then reads as
		// its base label followed by that number; a total of 3 shows the label plus "3".
		long sum = conditionAdapter.getTotal();
		String[] results = resources.getStringArray(R.array.calcu_107_result_show);
		
		ResultListAdapter resultAdapter = (ResultListAdapter) resultList.getAdapter();
		ResultItem resultItem = (ResultItem) resultAdapter.getItems().get(0);
		resultItem.setText(results[0] + sum);
		
		// The result item was changed in place, so the adapter must be told to redraw its rows.
		resultAdapter.notifyDataSetChanged();
	}
}
