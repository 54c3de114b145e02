/*
 * Computes a water deficit in litres from a normal body weight, a measured serum sodium and a
 * desired serum sodium, scaled by a body-water coefficient picked from an age group and sex. Edits
 * to the three text fields go through one shared TextWatcher, and clicks on the three switches go
 * through updateUnits, onSexChanged or onAgeChanged; each of these paths ends in calculate, so the
 * result line is rebuilt after every change. updateUnits sets the labels and the weight factor
 * that calculate later reads. age, sex and coefficient are fields that carry over from one
 * calculation to the next.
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
 * 某急、慢性疾病体液丢失或丢失换算
 * 
 */
public class CALCU_031 extends CalcuBaseFragment {

	// input
	// 单位切换button
	private SwitchButton unitSwitch;
	
	// 性别切换button
	private SwitchButton sexSwitch;
	
	// 年龄段切换button
	private SwitchButton ageSwitch;
	
	// 单位
	private String weightUnit;
	private String serumNaUnit;
	private String waterUnit;
	
	// 单位转换系数
	private float unitFactor;
	
	// 病人正常时的体重 normal weight of patient
	private EditText etNormalPtWeight;
	private TextView tvNormalPtWeightUnit;
	
	// 血清钠 serum sodium
	private EditText etSerumNa;
	private TextView tvSerumNaUnit;
	
	// 希望达到的血清钠 desired serum sodium
	private EditText etDesiredNa;
	private TextView tvDesiredNaUnit;
	
	// 年龄段
	private int age;
	
	// 性别
	private int sex;
	
	// 体液总量系数 coefficient
	private float coefficient;
	
	// 结果
	private TextView tvWaterDeficitResult;
	
	// 输入文本框内容变化监听
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Shared by all three inputs, so any keystroke in any of them recomputes the whole
			// result.
			calculate();
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(
				AppResources.Layout.calcu_031, container, false);

		initViews(v);

		// Listeners are attached after initViews because they go onto the fields it fills.
		bindListeners();

