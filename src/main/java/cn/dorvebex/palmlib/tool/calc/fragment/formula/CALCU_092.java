/*
 * Shows a single-choice condition list and a one-row result whose text is a base string followed
 * by the value taken from the condition adapter. Both lists are filled from resource arrays. Row
 * taps go to the base class's single-choice listener, and singleChoice is set to true for it.
 * calculate() reads the adapter's getTotal() and rewrites the first result row.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import unnamed.AppResources.ArrayRes;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * 计算公式 - 单选条件，显示所选项对应的值
 */
public class CALCU_092 extends CalcuBaseFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = bindViews(inflater.inflate(LayoutIds.calcu_092,container,false));
        bindListeners();
        return view;
	}
	
	private CornerListView conditionList;
    private CornerListView resultList;
	
	private View bindViews(View view) {
	    conditionList = (CornerListView) view.findViewById(ViewIds.lv_condition);
        
		conditionList.setAdapter(new ResultListAdapter(this.getActivity(),
				createItems(ArrayRes.calcu_092_condition_value, ArrayRes.calcu_092_condition_show)));
		
		resultList = (CornerListView) view.findViewById(ViewIds.lv_result);
        
        resultList.setAdapter(new ResultListAdapter(this.getActivity(),
        		createStringItems(ArrayRes.calcu_092_result_show,false,false)));
        // Flags the base class to treat the condition list as single choice; it is set once both
        // adapters exist.
        singleChoice = true;
		return view;
	}
	
	private void bindListeners() {
        conditionList.setOnItemClickListener(singleChoiceListener);
    }
	
	@Override
	protected void calculate() {
	    ResultListAdapter conditionAdapter = (ResultListAdapter)conditionList.getAdapter();
        // The shown number is whatever getTotal() returns for the condition adapter, appended as a
        // long.
        long selectedIndex = conditionAdapter.getTotal();
        
        // Re-reading the array each call appends the value to the untouched base text: a total of
        // 2 shows the base text followed by "2".
        String[] resultValues = resources.getStringArray(ArrayRes.calcu_092_result_show);
        ResultListAdapter resultAdapter = (ResultListAdapter)resultList.getAdapter();
        ResultItem item = (ResultItem)resultAdapter.getItems().get(0);
        item.setText(resultValues[0]+selectedIndex);
        // Notifies the adapter so the first row redraws after its item was changed in place.
        resultAdapter.notifyDataSetChanged();
	}

}
