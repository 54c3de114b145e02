/*
 * Maps a single-choice selection to a Roman-numeral class shown in the first row of the result
 * list. calculate() reads the condition adapter's total, converts it with a switch and appends the
 * numeral to the first display string. Setup mirrors the other list calculators, with the
 * inherited singleChoice flag and singleChoiceListener.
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

public class CALCU_100 extends CalcuBaseFragment {
	
	/*
	 * 纽约心功能分级标准
	 * 
	 * 每项：
	 * 单选
	 */

	private CornerListView conditionList;
	private CornerListView resultList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.Layout.calcu_100, container, false);
		root = bindViews(root);
		bindListeners();
		
		return root;
	}
	
	private View bindViews(View root) {

		conditionList = root.findViewById(AppResources.Id.lv_condition);
		ResultListAdapter conditionAdapter = new ResultListAdapter(getActivity(),
				createItems(AppResources.ArrayRes.calcu_100_condition_value, AppResources.ArrayRes.calcu_100_condition_show));
		conditionList.setAdapter(conditionAdapter);

		resultList = root.findViewById(AppResources.Id.lv_result);
		ResultListAdapter resultAdapter = new ResultListAdapter(getActivity(),
				createStringItems(AppResources.ArrayRes.calcu_100_result_show, false, false));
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

		String conditionSym = "";
		// Totals 1 to 3 map to Ⅰ–Ⅲ; every other value, including 0, negatives and anything above
		// 3, falls to Ⅳ. The long is cast to int first, so only its low 32 bits decide the case.
		switch((int)conditionVal){
			case 1: conditionSym = "Ⅰ"; break;
			case 2: conditionSym = "Ⅱ"; break;
			case 3: conditionSym = "Ⅲ"; break;
			default: conditionSym = "Ⅳ"; break;
		}

		String[] resultAry = resources.getStringArray(AppResources.ArrayRes.calcu_100_result_show);
		ResultListAdapter resultAdapter = (ResultListAdapter)resultList.getAdapter();
		
		ResultItem itm = (ResultItem)resultAdapter.getItems().get(0);
		String result = resultAry[0];
		result += conditionSym;
		itm.setText(result);

		// Needed because the item's text was changed in place.
		resultAdapter.notifyDataSetChanged();
	}
}
