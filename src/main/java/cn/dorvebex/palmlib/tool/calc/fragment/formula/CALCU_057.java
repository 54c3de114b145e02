/*
 * Computes two fluid volumes from a body weight and a burned percentage, with a switch that
 * chooses pounds or kilograms for the weight. Both text fields and the switch lead to calculate.
 * The switch goes through updateUnit first, which sets the weight label and the factor fFactor
 * that converts the weight to kilograms.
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
import com.dravonex.common.widget.SwitchButton.OnSwitchClickListener;

import unnamed.AppPrefs;
import unnamed.CheckUtils;
import unnamed.R;

public class CALCU_057 extends CalcuBaseFragment {
	
	private SwitchButton switchUnit;
	private EditText etWeight;
	private TextView tvWeightUnit;
	private EditText etFbs;
	private TextView tvFluidVolume;
	private TextView tvFluidVolume8;
	private String sWeightUnit; // 体重单位
	private String sMl;
	/**
	 * Weight multiplier: 1/2.2 for pounds and 1 for kilograms.
	 */
	private float fFactor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_057, container, false);
		initViews(view);
		setListeners();
		return view;
	}

	private View initViews(View view) {
		switchUnit = (SwitchButton) view
				.findViewById(R.id.calcu_057_sb_unit);
		switchUnit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
		// 体重
		etWeight = (EditText) view
				.findViewById(R.id.calcu_057_et_patient_weight);
		tvWeightUnit = (TextView) view
				.findViewById(R.id.calcu_057_tv_patient_weight_unit);
		// 烧伤体表面积
		etFbs = (EditText) view
				.findViewById(R.id.calcu_057_et_estimated_percentage_body_burned);
		// 结果
		tvFluidVolume = (TextView) view
				.findViewById(R.id.calcu_057_tv_fluid_requirements_24_result);
		tvFluidVolume8 = (TextView) view
				.findViewById(R.id.calcu_057_tv_fluid_requirements_8_result);

		// Runs after all views are found, because it writes the label and calls calculate, which
		// reads both inputs and both result views.
		updateUnit();

		return view;
	}

	private void setListeners() {
		switchUnit.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				updateUnit();
			}
		});
		etWeight.addTextChangedListener(textWatcher);
		etFbs.addTextChangedListener(textWatcher);
	}

	// 换单位之后更新单位
	final void updateUnit() {
		if (switchUnit.isFirstValueSelected()) {
			sWeightUnit = getResources().getString(R.string.unit_lbs);
			fFactor = 1 / 2.2f;
		} else {
			sWeightUnit = getResources().getString(R.string.unit_kg);
			fFactor = 1;
		}
		tvWeightUnit.setText(sWeightUnit);
		calculate();
	}

	@Override
	protected void calculate() {
		// If either field is empty, or parsing fails below, the method returns without touching
		// the result views, so the last volumes shown stay on screen.
		if (!TextUtils.isEmpty(etWeight.getText())
				&& !TextUtils.isEmpty(etFbs.getText())) {
			float weight;
			float fbs;
			try {
				weight = Float.parseFloat(etWeight.getText().toString());
				fbs = Float.parseFloat(etFbs.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}

			// Example: 70 kg and 20 give 70 × 20 × 4 / 1000 = 5.6 litres; 154 lbs is first
			// converted to 70 kg and gives the same result.
			float total = weight * fFactor * fbs * 4 / 1000;
			float volume = CheckUtils.round(total, 1);
			// The second value is half of the unrounded total, 2.8 in the example, and it is
			// rounded separately rather than halved after rounding.
			float volume8 = CheckUtils.round(total / 2, 1);
			sMl = getResources().getString(R.string.unit_liters);
			String sResult24 = String.format(
					getResources().getString(
							R.string.calcu_057_fluid_requirements_24_result),
					volume, sMl);
			String sResult8 = String.format(
					getResources().getString(
							R.string.calcu_057_fluid_requirements_8_result),
					volume8, sMl);
			tvFluidVolume.setText(sResult24);
			tvFluidVolume8.setText(sResult8);
		}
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
