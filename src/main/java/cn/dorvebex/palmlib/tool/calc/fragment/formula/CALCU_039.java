/*
 * Computes an ideal body weight from height and gender, multiplies it by a second entered value,
 * and shows both results. Height can be typed in inches or centimetres: onUnitChanged sets
 * heightFactor to convert it to inches, and onGenderChanged stores the gender value. Every switch
 * click and every text edit ends in calculate, which reads these fields, so they must be set
 * before it runs. initViews calls both handlers once to seed them.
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

import unnamed.CheckUtils;
import unnamed.AppPrefs;
import unnamed.R;

/**
 * 理想体重公式 
 * 
 * <pre>
 * 理想体重		men:50 + (2.3× 超过身高60英寸的英寸数)
 * (公斤)		women:45.5 + (2.3× 超过身高60英寸的英寸数)
 * </pre>
 */
public class CALCU_039 extends CalcuBaseFragment {

    private SwitchButton unitSwitch;
    private SwitchButton genderSwitch;

    private EditText heightInput;
    private TextView heightUnitView;
    private EditText tidalVolumeInput;
    private TextView tidalVolumeUnitView;
    private TextView idealWeightView;
    private TextView tidalVolumePerKgView;
	private String heightUnit;
	private String weightUnit;
	private String tidalVolumePerKgUnit;
	private String tidalVolumeUnit;
	/**
	 * Multiplies the typed height to get inches: 1.0 for inches, 0.394 for centimetres.
	 */
	private float heightFactor;// will be used in calculation
	/**
	 * Switch value read by calculate: 1 selects the 45.5 base and 0 selects the 50 base.
	 */
	private int gender;



    /**
     * Recalculates after every edit of either input, so partial text such as "." just fails to
     * parse and leaves the old results.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            calculate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_039, container, false);
        initViews(v);
        setListeners();
        return v;
    }

    private View initViews(View v) {
        
    	this.unitSwitch = (SwitchButton)v.findViewById(R.id.calcu_039_sb_unit);
        // Seeded from the default_units setting, with 1 passed as the fallback.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        
        this.genderSwitch = (SwitchButton)v.findViewById(R.id.calcu_039_sb_gender);
        this.heightInput = (EditText)v.findViewById(R.id.calcu_039_et_height);
        this.heightUnitView = (TextView)v.findViewById(R.id.calcu_039_tv_height_unit);
        this.tidalVolumeInput = (EditText)v.findViewById(R.id.calcu_039_et_desired_tidal_volume);
        this.tidalVolumeUnitView = (TextView)v.findViewById(R.id.calcu_039_tv_desired_tidal_volume_unit);
        this.idealWeightView = (TextView)v.findViewById(R.id.calcu_039_tv_ideal_body_weight_result);
        this.tidalVolumePerKgView  = (TextView)v.findViewById(R.id.calcu_039_tv_tidal_volume_per_kg_result);
        
        this.heightUnit = getResources().getString(R.string.unit_inches);
        this.tidalVolumePerKgUnit = getResources().getString(R.string.unit_mLkg);
        this.weightUnit = getResources().getString(R.string.unit_kg);
        this.tidalVolumeUnit = "mL";
        
        // Seeds heightFactor and gender; the calculate calls inside return early while either
        // input is empty.
        onUnitChanged();
        onGenderChanged();

        return v;
    }

    private void setListeners() {
        
    	unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				onUnitChanged();
			}
		});
    	
		genderSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				onGenderChanged();
			}
		});
		
		heightInput.addTextChangedListener(textWatcher);
		tidalVolumeInput.addTextChangedListener(textWatcher);
    
    }

	/**
	 * 单位选择
	 */
	final void onUnitChanged() {
		// The first switch value means inches and any other means centimetres. Both branches set
		// the same per-kg unit.
		if(unitSwitch.isFirstValueSelected()) {
			heightUnit = getResources().getString(R.string.unit_inches);
			tidalVolumePerKgUnit = getResources().getString(R.string.unit_mLkg);
			heightFactor = 1.0f;
		}else {
			heightUnit = getResources().getString(R.string.unit_cm);
			tidalVolumePerKgUnit = getResources().getString(R.string.unit_mLkg);
			// Example: 170 cm times 0.394 is 66.98 inches.
			heightFactor = 0.394f;
		}
		
		heightUnitView.setText(heightUnit);
		calculate();
	}
	
	/**
	 * 根据性别完善计算公式
	 */
	final void onGenderChanged(){
		gender = genderSwitch.getSelectedValue();
		calculate();
	}
	
	/**
	 * 计算
	 */
	@Override
	protected void calculate() {
		// Empty or unparsable input returns early, leaving the last shown results untouched.
		if (TextUtils.isEmpty(heightInput.getText()) 
				|| TextUtils.isEmpty(tidalVolumeInput.getText())) {
			return;
		}
		
		float heigh = 0.0f;
		float taiHeigh = 0.0f;
		int seleGende = gender;
		float valHeigh;
		float valTaiHeigh;
		try {
			valHeigh = Float.parseFloat(heightInput.getText().toString());
			valTaiHeigh = Float.parseFloat(tidalVolumeInput.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		valHeigh *= heightFactor;
		
		// Only the height above 60 inches counts, so shorter heights give the base weight alone.
		if(valHeigh > 60) {
			heigh = valHeigh - 60;
		}else {
			heigh = 0;
		}
		// Example: 66.98 inches is 6.98 over 60, and with gender 0 that gives 50 + 2.3 × 6.98 ≈
		// 66.05 kg. A gender value other than 0 or 1 leaves the weight at 0.
		if(gender == 1) {
			taiHeigh = 45.5f + (2.3f * heigh);
		}
		if(gender == 0) {
			taiHeigh = 50f + (2.3f * heigh);
		}
		
		// The second input is multiplied by the ideal weight; with 8 and 66.05 that is about
		// 528.4, shown with the mL unit.
		float result = valTaiHeigh * taiHeigh;
		
		float idealBodyWeight = CheckUtils.round(taiHeigh, 1);
		float tidalVolumePerKg = CheckUtils.round(result, 1);
		
		// Both format strings take a number followed by a unit string.
		String idealBodyWeightbackvalue = String.format(
				getResources().getString(R.string.calcu_039_ideal_body_weight_result),
				Float.valueOf(idealBodyWeight), weightUnit);
		String tidalVolumePerKgbackvalue = String.format(
				getResources().getString(R.string.calcu_039_tidal_volume_per_kg_result),
				Float.valueOf(tidalVolumePerKg), tidalVolumeUnit);
		
		idealWeightView.setText(idealBodyWeightbackvalue);
		tidalVolumePerKgView.setText(tidalVolumePerKgbackvalue);
	}


}
