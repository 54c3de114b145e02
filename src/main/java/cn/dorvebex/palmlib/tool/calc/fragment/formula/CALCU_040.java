/*
 * Adds the values of five switches into a score and shows the score with a mortality conclusion.
 * Each switch listener copies its switch's value into a matching int field and then calls
 * calculate, which reads only those fields and never the switches. initViews resets every switch
 * and field to 0 and calculates once, so the view opens showing a total of 0.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.R;

/**
 * ICH评分(幕上自发性脑出血的危险性评估)
 */
public class CALCU_040 extends CalcuBaseFragment {

    /**
     * Each switch's selected value is used directly as its points.
     */
    SwitchButton gcsSwitch;
    SwitchButton ageSwitch;
    SwitchButton ichVolumeSwitch;
    SwitchButton intraventricularSwitch;
    SwitchButton infratentorialSwitch;
    
    private TextView scoreView;
    private TextView conclusionView;
	/**
	 * Cached switch values that calculate sums, so a switch change only counts after its listener
	 * has stored it here.
	 */
	int gcsScore;
	int ageScore;
	int ichVolumeScore;
	int intraventricularScore;
	int infratentorialScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_040, container, false);
        initViews(v);
        setListeners();
        return v;
    }

    private View initViews(View v) {
        
    	this.gcsSwitch = (SwitchButton)v.findViewById(R.id.calcu_040_sb_gcs);
        // Setting every switch to 0 keeps the switches in step with the zeroed score fields below.
        this.gcsSwitch.setSelectedValue(0);
        this.ageSwitch = (SwitchButton)v.findViewById(R.id.calcu_040_sb_age);
        this.ageSwitch.setSelectedValue(0);
        this.ichVolumeSwitch = (SwitchButton)v.findViewById(R.id.calcu_040_sb_ich_volume);
        this.ichVolumeSwitch.setSelectedValue(0);
        this.intraventricularSwitch = (SwitchButton)v.findViewById(R.id.calcu_040_sb_intraventricular_hemorrhage);
        this.intraventricularSwitch.setSelectedValue(0);
        this.infratentorialSwitch  = (SwitchButton)v.findViewById(R.id.calcu_040_sb_infratentorial_origin_hemorrhage);
        this.infratentorialSwitch.setSelectedValue(0);

        this.scoreView = (TextView)v.findViewById(R.id.calcu_040_tv_score);
        this.conclusionView = (TextView)v.findViewById(R.id.calcu_040_tv_conclusion);
        
        this.gcsScore = 0;
        this.ageScore = 0;
        this.ichVolumeScore = 0;
        this.intraventricularScore = 0;
        this.infratentorialScore = 0;
        
        calculate();
        return v;
    }

    private void setListeners() {
        
    	gcsSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				gcsScore = gcsSwitch.getSelectedValue();
				calculate();
			}
		});
    	
    	ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				ageScore = ageSwitch.getSelectedValue();
				calculate();
			}
		});
    	
    	ichVolumeSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				ichVolumeScore = ichVolumeSwitch.getSelectedValue();
				calculate();
			}
		});
    	
    	intraventricularSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				intraventricularScore = intraventricularSwitch.getSelectedValue();
				calculate();
			}
		});
    	
    	infratentorialSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				infratentorialScore = infratentorialSwitch.getSelectedValue();
				calculate();
			}
		});
    	
    }

	@Override
	protected void calculate() {
		
		// Example: values 1, 1, 0, 1 and 0 give a total of 3, which maps to 72.
		int valOne =  gcsScore + ageScore + ichVolumeScore + 
				intraventricularScore;
		int valTwo =  valOne + infratentorialScore;
		
		// 总分对应的死亡率(%)
		String scroeStr = "";
		// Totals 0 to 5 map to a mortality percent string; any other total leaves it empty.
		if(valTwo == 0) {
			scroeStr = "0";
		}
		if(valTwo == 1) {
			scroeStr = "13";
		}
		if(valTwo == 2) {
			scroeStr = "26";
		}
		if(valTwo == 3) {
			scroeStr = "72";
		}
		if(valTwo == 4) {
			scroeStr = "97";
		}
		if(valTwo == 5) {
			scroeStr = "100";
		}
		// A total of 6 uses its own conclusion text with no percent. Every other total, including
		// any outside 0 to 6, goes through the percent format.
		if(valTwo == 6) {
			String scoreResultsbackvalue = String.format(getResources().getString(R.string.calcu_040_score_results),
					Integer.valueOf(valTwo));
			String score_ponclusion =  getResources().getString(R.string.calcu_040_conclusion1);
			this.scoreView.setText(scoreResultsbackvalue);
			this.conclusionView.setText(score_ponclusion);
		}else {
			String scoreResultsbackvalue = String.format(getResources().getString(R.string.calcu_040_score_results),
					Integer.valueOf(valTwo));
			String backvalue = String.format(getResources().getString(R.string.calcu_040_conclusion),
					scroeStr);
			this.scoreView.setText(scoreResultsbackvalue);
			this.conclusionView.setText(backvalue);
		}
	};
	
}
