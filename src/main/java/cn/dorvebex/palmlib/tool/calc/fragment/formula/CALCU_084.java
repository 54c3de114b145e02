/*
 * Maps a single-choice condition list to one of five graded results. Rows come from the value and
 * display arrays, and taps go to singleChoiceListener. calculate maps the adapter's total to a
 * result_char string and shows it in the first result row.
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

public class CALCU_084 extends CalcuBaseFragment {
	//condition and result
	private CornerListView conditionList,resultList;
	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_084, container, false);
		initViews(view);
		setListeners();
		return view;
	}
	private View initViews(View view) {
		conditionList = (CornerListView) view.findViewById(R.id.lv_condition);

		ResultListAdapter cadapter = new ResultListAdapter(getActivity(),
				createItems(R.array.calcu_084_condition_value,
						R.array.calcu_084_condition_show));
		conditionList.setAdapter(cadapter);
		resultList = (CornerListView) view.findViewById(R.id.lv_result);
		List<ResultItem> items = createStringItems(R.array.calcu_084_result_show,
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
		ResultListAdapter aadapter = (ResultListAdapter) conditionList.getAdapter();
		// Cast to int so the total can drive the switch below.
		int conditionTotal =  (int) aadapter.getTotal();

		String strNumResult;
		String[] resultShowStr = resources.getStringArray(R.array.calcu_084_result_show);

		ResultListAdapter adapter = (ResultListAdapter)resultList.getAdapter();
		List<ResultItem> items = adapter.getItems();

		// Totals 1 to 4 select result_char_1 to _4, and every other total, 0 and negatives
		// included, falls through to result_char_5. A total of 3 shows the label followed by
		// result_char_3.
		switch (conditionTotal){
			case 1:{strNumResult = getText(R.string.result_char_1).toString();break;}
			case 2:{strNumResult = getText(R.string.result_char_2).toString();break;}
			case 3:{strNumResult = getText(R.string.result_char_3).toString();break;}
			case 4:{strNumResult = getText(R.string.result_char_4).toString();break;}
			default:{strNumResult = getText(R.string.result_char_5).toString();break;}
		}

		// The prefix is entry 0 of calcu_084_result_show, the array that also seeded the row, so
		// each call overwrites the text rather than appending to it.
		items.get(0).setText(resultShowStr[0]+strNumResult);
		adapter.notifyDataSetChanged();
	}
	
}
