/*
 * Single-choice scorer like its siblings. The condition list comes from a value array and a
 * display array, and taps go to singleChoiceListener. calculate shows the adapter's summed total
 * as a plain number in the first result row.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import java.util.List;

import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_083 extends CalcuBaseFragment {
	//condition and result
	private CornerListView conditionList,resultList;
	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_083, container, false);
		initViews(view);
		setListeners();
		return view;
	}
	private View initViews(View view) {
		conditionList = (CornerListView) view.findViewById(R.id.lv_condition);

		ResultListAdapter cadapter = new ResultListAdapter(getActivity(),
				createItems(R.array.calcu_083_condition_value,
						R.array.calcu_083_condition_show));
		conditionList.setAdapter(cadapter);
		resultList = (CornerListView) view.findViewById(R.id.lv_result);
		List<ResultItem> items = createStringItems(R.array.calcu_083_result_show,
				false, false);
		ResultListAdapter aadapter = new ResultListAdapter(getActivity(), items);
		resultList.setAdapter(aadapter);
		singleChoice = true;
		return view;
	}
	private void setListeners() {
		conditionList.setOnItemClickListener(singleChoiceListener);		
	}
	@Override
	protected void calculate() {
		ResultListAdapter aadapter = (ResultListAdapter) conditionList
				.getAdapter();
		// Kept as long and shown without any mapping; a total of 4 appears as the first result
		// label followed by 4.
		long conditionTotal = aadapter.getTotal();
		String[] resultShowStr = resources
				.getStringArray(R.array.calcu_083_result_show);

		ResultListAdapter adapter = (ResultListAdapter) resultList
				.getAdapter();
		List<ResultItem> items = adapter.getItems();

		// Rebuilt from resource entry 0 on every call, so repeated calls replace the number
		// instead of adding more digits.
		items.get(0).setText(resultShowStr[0] + conditionTotal);

		adapter.notifyDataSetChanged();
	}
	
}
