/*
 * Builds a score sheet from three lists: age rows, symptom rows and score rows, each backed by a
 * ResultListAdapter that keeps its own running total. Age takes one choice and the other two take
 * many, through click listeners from the base class. Each click updates that list's total and then
 * calls calculate. calculate adds the three totals and writes the sum into the first score row,
 * after that row's label from the string array.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import java.util.List;

import unnamed.AppResources;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_111 extends CalcuBaseFragment{
	private CornerListView ageList;
	private CornerListView symptomsList;
	private CornerListView scoresList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.layout.calcu_111, container, false);
		
		v = initViews(v);
		
		bindListeners();
		
		return v;
	}
	
	private View initViews(View v){
		ageList = (CornerListView) v.findViewById(AppResources.id.calcu_111_lv_age);
		// Values and labels come from two parallel resource arrays matched by index; see
		// createItems.
		ageList.setAdapter(new ResultListAdapter(getActivity(), createItems(AppResources.array.calcu_111_age_value, AppResources.array.calcu_111_age_show)));
		
		symptomsList = (CornerListView) v.findViewById(AppResources.id.calcu_111_lv_symptoms);
		symptomsList.setAdapter(new ResultListAdapter(getActivity(), createItems(AppResources.array.calcu_111_symptoms_value, AppResources.array.calcu_111_symptoms_show)));
		
		scoresList = (CornerListView) v.findViewById(AppResources.id.calcu_111_lv_scores);
		// Score rows are built from labels only, each with value 0, so clicking them leaves the
		// sum unchanged while the first row can carry the computed total as text.
		scoresList.setAdapter(new ResultListAdapter(getActivity(), createStringItems(AppResources.array.calcu_111_scores_show, false, false)));
		
		return v;
	}
	
	private void bindListeners(){
		// singleChoice is left false here, so clicking the chosen age row a second time clears it.
		ageList.setOnItemClickListener(singleChoiceListener);
		symptomsList.setOnItemClickListener(multiChoiceListener);
		scoresList.setOnItemClickListener(multiChoiceListener);
	}
	
	@Override
	protected void calculate() {
		ResultListAdapter adapter = null;
		long score1 = 0, score2 = 0, score3 = 0, scoreTotal = 0;
		
		adapter = (ResultListAdapter) ageList.getAdapter();
		// The listeners update each adapter total before they call calculate, so this reads the
		// list's current sum.
		score1 = adapter.getTotal();
		scoreTotal += score1;
		
		adapter = (ResultListAdapter) symptomsList.getAdapter();
		score2 = adapter.getTotal();
		scoreTotal += score2;
		
		adapter = (ResultListAdapter) scoresList.getAdapter();
		score3 = adapter.getTotal();
		scoreTotal += score3;		
		
		// The label is read again from resources on each call, so the first row shows the base
		// label plus the total: label L with totals 2, 3 and 0 gives L5.
		String[] scoreShow = resources.getStringArray(AppResources.array.calcu_111_scores_show);		
		adapter = (ResultListAdapter) scoresList.getAdapter();
		List<ResultItem> items = adapter.getItems();
		// setText replaces the text, so repeated calls do not stack totals.
		items.get(0).setText(scoreShow[0]+scoreTotal);
		adapter.notifyDataSetChanged();		
	}
}
