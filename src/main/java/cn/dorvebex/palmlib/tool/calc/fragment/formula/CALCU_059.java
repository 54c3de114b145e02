/*
 * Converts an entered volume into volume per kilogram and volume per kilogram per hour, using a
 * body weight whose unit a switch chooses and a number of hours. The three text fields and the
 * switch all lead to calculate. The switch goes through updateUnit first, which sets the weight
 * label and the kilogram factor fFactor.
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

public class CALCU_059 extends CalcuBaseFragment {
	
	private SwitchButton sbUnit;
	private EditText etDose; //剂量
	private EditText etWeight; //体重
	private TextView tvWeightUnit; //体重单位
	private EditText etTime; //时间（小时）
	private TextView tvResult1; //体重计结果
	private TextView tvResult2; //体重小时计结果
	private String sWeightUnit; //体重单位，lbs或kg
	private String sMlKg; //体重计结果单位，mL/kg
	private String sMlKgHr; //时间和体重结果单位，ml/kg/hr
	/**
	 * Multiplier that converts the weight to kilograms: 1/2.2 when the first (pound) option is
	 * selected, 1 for kilograms.
	 */
	private float fFactor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_059, container, false);
		initViews(view);
		setListeners();
		return view;
	}

	private View initViews(View view) {
		sbUnit = (SwitchButton)view.findViewById(R.id.calcu_059_sb_unit);
		// The starting unit comes from the shared default_units setting, or 1 if it is unset.
		sbUnit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        //剂量
		etDose = (EditText)view.findViewById(R.id.calcu_059_et_volume_to_be_calculated);
		//体重
		etWeight = (EditText)view.findViewById(R.id.calcu_059_et_weight);
		tvWeightUnit = (TextView)view.findViewById(R.id.calcu_059_tv_patient_weight_unit);
		//时间hr
		etTime = (EditText)view.findViewById(R.id.calcu_059_et_hours);
		//两个结果
		tvResult1 = (TextView)view.findViewById(R.id.calcu_059_tv_volume_per_weight_result);
		tvResult2 = (TextView)view.findViewById(R.id.calcu_059_tv_volume_per_weight_per_hour_result);

        // Placed after all lookups, because it sets tvWeightUnit and then calls calculate, which
        // reads every input and result view.
        updateUnit();

		return view;
	}

	private void setListeners() {
		sbUnit.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
                updateUnit();
			}
		});
		etDose.addTextChangedListener(textWatcher);
		etWeight.addTextChangedListener(textWatcher);
		etTime.addTextChangedListener(textWatcher);
	}

	// 换单位之后更新单位
	final void updateUnit(){
		if (sbUnit.isFirstValueSelected()) {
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
		// All three fields must hold text; if any is empty, or if parsing fails, the result views
		// keep whatever they last showed.
		if (!TextUtils.isEmpty(etDose.getText())
				&& !TextUtils.isEmpty(etWeight.getText())
				&& !TextUtils.isEmpty(etTime.getText())) {
			float dose, weight, time;
			try {
				dose = Float.parseFloat(etDose.getText().toString());
				weight = Float.parseFloat(etWeight.getText().toString());
				time = Float.parseFloat(etTime.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}

            // 计算结果
			float result1 = dose / (weight * fFactor);
			float result11 = CheckUtils.round(result1, 2);
			// The per-hour value divides the unrounded per-kilogram value, so 10 over 8 hours
			// gives 1.25 before rounding.
			float result22 = CheckUtils.round(result1/time, 2);
			sMlKg = getResources().getString(R.string.unit_mLkg);
			sMlKgHr = getResources().getString(R.string.unit_mlkghr);
			// 格式化输出显示
			String s1 = String.format(
					getResources().getString(
							R.string.calcu_059_volume_per_weight_result),
							result11, sMlKg);
			String s2 = String.format(
					getResources().getString(
							R.string.calcu_059_volume_per_weight_per_hour_result),
							result22, sMlKgHr);
			tvResult1.setText(s1);
			tvResult2.setText(s2);
		}
	}

	/**
	 * Shared by all three fields; recalculation runs after each edit, using the current text of
	 * every field.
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

}
