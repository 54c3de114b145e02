/*
 * Shows a fragment with seven condition rows and two result rows, and turns the chosen conditions
 * into two percentage texts. onCreateView inflates the layout, initView fills both lists and runs
 * calculate once, then bindListeners forwards condition taps to the inherited listener. calculate
 * reads each condition's score and uses the first condition's score to pick one of two point
 * tables. It sums six point values and maps the total to a percentage band, while the second
 * condition alone picks the second text. Both results are written into the result adapter's first
 * two items, so the result list must already have its adapter when calculate runs.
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

import unnamed.AppResources;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_029 extends CalcuSelBaseFragment {
	
	private CornerListView conditionListView, resultListView;
    /**
     * Holds the ConditionItem rows in display order, indices 0 to 6; initView, the click handler
     * and calculate all use this one list, so the list handed to the listener is the same one
     * calculate scores.
     */
    ArrayList conditionItems;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// bindListeners must run after initView, because initView is what assigns
    	// conditionListView; the inflated view passes through both and is returned unchanged.
    	return bindListeners(initView(inflater.inflate(AppResources.Layout.calcu_029, container, false)));
    }

    private View initView(View view) {
    	conditionListView = (CornerListView) view.findViewById(AppResources.Id.calcu_029_lv_condition);
        // With no saved selection a fresh list is built; otherwise the existing list is kept and
        // each selectedIndex is overwritten from selected, which relies on conditionItems already
        // holding at least selected.length items.
        if (selected == null) {
        	conditionItems = buildItems();
        } else {
	        for (int i = 0; i < selected.length; i++) {
	        	((ConditionItem)conditionItems.get(i)).selectedIndex = selected[i];
	        }
        }
        conditionListView.setAdapter(new ConditionListAdapter(getActivity(), conditionItems));
        
        resultListView = (CornerListView) view.findViewById(AppResources.Id.calcu_029_lv_result);
        // The result rows are created from the same calcu_029_result_show array that calculate
        // later appends to, so that array needs at least two entries for items 0 and 1.
        resultListView.setAdapter(new ResultListAdapter(getActivity(), createStringItems(
        		AppResources.ArrayRes.calcu_029_result_show, false, false)));

        // Runs only after the result adapter is set, since calculate fetches it from
        // resultListView and would otherwise find no adapter to update.
        calculate();
        return view;
    }
    
    private View bindListeners(View view) {
    	conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// Hands the whole condition list and the tapped row's position to the inherited
    			// listener rather than a single item.
    			listener.onItemSelected(conditionItems, position);
    		}
    	});
    	
    	return view;
    }
    
    @Override
    protected ArrayList buildItems() {
    	ArrayList items = new ArrayList();
    	// The content array supplies the seven row titles in order, so it needs at least seven
    	// entries; each row's option values and shown labels come from its own pair of array
    	// resources.
    	String[] content = resources.getStringArray(AppResources.ArrayRes.calcu_029_condition_content);
    	items.add(createItem(content[0], AppResources.ArrayRes.calcu_029_condition_value_0, AppResources.ArrayRes.calcu_029_condition_view_value_0));
    	items.add(createItem(content[1], AppResources.ArrayRes.calcu_029_condition_value_1, AppResources.ArrayRes.calcu_029_condition_view_value_1));
    	items.add(createItem(content[2], AppResources.ArrayRes.calcu_029_condition_value_2, AppResources.ArrayRes.calcu_029_condition_view_value_2));
		items.add(createItem(content[3], AppResources.ArrayRes.calcu_029_condition_value_3, AppResources.ArrayRes.calcu_029_condition_view_value_3));
    	items.add(createItem(content[4], AppResources.ArrayRes.calcu_029_condition_value_4, AppResources.ArrayRes.calcu_029_condition_view_value_4));
    	items.add(createItem(content[5], AppResources.ArrayRes.calcu_029_condition_value_5, AppResources.ArrayRes.calcu_029_condition_view_value_5));
    	items.add(createItem(content[6], AppResources.ArrayRes.calcu_029_condition_value_6, AppResources.ArrayRes.calcu_029_condition_view_value_6));
        return items;
    }

	@Override
    protected void calculate() {
    	// The result labels; percentage texts are appended to entries 0 and 1 below.
    	String[] result = resources.getStringArray(AppResources.ArrayRes.calcu_029_result_show);
    	
        // 取各项条件对应的分数  	
		int vKPS = 0;
		int vAge = 0;
		int vISS = 0;
		int vTNM = 0;
		String vA = "";
		
		// Scores are read by fixed index: item 0 chooses the table, items 1 to 4 feed the graded
		// switches, and items 5 and 6 feed the switches with cases 0 and 1.
		int v0 = ((ConditionItem)conditionItems.get(0)).getScore();
		int v5 = ((ConditionItem)conditionItems.get(5)).getScore();
		int v6 = ((ConditionItem)conditionItems.get(6)).getScore();
		int v1 = ((ConditionItem)conditionItems.get(1)).getScore();
		int v2 = ((ConditionItem)conditionItems.get(2)).getScore();
		int v3 = ((ConditionItem)conditionItems.get(3)).getScore();
		int v4 = ((ConditionItem)conditionItems.get(4)).getScore();
		// First table. Only scores 0 and 1 of item 0 lead anywhere; any other score skips both
		// blocks and leaves both labels without a percentage.
		if(v0==0){
			int vS = 0;
			int vD = 0;
			switch (v5) {
				case 0:
					vS = 2;
					break;
				case 1:
					vS = 0;
					break;
			}
			switch (v6) {
				case 0:
					vD = 2;
					break;
				case 1:
					vD = 0;
			}
			// The item-1 score gives both a point value and the second result text directly; a
			// score outside 1 to 9 leaves vKPS at 0 and vA empty, so result[1] gets only "%".
			switch (v1) {
				case 1:
					vKPS = -1;
					vA = "3";
					break;
				case 2:
					vKPS = 0;
					vA = "5";
					break;
				case 3:
					vKPS = 1;
					vA = "7";
					break;
				case 4:
					vKPS = 2;
					vA = "11";
					break;
				case 5:
					vKPS = 3;
					vA = "14";
					break;
				case 6:
					vKPS = 4;
					vA = "16";
					break;
				case 7:
					vKPS = 5;
					vA = "21";
					break;
				case 8:
					vKPS = 6;
					vA = "25";
					break;
				case 9:
					vKPS = 7;
					vA = "30";
			}
			switch (v2) {
				case 1:
					vAge = -3;
					break;
				case 2:
					vAge = 0;
					break;
				case 3:
					vAge = 1;
					break;
				case 4:
					vAge = 2;
					break;
				case 5:
					vAge = 3;
			}
			switch (v3) {
				case 1:
					vISS = 2;
					break;
				case 2:
					vISS = 1;
					break;
				case 3:
					vISS = 0;
					break;
				case 4:
					vISS = 0;
					break;
				case 5:
					vISS = -2;
			}
			switch (v4) {
				case 1:
					vTNM = 0;
					break;
				case 2:
					vTNM = 0;
					break;
				case 3:
					vTNM = 1;
					break;
				case 4:
					vTNM = 2;
					break;
				case 5:
					vTNM = 3;
			}
			// Worked example: v5=0 (vS 2), v6=1 (vD 0), v1=3 (vKPS 1, vA "7"), v2=3 (vAge 1), v3=3
			// (vISS 0), v4=4 (vTNM 2) gives vT 6, so result[0] gains "10%" and result[1] gains
			// "7%".
			int vT= vKPS + vAge + vISS + vTNM + vS + vD;
			// The checks are mutually exclusive, with open ends at -1 and 14, so exactly one band
			// text is appended for any total.
			if(vT<= -1){
				result[0] += "2%";
			}
			if(vT== 0){
				result[0] += "3%";
			}
			if(vT== 1){
				result[0] += "3%";
			}
			if(vT== 2){
				result[0] += "4%";
			}
			if(vT== 3){
				result[0] += "5%";
			}
			if(vT== 4){
				result[0] += "7%";
			}
			if(vT== 5){
				result[0] += "8%";
			}
			if(vT== 6){
				result[0] += "10%";
			}
			if(vT== 7){
				result[0] += "13%";
			}
			if(vT== 8){
				result[0] += "16%";
			}
			if(vT== 9){
				result[0] += "20%";
			}
			if(vT== 10){
				result[0] += "25%";
			}
			if(vT== 11){
				result[0] += "31%";
			}
			if(vT== 12){
				result[0] += "37%";
			}
			if(vT== 13){
				result[0] += "45%";
			}
			if(vT>= 14){
				result[0] += ">53%";
			}
			
			result[1] += vA + "%";
		}else{
			vTNM=0;
			vISS=0;
			vAge=0;
			vKPS=0;
		}

		// Second table, with wider point ranges: item 5 is worth 4 here instead of 2, and item 1
		// can take off 9 points.
		if(v0==1){
			int vS = 0;
			int vD = 0;
			switch (v5) {
				case 0:
					vS = 4;
					break;
				case 1:
					vS = 0;
					break;
			}

			switch (v6) {
				case 0:
					vD = 2;
					break;
				case 1:
					vD = 0;
			}
			// Scores 1 and 2 give the same -9 points and "<1", and 7 to 9 all give 8 points, so
			// only vA tells those three apart.
			switch (v1) {
	            case 1:
	            	vKPS = -9;
					vA = "<1";
					break;
	            case 2:
					vKPS = -9;
					vA = "<1";
					break;
	            case 3:
					vKPS = 0;
					vA = "2";
					break;
	            case 4:
					vKPS = 3;
					vA = "5";
					break;
	            case 5:
					vKPS = 6;
					vA = "8";
					break;
	            case 6:
					vKPS = 7;
					vA = "12";
					break;
	            case 7:
					vKPS = 8;
					vA = "12";
					break;
	            case 8:
					vKPS = 8;
					vA = "13";
					break;
	            case 9:
					vKPS = 8;
					vA = "14";
					break;
            }
			switch (v2) {
				case 1:
					vAge = -2;
					break;
				case 2:
					vAge = 0;
					break;
				case 3:
					vAge = 1;
					break;
				case 4:
					vAge = 2;
					break;
				case 5:
					vAge = 3;
			}
			switch (v3) {
				case 1:
					vISS = 5;
					break;
				case 2:
					vISS = 2;
					break;
				case 3:
					vISS = 1;
					break;
				case 4:
					vISS = 0;
					break;
				case 5:
					vISS = -3;
					break;
			}
			switch (v4) {
            	case 1:
    				vTNM = -3;
    				break;
            	case 2:
    				vTNM = 0;
    				break;
            	case 3:
    				vTNM = 0;
    				break;
            	case 4:
    				vTNM = 2;
    				break;
            	case 5:
    				vTNM = 3;
            }
			// Worked example: v1=5 (vKPS 6, vA "8"), v2=2 (vAge 0), v3=1 (vISS 5), v4=1 (vTNM -3),
			// v5=0 (vS 4), v6=1 (vD 0) sums to 12, giving "13%" and "8%".
			int vT= vKPS +vAge +vISS + vTNM + vS + vD;
			// Bands run from "1%" at -2 or below to ">27%" at 17 or above, with one append per
			// total.
			if(vT<= -2){
				result[0] += "1%";
			}
			if(vT== -1){
				result[0] += "2%";
			}
			if(vT== 0){
				result[0] += "2%";
			}
			if(vT== 1){
				result[0] += "2%";
			}
			if(vT== 2){
				result[0] += "3%";
			}
			if(vT== 3){
				result[0] += "3%";
			}
			if(vT== 4){
				result[0] += "4%";
			}
			if(vT== 5){
				result[0] += "4%";
			}
			if(vT== 6){
				result[0] += "5%";
			}
			if(vT== 7){
				result[0] += "6%";
			}
			if(vT== 8){
				result[0] += "7%";
			}
			if(vT== 9){
				result[0] += "8%";
			}
			if(vT== 10){
				result[0] += "10%";
			}
			if(vT== 11){
				result[0] += "11%";
			}
			if(vT== 12){
				result[0] += "13%";
			}
			if(vT== 13){
				result[0] += "15%";
			}
			if(vT== 14){
				result[0] += "18%";
			}
			if(vT== 15){
				result[0] += "20%";
			}
			if(vT== 16){
				result[0] += "24%";
			}
			if(vT>= 17){
				result[0] += ">27%";
			}
			result[1] += (vA + "%");
		}
		
		// The texts go into the existing adapter items in place, and notifyDataSetChanged makes
		// the list redraw them; this assumes the result adapter holds at least two items.
		ResultListAdapter adapter = (ResultListAdapter) resultListView.getAdapter();
		List<ResultItem> items = adapter.getItems();
		items.get(0).setText(result[0]);
    	items.get(1).setText(result[1]);
		adapter.notifyDataSetChanged();
    }
}
