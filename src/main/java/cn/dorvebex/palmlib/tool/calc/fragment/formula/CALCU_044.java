/*
 * Computes a discriminant function from prothrombin time, its lab control and serum total
 * bilirubin, with bilirubin entered in either of two units. initViews sets the unit switch from
 * the default_units preference, finds the views and calls updateUnit, which picks the bilirubin
 * label and conversion factor and then runs calculate. Later, the unit switch reruns updateUnit
 * and a shared TextWatcher reruns calculate on each edit. bilirubinFactor is the shared state
 * calculate depends on, so updateUnit sets it before calling calculate.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;
import unnamed.AppPrefs;

/**
 * PT-SB判别函数
 */
public class CALCU_044 extends CalcuBaseFragment {

	private SwitchButton unitSwitch;
	private EditText ptInput;
	private EditText labControlPtInput;
	private EditText serumBilirubinInput;
	private TextView serumBilirubinUnit;
	private TextView resultText;
	private String unitLabel;
	/**
	 * Multiplier that brings the entered bilirubin to mg/dL: 1 for mg/dL, and 0.058479533 (about
	 * 1/17.1) for µmol/L.
	 */
	private float bilirubinFactor; // total bilirubin
	private String pointLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.layout.calcu_044, container, false);
		initViews(v);
		bindListeners();
		return v;
	}

	private View initViews(View v) {
		unitSwitch = v.findViewById(AppResources.id.calcu_044_sb_unit);
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));

		// 凝血酶原时间（PT）
		ptInput = v.findViewById(AppResources.id.calcu_044_et_pt_prothrombin_time);

		// 凝血酶原时间的对照
		labControlPtInput = v.findViewById(AppResources.id.calcu_044_et_lab_control_prothrombin_time);

		// 血清总胆红素
		serumBilirubinInput = v.findViewById(AppResources.id.calcu_044_et_pt_serum_total_bilirubin);
		serumBilirubinUnit = v.findViewById(AppResources.id.calcu_044_tv_pt_serum_total_bilirubin_unit);

		resultText = v.findViewById(AppResources.id.calcu_044_tv_discriminant_function_result);

		updateUnit();

		return v;
	}

	@Override
	protected void calculate() {
		// If any field is empty, this clears resultText and returns, so no previous result
		// stays on screen.
		if (TextUtils.isEmpty(ptInput.getText()) || TextUtils.isEmpty(labControlPtInput.getText()) || TextUtils.isEmpty(serumBilirubinInput.getText())) {
			resultText.setText("");
			return;
		}
		float pt;
		float labControlPt;
		float serumBilirubin;
		try {
			pt = Float.parseFloat(ptInput.getText().toString());
			labControlPt = Float.parseFloat(labControlPtInput.getText().toString());
			serumBilirubin = Float.parseFloat(serumBilirubinInput.getText().toString());
		} catch (NumberFormatException e) {
			resultText.setText("");
			return;
		}

	    // 判别函数（DF) =  4.6  × （PT测量值 - 实验室对照组）+血清总胆红素（mg/dl；0.058479533 × umol / L）
		float df = Math.round((pt - labControlPt) * 4.6f + (serumBilirubin * bilirubinFactor));
		// Looked up on every calculation and passed with df into the result template.
		pointLabel = getResources().getString(AppResources.string.unit_pointhan);
		String result = String.format(getResources().getString(AppResources.string.calcu_044_discriminant_function_result), df, pointLabel);

		resultText.setText(result);
	}

	private void bindListeners() {
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				updateUnit();
			}
		});

		ptInput.addTextChangedListener(textWatcher);
		labControlPtInput.addTextChangedListener(textWatcher);
		serumBilirubinInput.addTextChangedListener(textWatcher);
	}

	/**
	 * Runs from initViews and from the unit switch. Because the factor is set before calculate
	 * runs, the converted score always matches the label just shown.
	 */
	final void updateUnit() {
		if (unitSwitch.isFirstValueSelected()) {
			unitLabel = getResources().getString(AppResources.string.unit_mgdL);
			bilirubinFactor = 1.0f;
		} else {
			unitLabel = getResources().getString(AppResources.string.unit_umolL);
			bilirubinFactor = 0.058479533f;
		}
		// Only the bilirubin field carries a unit label, since the two prothrombin times enter the
		// formula only as a difference.
		serumBilirubinUnit.setText(unitLabel);
		calculate();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}

	};

}
