/*
 * Shows a transtubular potassium gradient computed from four typed values: serum and urine
 * osmolality, and serum and urine potassium. onCreateView inflates the layout, then bindViews
 * looks up every view and runs updateUnits once, and then setListeners hooks up the unit switch
 * and one shared TextWatcher. Each unit change or text edit ends in calculate, which parses all
 * four fields and writes either computeGradient's value or a blank result into resultView.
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
import unnamed.CheckUtils;
import unnamed.AppPrefs;

/**
 * 经肾钾离子梯度(TTKG)
 */
public class CALCU_077 extends CalcuBaseFragment{
	// 单位切换
	private SwitchButton unitSwitch;
	/**
	 * Label texts for the two osmolality fields and the two potassium fields. updateUnits sets
	 * them together, so both fields of a pair always show the same unit.
	 */
	private String osmUnit;
	private String kUnit;
	// 血清渗透压
	private EditText serumOsmInput;
	private TextView serumOsmUnitView;
	// 尿渗透压
	private EditText urineOsmInput;
	private TextView urineOsmUnitView;
	// 血清钾
	private EditText serumKInput;
	private TextView serumKUnitView;
	// 尿钾
	private EditText urineKInput;
	private TextView urineKUnitView;

	private TextView resultView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(AppResources.LayoutIds.calcu_077, container, false);
		
		bindViews(contentView);
		
		setListeners();
		
		return contentView;
	}

	private View bindViews(View rootView) {
		unitSwitch = (SwitchButton)rootView.findViewById(AppResources.ViewIds.calcu_077_sb_unit);
		// 使用用户设置中默认的单位
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));

		// 血清渗透压
		serumOsmInput = (EditText)rootView.findViewById(AppResources.ViewIds.calcu_077_et_serum_osm);
		serumOsmUnitView = (TextView)rootView.findViewById(AppResources.ViewIds.calcu_077_tv_serum_osm_unit);
		// 尿渗透压
		urineOsmInput = (EditText)rootView.findViewById(AppResources.ViewIds.calcu_077_et_urine_osm);
		urineOsmUnitView = (TextView)rootView.findViewById(AppResources.ViewIds.calcu_077_tv_urine_osm_unit);
		// 血清钾
		serumKInput = (EditText)rootView.findViewById(AppResources.ViewIds.calcu_077_et_serum_k);
		serumKUnitView = (TextView)rootView.findViewById(AppResources.ViewIds.calcu_077_tv_serum_k_unit);
		// 尿钾
		urineKInput = (EditText)rootView.findViewById(AppResources.ViewIds.calcu_077_et_urine_k);
		urineKUnitView = (TextView)rootView.findViewById(AppResources.ViewIds.calcu_077_tv_urine_k_unit);

		resultView = (TextView)rootView.findViewById(AppResources.ViewIds.calcu_077_tv_transtubular_pota_gradient_result);

		// This runs last so that every view above is already assigned, because updateUnits calls
		// calculate, which reads all four inputs and resultView. The listeners are not attached
		// yet, so this call alone produces the first result text.
		updateUnits();
		return rootView;
	}

	private void setListeners() {
		// Switching units only relabels the fields and does not convert typed numbers. The
		// gradient divides urine potassium by serum potassium and serum osmolality by urine
		// osmolality, so matching units cancel and the value stays the same.
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				updateUnits();
			}
		});
		
		// One watcher serves all four fields, so an edit in any of them recomputes from all four.
		serumOsmInput.addTextChangedListener(textWatcher);
		urineOsmInput.addTextChangedListener(textWatcher);
		serumKInput.addTextChangedListener(textWatcher);
		urineKInput.addTextChangedListener(textWatcher);
	}

	final void updateUnits() {
		// The first switch value selects the unit_mosmkg and unit_mEqL strings, and the other
		// value selects the unit_mmolkg and unit_mmolL strings.
		if(unitSwitch.isFirstValueSelected()) {
			osmUnit = getResources().getString(AppResources.string.unit_mosmkg);
			kUnit = getResources().getString(AppResources.string.unit_mEqL);
		} else {
			osmUnit = getResources().getString(AppResources.string.unit_mmolkg);
			kUnit = getResources().getString(AppResources.string.unit_mmolL);
		}

		serumOsmUnitView.setText(osmUnit);
		urineOsmUnitView.setText(osmUnit);
		serumKUnitView.setText(kUnit);
		urineKUnitView.setText(kUnit);

		calculate();
	}

	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}
	};
	
	@Override
	protected void calculate() {
		// Every field must be non-empty. If any field is blank, the result template is filled with
		// two empty strings, which clears the previous value.
		if(!TextUtils.isEmpty(serumOsmInput.getText()) && !TextUtils.isEmpty(urineOsmInput.getText())
				&& !TextUtils.isEmpty(serumKInput.getText()) && !TextUtils.isEmpty(urineKInput.getText())) {
			float serumOsm, urineOsm, serumK, urineK;
			try {
				serumOsm = Float.parseFloat(serumOsmInput.getText().toString());
				urineOsm = Float.parseFloat(urineOsmInput.getText().toString());
				serumK = Float.parseFloat(serumKInput.getText().toString());
				urineK = Float.parseFloat(urineKInput.getText().toString());
			} catch (NumberFormatException e) {
				// Text that is not a float, such as a lone "." or "-", also blanks the result
				// instead of throwing.
				resultView.setText(String.format(getResources().getString(AppResources.string.calcu_077_transtubular_pota_gradient_result),
						"", ""));
				return;
			}
			// The second template slot always receives this empty infoStr, so only the number
			// changes between results.
			String infoStr = "";

			String result = String.format(
					getResources().getString(AppResources.string.calcu_077_transtubular_pota_gradient_result),
					computeGradient(serumOsm, urineOsm, serumK, urineK), infoStr);

			resultView.setText(result);
		} else {
			resultView.setText(String.format(getResources().getString(AppResources.string.calcu_077_transtubular_pota_gradient_result),
					"", ""));
		}
	}

	private float computeGradient(float serumOsm, float urineOsm, float serumK, float urineK) {
		float result;
		// Example: urine K 40, serum osmolality 290, urine osmolality 580 and serum K 4 give
		// 40*290/(580*4) = 11600/2320 = 5.0. A zero urine osmolality or serum potassium is a float
		// division by zero, which yields Infinity or NaN rather than an exception.
		result = urineK * serumOsm / (urineOsm * serumK);
		// The value goes through CheckUtils.round with 2 as the place count before the template
		// formats it.
		result = CheckUtils.round(result, 2);

		return result;
	}
}
