/*
 * Builds a three-item condition list and a result list, then sums the score of each condition's
 * current selection into the first result line. Item clicks hand the list and position to the
 * inherited listener. When the inherited selected array is set, initViews copies its indices into
 * the condition items by position. calculate runs at the end of initViews and does nothing until
 * selected is set.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * 根据所选条件累计分值并显示结果
 * 
 */
public class CALCU_033 extends CalcuSelBaseFragment {

	/**
	 * Kept as a field so a rebuilt view can reuse the same ConditionItem objects when selected is
	 * set.
	 */
	ArrayList conditions;
	private CornerListView conditionList;
	private CornerListView resultList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(
				AppResources.Layout.calcu_033, container, false);
		
		initViews(v);
		
		bindListeners();
		
		return v;
	}
	
	private View initViews(View v) {
		conditionList = (CornerListView) v
        		.findViewById(AppResources.Id.calcu_033_lv_condition);
        
        if (this.selected == null) {
        	// 构建条件列表数据
    		conditions = buildItems();
        } else {
        	// Assumes conditions already holds at least selected.length items from an earlier
        	// buildItems call.
        	for (int i = 0; i < this.selected.length; i++) {
    			((ConditionItem)conditions.get(i)).selectedIndex = this.selected[i];
    		}
        }
		
		ConditionListAdapter adapter = new ConditionListAdapter(
				getActivity(), conditions);

		conditionList.setAdapter(adapter);
		
		// 构建结果列表数据
		resultList = (CornerListView) v
        		.findViewById(AppResources.Id.calcu_033_lv_result);
		
		// The result list starts as the plain calcu_033_result_show strings; calculate later
		// replaces only the first item's text.
		resultList.setAdapter(new ResultListAdapter(getActivity(), createStringItems(
				AppResources.ArrayRes.calcu_033_result_show, false, false)));
		
		calculate();
		return v;
	}
	
	private void bindListeners() {
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				listener.onItemSelected(conditions, position);
			}
		});
	}
	
	@Override
	protected ArrayList buildItems(){
		
		ArrayList conditions = new ArrayList();

		String[] contents = this.resources
				.getStringArray(AppResources.ArrayRes.calcu_033_condition_content);
		
    	// Pairs each of the first three content strings with its value array and display array, so
    	// contents needs at least three entries.
    	conditions.add(createItem(contents[0],
    			AppResources.ArrayRes.calcu_033_condition_value_0, 
    			AppResources.ArrayRes.calcu_033_condition_view_value_0));
    	
    	conditions.add(createItem(contents[1],
    			AppResources.ArrayRes.calcu_033_condition_value_1,
    			AppResources.ArrayRes.calcu_033_condition_view_value_1));
    	
    	conditions.add(createItem(contents[2],
    			AppResources.ArrayRes.calcu_033_condition_value_2,
    			AppResources.ArrayRes.calcu_033_condition_view_value_2));
    	
		return conditions;
	}
	
	@Override
	protected void calculate() {
		if (this.selected == null) {
			return;
		}
		
		int points = 0;

		for (ConditionItem item: (ArrayList<ConditionItem>) conditions) {
			points += item.getScore();
		}
		
		String[] arrayResult = this.resources
				.getStringArray(AppResources.ArrayRes.calcu_033_result_show);
		
		// Appends the total to the first result string only when it is positive, so a score of 4
		// shows that text followed by 4, and a score of 0 shows the text alone.
		if (points > 0) {
			arrayResult[0] += points;
		}
		ResultListAdapter adapter = (ResultListAdapter) resultList.getAdapter();
		((ResultItem) adapter.getItems().get(0)).setText(arrayResult[0]);
		// Needed so the list redraws after the item text changes in place.
		adapter.notifyDataSetChanged();
	}
	
}
