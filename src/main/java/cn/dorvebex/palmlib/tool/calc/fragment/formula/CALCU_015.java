/*
 * Computes a corrected serum calcium from three typed values and a unit switch, and updates the
 * result as the user types. onCreateView finds the views, loads unit labels and factors through
 * updateUnits, then attaches one shared TextWatcher to all three fields. Every edit or unit toggle
 * ends in calculate. calculate parses the fields and passes them to calculateCorrectedCalcium,
 * which reads the factors and unit strings that updateUnits last set.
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
 * 白蛋白校正血清钙
 */
public class CALCU_015 extends CalcuBaseFragment {

	/** 单位切换按钮 */
	private SwitchButton unitSwitch;
	
	/**
	 * Multiplies serum calcium before the albumin term is added, and is divided out afterwards.
	 * updateUnits sets it to 1.0 or 4.0, so it is never zero.
	 */
	private float calciumFactor;
	
	/**
	 * Multiplier applied to both albumin values; updateUnits sets it to 1.0 or 0.1.
	 */
	private float albuminFactor;
	
	/** 血清钙 */
	private EditText serumCalciumInput;
	
	/** 血清钙单位 */
	private TextView serumCalciumUnitView;
	
	/** 白蛋白参考值 */
	private EditText normalAlbuminInput;
	
	/** 白蛋白参考值单位 */
	private TextView normalAlbuminUnitView;
	
	/** 白蛋白测量值 */
	private EditText patientAlbuminInput;
	
	/** 白蛋白测量值单位 */
	private TextView patientAlbuminUnitView;
	
	/** 校正后血清钙 */
	private TextView correctedCalciumResultView;
	
	/** 血清钙单位 */
	private String calciumUnit = "";
	
	/** 白蛋白单位 */
	private String albuminUnit = "";
	
	/**
	 * One watcher is shared by the three input fields. Only afterTextChanged acts, so each
	 * finished edit in any field recomputes from all three.
	 */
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(AppResources.layout.calcu_015, container, false);
		initViews(contentView);
		bindListeners();
		return contentView;
	}
	public View initViews(View contentView) {
		unitSwitch = (SwitchButton) contentView.findViewById(AppResources.id.sb_unit);
		// Restores the unit choice from app preferences, or uses 1 when nothing is stored, before
		// updateUnits reads the switch.
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
		
		serumCalciumInput = (EditText) contentView.findViewById(AppResources.id.calcu_015_et_serum_calcium);
		serumCalciumUnitView = (TextView) contentView.findViewById(AppResources.id.calcu_015_tv_serum_calcium_unit);
		normalAlbuminInput = (EditText) contentView.findViewById(AppResources.id.calcu_015_et_normal_albumin);
		normalAlbuminUnitView = (TextView) contentView.findViewById(AppResources.id.calcu_015_tv_normal_albumin_unit);
		patientAlbuminInput = (EditText) contentView.findViewById(AppResources.id.calcu_015_et_patient_albumin);
		patientAlbuminUnitView = (TextView) contentView.findViewById(AppResources.id.calcu_015_tv_patient_albumin_unit);
		correctedCalciumResultView = (TextView) contentView.findViewById(AppResources.id.calcu_015_tv_corrected_calcium_result);
		
		calciumUnit = getResources().getString(AppResources.string.unit_mgdL);
		albuminUnit = getResources().getString(AppResources.string.unit_gdL);
		// Must run after every view is found, because it writes the unit labels and calls
		// calculate, which reads all the input and result views.
		updateUnits();
		
		return contentView;
	}
	
	private void bindListeners() {
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				updateUnits();
			}
		});
		
		serumCalciumInput.addTextChangedListener(textWatcher);
		normalAlbuminInput.addTextChangedListener(textWatcher);
		patientAlbuminInput.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Picks labels and factors from the switch's current side, writes them to the three unit views
	 * and recalculates. A toggle therefore re-expresses the result at once, without waiting for
	 * another edit.
	 */
	final void updateUnits() {
		if (unitSwitch.isFirstValueSelected()) {
			calciumUnit = getResources().getString(
					AppResources.string.unit_mgdL);
			albuminUnit = getResources().getString(
					AppResources.string.unit_gdL);
			albuminFactor = 1.0f;
			calciumFactor = 1.0f;
		} else {
			calciumUnit = getResources().getString(
					AppResources.string.unit_mmolL);
			albuminUnit = getResources().getString(
					AppResources.string.unit_gL);
			albuminFactor = 0.1f;
			calciumFactor = 4.0f;
		}
		serumCalciumUnitView.setText(calciumUnit);
		normalAlbuminUnitView.setText(albuminUnit);
		patientAlbuminUnitView.setText(albuminUnit);
		
		calculate();
	}
	
	@Override
	protected void calculate() {
		// If any field is empty, the result template is shown with both placeholders filled by
		// empty strings instead of a number.
		if (TextUtils.isEmpty(serumCalciumInput.getText())
				|| TextUtils.isEmpty(normalAlbuminInput.getText())
				|| TextUtils.isEmpty(patientAlbuminInput.getText())) {
			String result = String.format(getResources().getString(AppResources.string.calcu_015_corrected_calcium_result),"","");
			correctedCalciumResultView.setText(result);
		} else {
			float serumCalcium;
			float normalAlbumin;
			float patientAlbumin;
			// Text such as a lone minus sign or dot is not empty but fails parsing. The catch
			// shows the same blank template and returns without computing.
			try {
				serumCalcium = Float.parseFloat(serumCalciumInput.getText().toString());
				normalAlbumin = Float.parseFloat(normalAlbuminInput.getText().toString());
				patientAlbumin = Float.parseFloat(patientAlbuminInput.getText().toString());
			} catch (NumberFormatException e) {
				String blank = String.format(getResources().getString(AppResources.string.calcu_015_corrected_calcium_result),"","");
				correctedCalciumResultView.setText(blank);
				return;
			}
			float result = calculateCorrectedCalcium(serumCalcium, normalAlbumin
					, patientAlbumin);
			// The template receives the rounded value and the calcium unit chosen by the last
			// updateUnits call.
			String resultStr = String.format(getResources().getString(AppResources.string.calcu_015_corrected_calcium_result),
					result, calciumUnit);
			correctedCalciumResultView.setText(resultStr);
		}
	}
	// 校正钙 = 血清钙 + 0.8 × (白蛋白参考值 − 白蛋白测量值)，按所选单位换算后保留一位小数
	private float calculateCorrectedCalcium(float serumCalcium, float normalAlbumin, float patientAlbumin) {
		// Example with both factors 1.0: calcium 8.0, reference 4.0 and measured 2.0 give 8.0 +
		// 0.8 × 2.0 = 9.6. With factors 4.0 and 0.1: calcium 2.0 and albumin 40 and 20 give 8.0 +
		// 0.8 × (4.0 − 2.0) = 9.6.
		float correctedCalcium = serumCalcium * calciumFactor
				+ 0.8f * (normalAlbumin * albuminFactor - patientAlbumin * albuminFactor);
		// Dividing by the same factor brings the value back to the selected calcium unit, so the
		// second example becomes 9.6 / 4.0 = 2.4 before CheckUtils.round is called with 1.
		correctedCalcium = correctedCalcium / calciumFactor;
		correctedCalcium = CheckUtils.round(correctedCalcium, 1);
		return correctedCalcium;
	}
}
