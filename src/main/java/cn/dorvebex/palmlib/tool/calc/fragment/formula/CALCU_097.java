/*
 * Estimates lung age from height, a measured value and gender, using a separate linear formula for
 * each gender. Height may be typed in inches or centimetres. The unit switch starts from the
 * stored default_units preference, and updateHeightUnit() keeps heightScale and the unit label in
 * step with it. Every input change, gender click and unit click reruns calculate(), which reads
 * all inputs afresh.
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

public class CALCU_097 extends CalcuBaseFragment {
	
	/*
	 * 肺功能测定——肺年龄
	 * 
	 * 确定以下变量：
	 * 1、身高 float
	 * 2、测定值 float
	 * 3、性别 0 or 1
	 */
	
	private SwitchButton unitSwitch;
	private SwitchButton genderSwitch; //0=male, 1=female
	private EditText heightInput; //float
	private TextView heightUnitView;
	private EditText measuredInput; //float
	private TextView measuredView;
	private TextView lungAgeResultView;

	/**
	 * Multiplier that turns the typed height into centimetres. It stays 0 until updateHeightUnit()
	 * runs, so any earlier calculation would see height 0 and stop.
	 */
	private float heightScale = 0.0F;
	private String heightUnit = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.Layout.calcu_097, container, false);
		root = bindViews(root);
		bindListeners();
		
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private View bindViews(View root) {
		unitSwitch = root.findViewById(AppResources.Id.sb_unit);
		// Falls back to value 1 when the preference is absent; the selection must be set before
		// updateHeightUnit() below reads it.
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units",1));
		genderSwitch = root.findViewById(AppResources.Id.sb_gender);
		heightInput = root.findViewById(AppResources.Id.calcu_097_et_height);
		heightUnitView = root.findViewById(AppResources.Id.calcu_097_tv_height_unit);
		measuredInput = root.findViewById(AppResources.Id.calcu_097_et_measured);
		measuredView = root.findViewById(AppResources.Id.calcu_097_tv_measured);
		measuredView.setText(TextFormatter.format(getText(AppResources.string.calcu_097_tv_measured).toString()));
		lungAgeResultView = root.findViewById(AppResources.Id.calcu_097_tv_lung_age_result);
		
		// Runs only after every view is bound, because it calls calculate(), which writes to
		// lungAgeResultView and reads genderSwitch; with empty inputs that call only shows the
		// label.
		updateHeightUnit();
		return root;
	}
	
	private void bindListeners() {
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
            	updateHeightUnit();
            }
		});
		
		genderSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
            	calculate();
            }
		});
		
		heightInput.addTextChangedListener(textWatcher);
		measuredInput.addTextChangedListener(textWatcher);
	}
	
	final void updateHeightUnit(){
		if(unitSwitch.isFirstValueSelected()){
			// The first switch value means inches; 2.54 converts them, so 67 in becomes 170.18 cm.
			heightScale = 2.54F;
			heightUnit = getText(AppResources.string.unit_inchesh).toString();
		}else{
			heightScale = 1.0F;
			heightUnit = getText(AppResources.string.unit_cm_cn).toString();
		}
		
		heightUnitView.setText(heightUnit);
		calculate();
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}
	};
	
	@Override
	protected void calculate() {
		
		String lungAgeResult = getText(AppResources.string.calcu_097_lung_age_result).toString();
		
		// Empty fields return here, and text that Float.parseFloat rejects returns in the catch
		// below; both leave the bare label.
		if(TextUtils.isEmpty(heightInput.getText()) || TextUtils.isEmpty(measuredInput.getText())) {
			lungAgeResultView.setText(lungAgeResult);
			return;
		}
		
		float height;
        float measured;
        try {
        	height = Float.parseFloat(heightInput.getText().toString()) * heightScale;
        	measured = Float.parseFloat(measuredInput.getText().toString());
        } catch (NumberFormatException e) {
        	lungAgeResultView.setText(lungAgeResult);
        	return;
        }
        
        if(height <= 0.0F || measured <= 0.0F){
        	lungAgeResultView.setText(lungAgeResult);
        	return;
        }
        
        double lungAge = 0;
        
        // Male example with 170 cm and a measured value of 3.5: (7.038 - 2.19 - 3.5) / 0.0244 =
        // 55.25.
        if(genderSwitch.getSelectedValue() == 0){ //male
        	//(0.0414 × 身高 - 2.19 - 测定值) ÷ 0.0244 = 肺年龄
        	lungAge = ((0.0414 * height - 2.19) - measured) / 0.0244;
        }else{ //female
        	//(0.0342 × 身高 - 1.578 - 测定值) ÷ 0.0255 = 肺年龄
        	lungAge = ((0.0342 * height - 1.578) - measured) / 0.0255;
        }
        
        // The int cast truncates toward zero, so 55.25 shows 55. A measured value above the
        // formula's predicted value gives a negative age.
        lungAgeResult += (int)lungAge + getString(AppResources.string.unit_age);
        lungAgeResultView.setText(lungAgeResult);
	}
}
