/*
 * Shows four condition rows and two result rows, and turns the chosen condition scores into a
 * percentage and a ratio-based conclusion. onCreateView builds the views, then wires the clicks.
 * initViews either builds fresh condition items or copies the saved selected indexes onto the
 * existing ones, then attaches the adapters and calls calculate. Row clicks go to the inherited
 * listener with the shared conditionItems list, and calculate reads the same list to fill in the
 * result rows.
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

import unnamed.CheckUtils;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_037 extends CalcuSelBaseFragment {

    private CornerListView conditionListView;
    /**
     * Shared by the condition adapter, the click listener and calculate; item i must line up with
     * selected[i].
     */
    ArrayList conditionItems;
    private CornerListView resultListView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_037, container, false);
        initViews(v);
        setListeners();
        return v;
    }

    private View initViews(View v) {
    	// 1. 处理‘公式条件’相关. 2.处理‘结论’相关
    	this.conditionListView = (CornerListView)v.findViewById(R.id.calcu_037_lv_condition);
    	// With no saved selection a fresh list is built from resources. Otherwise each saved index
    	// is written onto the item at the same position, so selected must not be longer than
    	// conditionItems.
    	if(selected == null) {
    		conditionItems = buildItems();
    	}else {
        	for(int i=0;i<selected.length;i++) {
        		((ConditionItem) conditionItems.get(i)).selectedIndex = selected[i];
        	}
    	}
    	conditionListView.setAdapter(new ConditionListAdapter(getActivity(), conditionItems));
    	// 2.
    	this.resultListView = (CornerListView)v.findViewById(R.id.calcu_037_lv_result);
    	this.resultListView.setAdapter(new ResultListAdapter(getActivity(), 
    			createStringItems(R.array.calcu_037_result_show, false, false)));
    	// Runs once at set-up so a restored selection shows its result at once; with no selection
    	// it returns immediately.
    	calculate();
        return v;
    }

    private void setListeners() {

    	conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the whole list and the tapped position, so the receiver can change that
				// item's choice.
				listener.onItemSelected(conditionItems, position);
			}
    	});
    	
    }
    
    @Override
	protected ArrayList buildItems() {
		// Each of the four items pairs a caption from calcu_037_condition_content with its value
		// array and its display array. The order must match the indexes calculate reads: items 0
		// to 2 divide and item 3 multiplies.
		ArrayList list = new ArrayList();
		String[] contents = resources.getStringArray(R.array.calcu_037_condition_content);
		list.add(createItem(contents[0], R.array.calcu_037_condition_value_0, R.array.calcu_037_condition_view_value_0));
		list.add(createItem(contents[1], R.array.calcu_037_condition_value_1, R.array.calcu_037_condition_view_value_1));
		list.add(createItem(contents[2], R.array.calcu_037_condition_value_2, R.array.calcu_037_condition_view_value_2));
		list.add(createItem(contents[3], R.array.calcu_037_condition_value_3, R.array.calcu_037_condition_view_value_3));
		return list;
	}

	/**
	 * 计算
	 */
	@Override
	protected void calculate() {
		// Without a selection the result rows keep their bare labels.
		if (selected == null) {
			return;
		}

		// 依次除以前3项的值，再乘以第4项的值
		float backvalue = 1.0f;
		// Example: scores 2, 5, 10 and 1 give 1/2/5/10 = 0.01, times 1 = 0.01, so the percent is
		// 1.0 and the ratio is 100.
		for (int i = 0; i < 3; i++) {
			ConditionItem item = (ConditionItem) conditionItems.get(i);
			backvalue /= item.getScore();
		}
		backvalue *= ((ConditionItem) conditionItems.get(3)).getScore();
		float percent = CheckUtils.round(backvalue * 100, 3);
        String percents = String.valueOf(percent);
        // Very small percents are shown as a fixed text instead of a long number.
        if (percent < 0.0001) {
            percents = "<<0.001";
		}  

		// Math.round gives a whole number, which is stored as a float. If backvalue is 0, the
		// division yields infinity and the round gives Integer.MAX_VALUE, which lands in the last
		// range.
		float ratio = Math.round(1 / backvalue);
		String ratio_str="";
		
		// The four ranges are disjoint and together cover every ratio, so exactly one suffix is
		// appended; the ratio of 100 from the example takes conclusion5.
		if(ratio <= 1000) {
			ratio_str = String.format(getResources().getString(R.string.calcu_037_conclusion1), 
					Float.valueOf(ratio));
			ratio_str += getResources().getString(R.string.calcu_037_conclusion5);
		}
		if(ratio > 1000 && ratio <= 10000) {
			ratio_str = String.format(getResources().getString(R.string.calcu_037_conclusion1), 
					Float.valueOf(ratio));
			ratio_str += getResources().getString(R.string.calcu_037_conclusion4);
		}
		if(ratio > 10000 && ratio <= 100000) {
			ratio_str = String.format(getResources().getString(R.string.calcu_037_conclusion1), 
					Float.valueOf(ratio));
			ratio_str += getResources().getString(R.string.calcu_037_conclusion2);
		}
		if(ratio > 100000) {
			ratio_str = String.format(getResources().getString(R.string.calcu_037_conclusion1), 
					Float.valueOf(ratio));
			ratio_str += getResources().getString(R.string.calcu_037_conclusion3);
		}
		
		String[] strs = resources.getStringArray(R.array.calcu_037_result_show);
		
		ResultListAdapter adapter = (ResultListAdapter) resultListView.getAdapter();
		// The values are appended to the resource labels and then copied into the first two
		// adapter items; notifyDataSetChanged makes the list redraw them.
		strs[0] += percents + "%";
		strs[1] += ratio_str;
		List<ResultItem> items = adapter.getItems();
		items.get(0).setText(strs[0]);
		items.get(1).setText(strs[1]);
		adapter.notifyDataSetChanged();
	}

}