		return v;
	}
	
	private View initViews(View v) {
		
		// 根据默认设置状态设定单位初始显示(kg, mmol/L)还是lbs, mEq/L
		unitSwitch = (SwitchButton) v.findViewById(AppResources.Id.calcu_031_sb_unit);
		// A missing default_units preference falls back to 1; it is applied before updateUnits so
		// the first labels and unitFactor already match it.
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units",1));
		
		sexSwitch = (SwitchButton) v.findViewById(AppResources.Id.calcu_031_sb_sex);
		
		ageSwitch = (SwitchButton) v.findViewById(AppResources.Id.calcu_031_sb_age);
		
		etNormalPtWeight = (EditText) v.findViewById(AppResources.Id.calcu_031_et_normal_pt_weight);
		tvNormalPtWeightUnit = (TextView) v.findViewById(AppResources.Id.calcu_031_tv_normal_pt_weight_unit);
		
		etSerumNa = (EditText) v.findViewById(AppResources.Id.calcu_031_et_serum_na);
		tvSerumNaUnit = (TextView) v.findViewById(AppResources.Id.calcu_031_tv_serum_na_unit);
		
		etDesiredNa = (EditText) v.findViewById(AppResources.Id.calcu_031_et_desired_na);
		tvDesiredNaUnit = (TextView) v.findViewById(AppResources.Id.calcu_031_tv_desired_na_unit);
		
		tvWaterDeficitResult = (TextView) v.findViewById(AppResources.Id.calcu_031_tv_water_deficit_result);
		
		// Must run last here: it ends in calculate, which reads every EditText and the result view
		// looked up above.
		updateUnits();
		
		return v;
	}

	private void bindListeners() {
		
		// 切换单位(kg, mmol/L)还是lbs, mEq/L, 自动重新运算
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

			@Override
			public void onSwitchClick(View v) {
				updateUnits();
			}
		});
		
		// 切换性别，自动重新运算
		sexSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			
			@Override
			public void onSwitchClick(View v) {
				onSexChanged();
			}
		});
		
		// 切换年龄段，自动重新运算
		ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			
			@Override
			public void onSwitchClick(View v) {
				onAgeChanged();
			}
		});
		
		etNormalPtWeight.addTextChangedListener(textWatcher);
		
		etSerumNa.addTextChangedListener(textWatcher);
		
		etDesiredNa.addTextChangedListener(textWatcher);
	}
	
	final void onAgeChanged() {
		
		// age is set only here, so until this switch is clicked it keeps Java's default 0.
		age = ageSwitch.getSelectedValue();
		
		calculate();
	}
	
	final void onSexChanged() {
		
		sex = sexSwitch.getSelectedValue();
		
		calculate();
	}
	
	final void updateUnits() {
		
		// lbs, mEq/L
		if (unitSwitch.isFirstValueSelected()) {
			// The first switch value means pounds: unitFactor 1/2.2 turns 154 lbs into 70 kg. Only
			// weight is scaled; sodium values are used as typed under either label.
			weightUnit = getResources().getString(AppResources.string.unit_lbs);
			serumNaUnit = getResources().getString(AppResources.string.unit_mEqL);
			waterUnit = getResources().getString(AppResources.string.unit_L);
			
			// lbs 换算为 kg
			unitFactor = 1 / 2.2f;
			
		// kg, mmol/L
		} else {
			weightUnit = getResources().getString(AppResources.string.unit_kg);
			serumNaUnit = getResources().getString(AppResources.string.unit_mmolL);
			waterUnit = getResources().getString(AppResources.string.unit_L);
			
			unitFactor = 1f;
		}
		
		tvNormalPtWeightUnit.setText(weightUnit);
		tvSerumNaUnit.setText(serumNaUnit);
		tvDesiredNaUnit.setText(serumNaUnit);
		
		calculate();
	}
	
	@Override
	protected void calculate() {
		
		// Any empty input shows the result template filled with two empty strings and returns
		// before a coefficient is chosen.
		if (TextUtils.isEmpty(etNormalPtWeight.getText()) || TextUtils.isEmpty(etSerumNa.getText()) || TextUtils.isEmpty(etDesiredNa.getText())) {
			String result = String.format(getResources().getString(AppResources.string.calcu_031_tv_water_deficit_result), "", "");
			
			tvWaterDeficitResult.setText(result);
			
			return;
		}
		
		// Coefficient table: age 2 gives 0.45 for sex 1 and 0.5 otherwise, age 1 gives 0.5 or 0.6,
		// and age 0 gives 0.6 for both sexes. Any other age leaves coefficient as the last run set
		// it, or 0 if no run has set it.
		if (age == 2) {
			if (sex == 1) {
				coefficient = 0.45f;
			} else {
				coefficient = 0.5f;
			}
		}		
		
		if (age == 1) {
			if (sex == 1) {
				coefficient = 0.5f;
			} else {
				coefficient = 0.6f;
			}
		}
		
		if (age == 0) {
			coefficient = 0.6f;
		}
		
		float normalPtWeight;
		float serumNa;
		float desiredNa;
		// Text that is not empty but not a number, such as a lone "-" or ".", lands in the catch
		// and shows the same blank result.
		try {
			normalPtWeight = Float.parseFloat(etNormalPtWeight.getText().toString());
		
			serumNa = Float.parseFloat(etSerumNa.getText().toString());
		
			desiredNa = Float.parseFloat(etDesiredNa.getText().toString());
		} catch (NumberFormatException e) {
			String result = String.format(getResources().getString(AppResources.string.calcu_031_tv_water_deficit_result), "", "");
			
			tvWaterDeficitResult.setText(result);
			
			return;
		}
		
		// this formula has the weight in kg, if weight in lbs we must multiply by 0.45454544
		calcWaterDeficit(coefficient, unitFactor * normalPtWeight, serumNa, desiredNa);
		
		// Example in kg: weight 70, sodium 150, desired 140, age 1 and sex 1 give (150/140 − 1) ×
		// 0.5 × 70 = 2.5 before rounding.
		float waterDeficit = calcWaterDeficit(coefficient, normalPtWeight * unitFactor, serumNa, desiredNa);
		
		String result = String.format(getResources().getString(AppResources.string.calcu_031_tv_water_deficit_result), waterDeficit, waterUnit);
		
		tvWaterDeficitResult.setText(result);
	}
	
	/**
	 * calculate water deficit
	 */
	private float calcWaterDeficit(float coefficient, float weight, float serumNa, float desiredNa) {
		// The result is negative when serumNa is below desiredNa; a desiredNa of 0 throws nothing,
		// because float division gives infinity or NaN.
		float calcResult = ((serumNa/desiredNa) - 1) * coefficient * weight;
		int accuracy = 1;
		float result = CheckUtils.round(calcResult, accuracy);
		
		return result;
	}
}
