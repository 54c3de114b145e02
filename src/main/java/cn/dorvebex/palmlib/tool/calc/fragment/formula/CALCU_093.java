/*
 * Computes ventricular rate in beats per minute from one R-R interval that may be entered in
 * seconds, milliseconds or ECG grid cells. After the layout is inflated and labelled, edits to the
 * interval and clicks on the unit switch rerun calculate(). The paper-speed switch reruns it only
 * when cells are selected. calculate() reads both switches and the input at call time, so nothing
 * is cached between calls.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_093 extends CalcuBaseFragment {
	
	/* 
	 * 心室率 (bpm) 心电图方法
	 * 
	 * 确定以下变量：
	 *   倍数 （单位）
	 *   心室率（R-R间期） （单位） sec or msec or cell
	 *   纸速
	 */
	
	SwitchButton timesUnitSwitch; TextView rrIntervalUnitView;
	
	private SwitchButton paperSpeedSwitch;
	private EditText rrIntervalInput;
	private TextView resultView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.Layout.calcu_093, container, false);
		root = bindViews(root);
		bindListeners();
		
		return root;
	}
	
	private View bindViews(View root) {

		timesUnitSwitch = root.findViewById(AppResources.Id.sb_times_units);
		paperSpeedSwitch = root.findViewById(AppResources.Id.sb_paper_speed);
		rrIntervalInput = root.findViewById(AppResources.Id.et_R_R_interval);
		rrIntervalUnitView = root.findViewById(AppResources.Id.calcu_093_tv_R_R_interval_unit);
		rrIntervalUnitView.setText(getText(AppResources.string.unit_sec_cn));
		resultView = root.findViewById(AppResources.Id.calcu_093_tv_result);
		resultView.setText(getText(AppResources.string.calcu_093_tv_result));
		return root;
	}
	
	private void bindListeners() {
		rrIntervalInput.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				calculate();
			}
		});
		
		timesUnitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
            	// Value 0 means seconds, 1 means milliseconds and any other value means cells;
            	// calculate() branches on the same values, so the label and the formula stay in
            	// step.
            	int pattern = timesUnitSwitch.getSelectedValue();
            	if(pattern == 0){
            		rrIntervalUnitView.setText(getText(AppResources.string.unit_sec_cn));
            	}else if(pattern == 1){
            		rrIntervalUnitView.setText(getText(AppResources.string.unit_msec_cn));
            	}else{
            		rrIntervalUnitView.setText(getText(AppResources.string.unit_cell));
            	}
            	calculate();
            }
		});

		// when use "格" to count R-R distance, we must know the paper speed.
		// call calculate() while the paper speed changed. 
		paperSpeedSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				// Paper speed enters the formula only for cells, so in the other units a click
				// here cannot change the result.
				if(timesUnitSwitch.getSelectedValue() == 2)
					calculate();
			}
		});
	}
	
	@Override
	protected void calculate() {
		
		String resultStr = getText(AppResources.string.calcu_093_tv_result).toString();
		
		float interval = CheckUtils.sf(rrIntervalInput.getText().toString());

		// At or below zero the view shows just the label, which also keeps every division below
		// away from a zero divisor.
		if(interval <= 0.0F) {
			resultView.setText(resultStr);
			return;
		}

		double cardiacRate;
		int pattern = timesUnitSwitch.getSelectedValue();

		// 0.8 s gives 60 / 0.8 = 75; milliseconds are multiplied by 1000 after the division, so
		// 800 ms also gives 75.
		if(pattern == 0) //s
			cardiacRate = 60.0F / interval;
		else if(pattern == 1) //ms
			cardiacRate = (60.0F / interval) * 1000.0F;
		else { //格
			// Each cell counts 0.04 s at paper-speed value 0 and 0.02 s for any other value: 20
			// cells give 60 / 0.8 = 75 or 60 / 0.4 = 150.
			if(paperSpeedSwitch.getSelectedValue() == 0)
				cardiacRate = 60 / (interval * 0.04);
			else
				cardiacRate = 60 / (interval * 0.02);
		}

		resultStr += CheckUtils.roundToInt((float)cardiacRate) + getString(AppResources.string.unit_bpm);
		resultView.setText(resultStr);
	}
}
