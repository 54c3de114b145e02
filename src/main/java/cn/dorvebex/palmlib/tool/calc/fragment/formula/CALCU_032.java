/*
 * Scores alcoholic hepatitis on the Glasgow scale from age, white cell count, blood urea,
 * bilirubin and the patient-to-control prothrombin time ratio. All six text fields share one
 * TextWatcher and the unit switch calls updateUnits; both paths end in calculate. updateUnits sets
 * the factors that calculate multiplies urea and bilirubin by, so the bands compare against mmol/L
 * and µmol/L values. calculate awards points per item, sums them, and shows the score with one of
 * two conclusions split at 9.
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
import unnamed.TextFormatter;

/**
 * 乙醇性肝炎 Glasgow score
 * 
 */
public class CALCU_032 extends CalcuBaseFragment {

	// input
	// 单位切换button
	private SwitchButton unitSwitch;

	// 年龄
	private EditText etAge;
	
	// 白细胞计数 White Blood Cell Count
	private TextView tvWbcCountLabel;
	private EditText etWbcCount;	
	private TextView tvWbcUnit;
	
	// 尿素 urea
	private EditText etBloodUrea;
	private TextView tvBloodUreaUnit;
	
	// 血清胆红素 bilirubin
	private EditText etBilirubin;	
	private TextView tvBilirubinUnit;
	
	// 凝血酶原时间 prothrombin time of patient and control
	private EditText etPatientPt;
	private EditText etPtControl;
	
	// 结果 score + conclusion
	private TextView tvScoreResult;
	
	// single unit variables
	// 尿素 urea
	private String ureaUnitName;
	/**
	 * Multiplier that brings the typed urea into mmol/L for banding: 0.357 for mg/dL input, 1 for
	 * SI.
	 */
	private float ureaFactor;
	
	// 血清胆红素 bilirubin
	private String bilirubinUnitName;
	/**
	 * Multiplier that brings typed bilirubin into µmol/L: 17.1 for mg/dL input, 1 for SI.
	 */
	private float bilirubinFactor;
	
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
			calculate();
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(
				AppResources.Layout.calcu_032, container, false);

		initViews(v);

		bindListeners();

