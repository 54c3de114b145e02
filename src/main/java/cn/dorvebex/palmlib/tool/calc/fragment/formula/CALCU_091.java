/*
 * Computes the fractional excretion of magnesium from plasma and urine magnesium and creatinine,
 * with the same structure as the calcium calculator. The unit switch is preset from the stored
 * "default_units" preference and only relabels the inputs through updateUnits(). The four inputs
 * share one text watcher that calls calculate(). bindViews() must finish binding the unit labels
 * before updateUnits() runs, and bindListeners() runs after it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.string;
import unnamed.CheckUtils;
import unnamed.AppPrefs;

/**
 * 计算公式 - 镁排泄分数
 */
public class CALCU_091 extends CalcuBaseFragment{
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = bindViews(inflater.inflate(LayoutIds.calcu_091,container,false));
        bindListeners();
        return view;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	private SwitchButton unitSwitch;//单位切换
    private EditText piMagnesiumInput;
    private TextView piMagnesiumUnit;
    private EditText piCreatinineInput;
    private TextView piCreatinineUnit;
    private EditText uMagnesiumInput;
    private TextView uMagnesiumUnit;
    private EditText uCreatinineInput;
    private TextView uCreatinineUnit;
    private TextView resultView;
	
	private View bindViews(View view){
	    unitSwitch = (SwitchButton) view.findViewById(ViewIds.sb_unit);
        // Starts from the stored "default_units" preference, falling back to 1 when none is saved.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
		
		piMagnesiumInput = (EditText) view.findViewById(ViewIds.calcu_091_et_PI_Magnesium);
        piMagnesiumUnit = (TextView) view.findViewById(ViewIds.calcu_091_tv_PI_Magnesium_unit);
        piCreatinineInput = (EditText) view.findViewById(ViewIds.calcu_091_et_PI_Creatinine);
        piCreatinineUnit = (TextView) view.findViewById(ViewIds.calcu_091_tv_PI_Creatinine_unit);
        uMagnesiumInput = (EditText) view.findViewById(ViewIds.calcu_091_et_U_Magnesium);
        uMagnesiumUnit = (TextView) view.findViewById(ViewIds.calcu_091_tv_U_Magnesium_unit);
        uCreatinineInput = (EditText) view.findViewById(ViewIds.calcu_091_et_U_Creatinine);
        uCreatinineUnit = (TextView) view.findViewById(ViewIds.calcu_091_tv_U_Creatinine_unit);
        resultView = (TextView) view.findViewById(ViewIds.calcu_091_tv_result);
		
        // Labels the inputs for the preloaded switch value before any listener is attached.
        updateUnits();//修改输入框单位
	    return view;
	}
	
	private void bindListeners(){
	    //单位转换
        unitSwitch.setOnClickSBListener(new CALCU_091$1(this));
        
        piMagnesiumInput.addTextChangedListener(textWatcher);
        piCreatinineInput.addTextChangedListener(textWatcher);
        uMagnesiumInput.addTextChangedListener(textWatcher);
        uCreatinineInput.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Package-private so the switch listener can call it. It picks mg/dL for both analytes on the
	 * first value, otherwise mmol/L for magnesium and µmol/L for creatinine.
	 */
	final void updateUnits(){
        String magnesiumUnit = null;
        String creatinineUnit = null;
        if(this.unitSwitch.isFirstValueSelected()){
            magnesiumUnit = getText(string.unit_mgdL).toString();
            creatinineUnit = getText(string.unit_mgdL).toString();
        }else{
        	magnesiumUnit = getText(string.unit_mmolL).toString();
            creatinineUnit = getText(string.unit_umolL).toString();
        }
        //修改单位
        piMagnesiumUnit.setText(magnesiumUnit);
        piCreatinineUnit.setText(creatinineUnit);
        uMagnesiumUnit.setText(magnesiumUnit);
        uCreatinineUnit.setText(creatinineUnit);
    }
	
	@Override
	protected void calculate() {
	    // The unit switch is not consulted: magnesium and creatinine each appear as a plasma/urine
	    // pair in the same unit, so the units cancel out of the ratio.
	    String target = getText(string.calcu_091_tv_result).toString();
        float piMagnesium = CheckUtils.sf(piMagnesiumInput.getText().toString());
        float piCreatinine = CheckUtils.sf(piCreatinineInput.getText().toString());
        float uMagnesium = CheckUtils.sf(uMagnesiumInput.getText().toString());
        float uCreatinine = CheckUtils.sf(uCreatinineInput.getText().toString());
        // Any input that CheckUtils.sf parses to zero or less shows the label without a value.
        if(piMagnesium <= 0 || piCreatinine <= 0 || uMagnesium <= 0 || uCreatinine <= 0){
            resultView.setText(target);
        }else{
            // Plasma creatinine 1.0, urine magnesium 5, plasma magnesium 2.0 and urine creatinine
            // 100 give 1 × 5 / (2 × 100) × 100 = 2.5 before CheckUtils.round with 2.
            double result = piCreatinine * uMagnesium / (piMagnesium * uCreatinine)*100;
            resultView.setText(target+CheckUtils.round((float)result, 2)+getText(string.unit_percent));
        }
	}

	private TextWatcher textWatcher = new CALCU_091$2(this);
}
