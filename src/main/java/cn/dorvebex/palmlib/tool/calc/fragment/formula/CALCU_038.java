/*
 * Reads the total from the signs-and-symptoms list, maps a total of 1 to 5 to a grade numeral with
 * a fixed mortality text, and writes it into the first row of the grade list. Both lists share the
 * inherited single-choice click listener. initViews does not call calculate, so the grade row
 * shows only its label until calculate runs.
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

/**
 * Hunt和Hess分级:颅内动脉瘤破裂患者级别评估 
 */
public class CALCU_038 extends CalcuBaseFragment {

    private CornerListView signsSymptomsListView;
    private CornerListView gradeListView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_038, container, false);
        initViews(v);
        setListeners();
        return v;
    }

    private View initViews(View v) {
    	
    	this.signsSymptomsListView = (CornerListView)v.findViewById(R.id.calcu_038_lv_signs_symptoms);
    	this.signsSymptomsListView.setAdapter(new ResultListAdapter(getActivity(), 
    			createItems(R.array.calcu_038_signs_symptoms_value, R.array.calcu_038_signs_symptoms_show)));
    	
        this.gradeListView = (CornerListView)v.findViewById(R.id.calcu_038_lv_grade);
        this.gradeListView.setAdapter(new ResultListAdapter(getActivity(), 
        		createStringItems(R.array.calcu_038_grade_show, false, false)));
        
        return v;
    }

    private void setListeners() {
       
    	signsSymptomsListView.setOnItemClickListener(singleChoiceListener);
        gradeListView.setOnItemClickListener(singleChoiceListener);
    
    }

	@Override
	protected void calculate() {
		// The getTotal value of the signs adapter is used directly as the grade number; only 1 to
		// 5 are mapped.
		long signsSymptomsId = ((ResultListAdapter) signsSymptomsListView.getAdapter()).getTotal();
		String[] strs = resources.getStringArray(R.array.calcu_038_grade_show);
		String result = "";
		String result_end = "";
		ResultListAdapter adapter = (ResultListAdapter) this.gradeListView.getAdapter();
		List<ResultItem> items = adapter.getItems();
		
		// Any other total, including 0, leaves both strings empty, so the row shows the label
		// followed by two spaces.
		if(signsSymptomsId == 1) {
			result = "I";
			result_end = "患者死亡率大约为30%";
		}
		if(signsSymptomsId == 2) {
			result = "II";
			result_end = "患者死亡率大约为40%";
		}
		if(signsSymptomsId == 3) {
			result = "III";
			result_end = "患者死亡率大约为50%";
		}
		if(signsSymptomsId == 4) {
			result = "IV";
			result_end = "患者死亡率大约为80%";
		}
		if(signsSymptomsId == 5) {
			result = "V";
			result_end = "患者死亡率大约为90%";
		}
		
		// Only item 0 of the grade list is rewritten; notifyDataSetChanged then refreshes the
		// view.
		strs[0] += result + "  " + result_end;
		items.get(0).setText(strs[0]);
		
		adapter.notifyDataSetChanged();
		
	};
}