		return v;
	}
	
	private View initViews(View v) {
		
		// 根据默认设置状态设定单位初始显示
		unitSwitch = (SwitchButton) v.findViewById(AppResources.Id.calcu_032_sb_unit);
		// A missing default_units preference falls back to 1; it is set before updateUnits so the
		// first labels and factors agree with it.
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units",1));
		
		etAge = (EditText) v.findViewById(AppResources.Id.calcu_032_et_age);
				
		tvWbcCountLabel = (TextView) v.findViewById(AppResources.Id.calcu_032_tv_wbc_count);
		tvWbcCountLabel.setText(TextFormatter.format(getText(AppResources.string.calcu_032_tv_wbc_count).toString()));
		
		etWbcCount = (EditText) v.findViewById(AppResources.Id.calcu_032_et_wbc_count);
		tvWbcUnit = (TextView) v.findViewById(AppResources.Id.calcu_032_tv_wbc_unit);
		tvWbcUnit.setText(TextFormatter.format(getText(AppResources.string.unit_109L).toString()));
		
		etBloodUrea = (EditText) v.findViewById(AppResources.Id.calcu_032_et_blood_urea);
		tvBloodUreaUnit = (TextView) v.findViewById(AppResources.Id.calcu_032_tv_blood_urea_unit);
		
		etBilirubin = (EditText) v.findViewById(AppResources.Id.calcu_032_et_bilirubin);
		tvBilirubinUnit = (TextView) v.findViewById(AppResources.Id.calcu_032_tv_bilirubin_unit);
		
		etPatientPt = (EditText) v.findViewById(AppResources.Id.calcu_032_et_patient_pt);
		etPtControl = (EditText) v.findViewById(AppResources.Id.calcu_032_et_pt_control);
		
		tvScoreResult = (TextView) v.findViewById(AppResources.Id.calcu_032_tv_glasgow_alcoholic_hepatitis_score_result);
		
		// Must follow all view lookups, since it ends in calculate, which reads every field.
		updateUnits();
		
		return v;
	}

	private void bindListeners() {
		
		// 切换单位，自动重新运算
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

			@Override
			public void onSwitchClick(View v) {
				updateUnits();
			}
		});
		
		etAge.addTextChangedListener(textWatcher);
		
		etWbcCount.addTextChangedListener(textWatcher);
		
		etBloodUrea.addTextChangedListener(textWatcher);
		
		etBilirubin.addTextChangedListener(textWatcher);
		
		etPatientPt.addTextChangedListener(textWatcher);
		
		etPtControl.addTextChangedListener(textWatcher);
	}
	
	final void updateUnits() {
		
		// Conventional units or SI units
		if (unitSwitch.isFirstValueSelected()) {
			// bilirubin
			bilirubinUnitName = getResources().getString(AppResources.string.unit_mgdL);
			// The first switch value is conventional units: 5 mg/dL bilirubin becomes 85.5 µmol/L,
			// and 20 mg/dL urea becomes 7.14 mmol/L.
			bilirubinFactor = 17.1f;
			
			// urea
			ureaUnitName = getResources().getString(AppResources.string.unit_mgdL);
			ureaFactor = 0.357f;
			
		} else {
			// bilirubin
			bilirubinUnitName = getResources().getString(AppResources.string.unit_umolL);
			bilirubinFactor = 1f;
			
			// urea
			ureaUnitName = getResources().getString(AppResources.string.unit_mmolL);
			ureaFactor = 1f;
		}
		
		tvBilirubinUnit.setText(bilirubinUnitName);
		tvBloodUreaUnit.setText(ureaUnitName);
				
		calculate();
	}
	
	@Override
	protected void calculate() {
		
		// An empty field returns without touching tvScoreResult, so the previous score stays on
		// screen until all six fields are filled again.
		if(TextUtils.isEmpty(etAge.getText()) ||
				TextUtils.isEmpty(etWbcCount.getText()) ||
				TextUtils.isEmpty(etBloodUrea.getText()) ||
				TextUtils.isEmpty(etBilirubin.getText()) ||
				TextUtils.isEmpty(etPatientPt.getText()) ||
				TextUtils.isEmpty(etPtControl.getText()) ) {
			
			return;
		}
		
		float age, wbcCount, bloodUrea, bilirubin, ptPatient, ptControl;
		try {
		age = Float.parseFloat(etAge.getText().toString());
		
		wbcCount = Float.parseFloat(etWbcCount.getText().toString());
		
		bloodUrea = Float.parseFloat(etBloodUrea.getText().toString());
		
		bilirubin = Float.parseFloat(etBilirubin.getText().toString());
		
		ptPatient = Float.parseFloat(etPatientPt.getText().toString());
		
		ptControl = Float.parseFloat(etPtControl.getText().toString());
		} catch (NumberFormatException e) {
			// Unparseable text likewise leaves the previous result in place.
			return;
		}
		
		// 1 umol/L = 1/17.1 mg/dl
		bilirubin *= bilirubinFactor;
		
		// 1 mmol/L = 2.8 mg/dl
		bloodUrea *= ureaFactor;
		
		// 患者与对照的比值
		float pt = ptPatient / ptControl;
		
		/**
		 * PT
		 * <1.5 = 1;
		 * 1.5-2.0 = 2;
		 * >2.0 = 3
		 */
		float ptPoints = 0F;
				
		// Bands: below 1.5 gives 1, from 1.5 up to just under 2.001 gives 2, and only 2.001 or
		// more reaches 3, since the second test already catches 2.0005. Example: 18/12 = 1.5
		// scores 2. A control of 0 gives infinity and 3 points; 0/0 gives NaN, which fails every
		// test and scores 0.
		if(pt < 1.5) {
			ptPoints = 1F;
		} else if(pt > 1.499 && pt < 2.001) {
			ptPoints = 2F;
		} else if(pt > 2) {
			ptPoints = 3F;
		}
		
		/**
		 * bilirubin
		 * umol/L
		 * <125 = 1;
		 * 125-250 = 2;
		 * >250 = 3
		 */
		float bilirubinPoints = 0F;
				
		// Same pattern in µmol/L: under 125 scores 1, 125 up to 250.001 exclusive scores 2, and
		// anything above that scores 3; 171 µmol/L scores 2.
		if(bilirubin < 125) {
			bilirubinPoints = 1F;
		} else if(bilirubin > 124.99 && bilirubin < 250.001) {
			bilirubinPoints = 2F;
		} else if(bilirubin > 250) {
			bilirubinPoints = 3F;
		}
		
		/**
		 * bloodUrea
		 * mmol/L
		 * <5 = 1;
		 * >=5 = 2
		 */
		float bloodUreaPoints = 0F;
				
		// Urea of 7.14 mmol/L from the 20 mg/dL example is not below 5 and scores 2.
		if(bloodUrea < 5) {
			bloodUreaPoints = 1F;
		} else {
			bloodUreaPoints = 2F;
		}
		
		/**
		 * wbcCount
		 * 
		 * <15 = 1;
		 * >=15 = 2
		 */
		float wbcCountPoints = 0F;
				
		if(wbcCount < 15) {
			wbcCountPoints = 1F;
		} else {
			wbcCountPoints = 2F;
		}
		
		/**
		 * age
		 * in years
		 * <50 = 1;
		 * >=50 = 2
		 */
		float agePoints = 0F;
				
		if(age < 50) {
			agePoints = 1F;
		} else {
			agePoints = 2F;
		}
		
		// When every item earns a point, the sum lies between 5 and 12. Example: age 55 (2), WBC
		// 12 (1), urea 7.14 (2), bilirubin 171 (2) and PT ratio 1.5 (2) give 9.
		float score = ptPoints + bilirubinPoints + bloodUreaPoints + wbcCountPoints + agePoints;
		
		String result = String.format(getResources().getString(AppResources.string.calcu_032_glasgow_alcoholic_hepatitis_score_result), score, "");
		
		// Scores below 9 get conclusion1 and scores of 9 or more get conclusion2, so the 9 in the
		// example above falls in the second.
		String conclusion = (score < 9) ? getResources().getString(AppResources.string.calcu_032_conclusion1) : getResources().getString(AppResources.string.calcu_032_conclusion2);
		
		tvScoreResult.setText(result + "\n" + conclusion);
	}
	
}
