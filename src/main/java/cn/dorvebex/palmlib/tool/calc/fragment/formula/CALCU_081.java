/*
 * Shows an expected compensatory PCO2 range from a typed HCO3 value. Each edit of the field and
 * each flip of the unit switch leads to calculate. calculate parses the number, applies 1.5 × HCO3
 * + 8, rounds it and shows a band 2 either side, followed by the mmHg suffix. The switch only
 * changes the label beside the field; the number entered is used unchanged in either unit.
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

import unnamed.AppPrefs;
import unnamed.R;
import unnamed.TextFormatter;

/**
 * 呼吸性代偿时期预期 PCO2
 */
public class CALCU_081 extends CalcuBaseFragment {
	//配置 textview formatter 所用变量
	private TextView tvHco3;
	private EditText etHco3;
	private TextView tvUnit;
	private String unitLabel;
	private TextView tvPco2Expected;
	private SwitchButton sb_unit;
	//单位标签
	private String tvMmHg;
	/**
	 * Recalculates after each finished edit; the other two callbacks do nothing.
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
	public View onCreateView(LayoutInflater inflater,ViewGroup container,
			Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.calcu_081, container, false);
		initViews(view);
		setListeners();		
		return view;
	}	
	
	private View initViews(View view){	
		sb_unit = (SwitchButton)view.findViewById(R.id.calcu_081_sb_unit);
		// Starts the switch on the stored default_units setting, or on 1 when none is stored.
		sb_unit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
		tvHco3 = (TextView)view.findViewById(R.id.calcu_081_tv_abgs_calculated_hco3);
		tvHco3.setText(TextFormatter.format(getText(R.string.calcu_081_tv_abgs_calculated_hco3).toString()));
		etHco3 = (EditText)view.findViewById(R.id.calcu_081_et_abgs_calculated_hco3);
		//浓度单位标签
		tvUnit =    (TextView)view.findViewById(R.id.calcu_081_tv_abgs_calculated_hco3_unit);
		//计算结果
		tvPco2Expected = (TextView)view.findViewById(R.id.calcu_081_tv_expected_pco2_compensation_result);
		tvPco2Expected.setText(TextFormatter.format(getText(R.string.calcu_081_expected_pco2_compensation_text).toString()));
		//刷新单位数据
		refreshUnit();
		return view;
	}
	
	private void setListeners(){
		sb_unit.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {			
			@Override
			public void onSwitchClick(View view) {
				refreshUnit();				
			}
		});	
		etHco3.addTextChangedListener(textWatcher);
	}
	
	final void refreshUnit(){
		if (sb_unit.isFirstValueSelected()) { // mEq/L
			unitLabel = this.getResources().getString(R.string.unit_mEqL);			
		} else { // mmol/L
			unitLabel = this.getResources().getString(R.string.unit_mmolL);
		}
		// The mmHg suffix is only read here, so calculate relies on refreshUnit having run at
		// least once.
		tvMmHg = this.getResources().getString(R.string.unit_mmHg);
		tvUnit.setText(unitLabel);
		calculate();
	}
	@Override
	protected void calculate() {
		
		// Empty or unparsable input resets the result to its bare label, so an old range never
		// stays on screen.
		if(TextUtils.isEmpty(etHco3.getText())){
			tvPco2Expected.setText(TextFormatter.format(getText(R.string.calcu_081_expected_pco2_compensation_text).toString()));
		}else{
			float hco3;
			try {
				hco3 = Float.parseFloat(etHco3.getText().toString());
			} catch (NumberFormatException e) {
				tvPco2Expected.setText(TextFormatter.format(getText(R.string.calcu_081_expected_pco2_compensation_text).toString()));
				return;
			}
			String resultPco2Str = getText(R.string.calcu_081_expected_pco2_compensation_text).toString()+
					formatRange(hco3)+tvMmHg;
			tvPco2Expected.setText(TextFormatter.format(resultPco2Str));
		}
	}

	/**
	 * 区间格式化
	 */
	private String formatRange(float hco3) {
		// For hco3 24 this gives 8 + 36 = 44, which rounds to 44 and returns "42.0-46.0"; o stays
		// a float, so both ends print with ".0".
		float o= (8f+1.5f*hco3);
		o= Math.round(o);
		return (o-2)+"-"+(o+2);
	}
	
	
}
