/*
 * Single-choice scorer. The condition list is built from paired value and display arrays, and taps
 * go to the base class's singleChoiceListener. calculate turns the adapter's total into one of
 * four result words and shows it in the first result row.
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

public class CALCU_082 extends CalcuBaseFragment {

	private CornerListView conditionList;
	//结果栏列表
	private CornerListView resultList;
	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_082, container, false);
		initViews(view);
		setListeners();
		return view;
	}
	private View initViews(View view){
		conditionList = (CornerListView)view.findViewById(R.id.lv_condition);    
		//条件选择列表
		ResultListAdapter cadapter = new ResultListAdapter(
				getActivity(), createItems(R.array.calcu_082_condition_value,
				R.array.calcu_082_condition_show));
		conditionList.setAdapter(cadapter);
		//结果显示列表
		resultList = (CornerListView)view.findViewById(R.id.lv_result);   
		List<ResultItem>items = createStringItems(R.array.calcu_082_result_show,false,false);
		ResultListAdapter aadapter = new ResultListAdapter(getActivity(), items);
		resultList.setAdapter(aadapter);
		singleChoice = true;
		return view;
	}
	
	private void setListeners(){
		conditionList.setOnItemClickListener(singleChoiceListener);
	}
	@Override
	protected void calculate() {
		// The total comes from the condition adapter and is cast to int so it can drive the
		// switch.
		ResultListAdapter aadapter = (ResultListAdapter) conditionList.getAdapter();
			int conditionTotal =  (int) aadapter.getTotal();
			String strNumResult;
			String[] resultShowStr = resources.getStringArray(R.array.calcu_082_result_show);

			ResultListAdapter adapter = (ResultListAdapter)resultList.getAdapter();
			List<ResultItem> items = adapter.getItems();

			// Totals 1, 2 and 3 map to result_num_1, _2 and _3; any other value, including 0 or
			// anything above 3, falls through to result_num_4.
			switch (conditionTotal){
				case 1:{strNumResult = getText(R.string.result_num_1).toString();break;}
				case 2:{strNumResult = getText(R.string.result_num_2).toString();break;}
				case 3:{strNumResult = getText(R.string.result_num_3).toString();break;}
				default:{strNumResult = getText(R.string.result_num_4).toString();break;}
			}
			// The prefix is entry 0 of the same array that seeded the row, so each call replaces
			// the text rather than appending to it.
			items.get(0).setText(resultShowStr[0]+strNumResult);
			adapter.notifyDataSetChanged();
	}
	
}
