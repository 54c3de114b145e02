/*
 * Scores a single-choice model: a list built from a value array and a display array lets the user
 * pick options, and the first row of a result list shows the adapter total. bindViews creates both
 * adapters and sets the inherited singleChoice flag. bindListeners routes clicks to the inherited
 * singleChoiceListener, and nothing in this class calls calculate() itself.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import unnamed.AppResources;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_098 extends CalcuBaseFragment {
	
	/*
	 * Alpert美国心肌梗死后结局模型
	 * 
	 * 每项：
	 * 单选
	 */

	private CornerListView conditionList;
	private CornerListView resultList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.Layout.calcu_098, container, false);
		root = bindViews(root);
		bindListeners();
		
		return root;
	}
	
	private View bindViews(View root) {

		conditionList = root.findViewById(AppResources.Id.lv_condition);
		ResultListAdapter conditionAdapter = new ResultListAdapter(getActivity(),
				createItems(AppResources.ArrayRes.calcu_098_condition_value, AppResources.ArrayRes.calcu_098_condition_show));
		conditionList.setAdapter(conditionAdapter);

		resultList = root.findViewById(AppResources.Id.lv_result);
		ResultListAdapter resultAdapter = new ResultListAdapter(getActivity(),
				createStringItems(AppResources.ArrayRes.calcu_098_result_show, false, false));
		resultList.setAdapter(resultAdapter);

		singleChoice = true;

		return root;
	}

	private void bindListeners() {
		conditionList.setOnItemClickListener(singleChoiceListener);
	}

	@Override
	protected void calculate() {
		
		ResultListAdapter conditionAdapter = (ResultListAdapter)conditionList.getAdapter();
		long conditionVal = conditionAdapter.getTotal();

		String[] resultAry = resources.getStringArray(AppResources.ArrayRes.calcu_098_result_show);
		ResultListAdapter resultAdapter = (ResultListAdapter)resultList.getAdapter(); 
		
		// Starting from the unmodified array text each time keeps repeated calls from stacking
		// totals; only item 0 changes.
		ResultItem itm = (ResultItem)resultAdapter.getItems().get(0);
		String result = resultAry[0];
		result += conditionVal;
		itm.setText(result);
		
		// The item was edited in place, so the list needs this call to redraw it.
		resultAdapter.notifyDataSetChanged();
	}
}
