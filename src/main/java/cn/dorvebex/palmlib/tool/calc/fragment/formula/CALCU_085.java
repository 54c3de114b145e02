/*
 * Shows the adapter's summed condition total as a percentage. The list is built from value and
 * display arrays, and taps go to the base class's multiChoiceListener. calculate divides the total
 * by 10 and appends the percent unit in the first result row.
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

public class CALCU_085 extends CalcuBaseFragment {
	private CornerListView conditionList;
	//结果栏列表
	private CornerListView resultList;

	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_085, container, false);
		initViews(view);
		setListeners();
		return view;
	}
	private View initViews(View view){
		conditionList = (CornerListView)view.findViewById(R.id.lv_condition);    
		//条件选择列表
		ResultListAdapter cadapter = new ResultListAdapter(
				getActivity(), createItems(R.array.calcu_085_condition_value,
				R.array.calcu_085_condition_show));
		conditionList.setAdapter(cadapter);
		//结果显示列表
		resultList = (CornerListView)view.findViewById(R.id.lv_result);   
		List<ResultItem>items = createStringItems(R.array.calcu_085_result_show,false,false);
		ResultListAdapter aadapter = new ResultListAdapter(getActivity(), items);
		resultList.setAdapter(aadapter);
		singleChoice = true;
		return view;
	}
	
	private void setListeners(){
		// Taps are routed to multiChoiceListener, while the sibling screens use
		// singleChoiceListener.
		conditionList.setOnItemClickListener(multiChoiceListener);
	}

	@Override
	protected void calculate() {
		String[] resultShowStr = resources.getStringArray(R.array.calcu_085_result_show);
		ResultListAdapter adapter = (ResultListAdapter)resultList.getAdapter();
		List<ResultItem> items = adapter.getItems();
		String strUnit = getText(R.string.unit_percent).toString();
		ResultListAdapter aadapter = (ResultListAdapter) conditionList.getAdapter();

		// 总分除以 10，以百分比显示
		float resultF = (float)aadapter.getTotal()/10f;
			items.get(0).setText(resultShowStr[0]+resultF+strUnit);

		adapter.notifyDataSetChanged();
	}

}
