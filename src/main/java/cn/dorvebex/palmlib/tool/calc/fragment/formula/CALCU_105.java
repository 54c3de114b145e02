/*
 * Lets the user pick among single-choice condition rows and shows the adapter's total for the
 * current choice in a one-row result list. Taps go to the inherited singleChoiceListener.
 * calculate reads the total from the condition adapter and appends it to the first result label.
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

public class CALCU_105 extends CalcuBaseFragment {
	private CornerListView conditionList;
	private CornerListView resultList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.calcu_105, container, false);

		bindViews(view);
		bindListeners();
		return view;
	}

	private View bindViews(View view) {
		conditionList = (CornerListView) view.findViewById(AppResources.ViewIds.lv_condition);
		// Condition rows use the result adapter type because calculate relies on its getTotal.
		conditionList.setAdapter(new ResultListAdapter(getActivity(), createItems(AppResources.ArrayRes.calcu_105_condition_value, AppResources.ArrayRes.calcu_105_condition_show)));

		resultList = (CornerListView) view.findViewById(AppResources.ViewIds.lv_result);
		resultList.setAdapter(new ResultListAdapter(getActivity(), createStringItems(AppResources.ArrayRes.calcu_105_result_show, false, false)));

		// Flag set here, after both adapters exist and before the listener is attached.
		singleChoice = true;
		return view;
	}

	private void bindListeners() {
		conditionList.setOnItemClickListener(singleChoiceListener);
	}

	@Override
	protected void calculate() {
		long count = ((ResultListAdapter)conditionList.getAdapter()).getTotal();

		String[] resultTexts = resources.getStringArray(AppResources.ArrayRes.calcu_105_result_show);
		// Only the first label and the first result row are used.
		resultTexts[0] += count;

		ResultListAdapter adapter = (ResultListAdapter)resultList.getAdapter();
		((ResultItem) adapter.getItems().get(0)).setText(resultTexts[0]);
		adapter.notifyDataSetChanged();
	}
}
