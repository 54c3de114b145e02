/*
 * Computes the fractional excretion of calcium from plasma and urine calcium and creatinine. The
 * unit switch starts from the stored "default_units" preference. It changes only the unit labels
 * beside the inputs, through updateUnits(). Four inputs share one text watcher that calls
 * calculate(). Views must be bound before updateUnits() runs, and listeners are attached only
 * after that first label update.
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
 * 计算公式 - 钙排泄分数
 */
public class CALCU_090 extends CalcuBaseFragment{
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = bindViews(inflater.inflate(LayoutIds.calcu_090,container,false));
        bindListeners();
        return view;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	private SwitchButton unitSwitch;//单位切换
    private EditText piCalciumInput;
    private TextView piCalciumUnit;
    private EditText piCreatinineInput;
    private TextView piCreatinineUnit;
    private EditText uCalciumInput;
    private TextView uCalciumUnit;
    private EditText uCreatinineInput;
    private TextView uCreatinineUnit;
    private TextView resultView;
	
	private View bindViews(View view){
	    unitSwitch = (SwitchButton) view.findViewById(ViewIds.sb_unit);
        // Uses the stored "default_units" preference, or 1 when none is stored, so the switch
        // starts in the saved unit system.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
		
		piCalciumInput = (EditText) view.findViewById(ViewIds.calcu_090_et_PI_Calcium);
        piCalciumUnit = (TextView) view.findViewById(ViewIds.calcu_090_tv_PI_Calcium_unit);
        piCreatinineInput = (EditText) view.findViewById(ViewIds.calcu_090_et_PI_Creatinine);
        piCreatinineUnit = (TextView) view.findViewById(ViewIds.calcu_090_tv_PI_Creatinine_unit);
        uCalciumInput = (EditText) view.findViewById(ViewIds.calcu_090_et_U_Calcium);
        uCalciumUnit = (TextView) view.findViewById(ViewIds.calcu_090_tv_U_Calcium_unit);
        uCreatinineInput = (EditText) view.findViewById(ViewIds.calcu_090_et_U_Creatinine);
        uCreatinineUnit = (TextView) view.findViewById(ViewIds.calcu_090_tv_U_Creatinine_unit);
        resultView = (TextView) view.findViewById(ViewIds.calcu_090_tv_result);
        
        // Sets the unit labels once for the preloaded switch value; later changes come from the
        // switch listener.
        updateUnits();//修改输入框单位
	    return view;
	}
	
	private void bindListeners(){
	    //单位转换
        unitSwitch.setOnClickSBListener(new CALCU_090$1(this));
        
        piCalciumInput.addTextChangedListener(textWatcher);
        piCreatinineInput.addTextChangedListener(textWatcher);
        uCalciumInput.addTextChangedListener(textWatcher);
        uCreatinineInput.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Package-private so the switch listener can call it. It picks mg/dL for both analytes when
	 * the first value is selected, otherwise mmol/L for calcium and µmol/L for creatinine.
	 */
	final void updateUnits(){
        String calciumUnit = null;
        String creatinineUnit = null;
        if(this.unitSwitch.isFirstValueSelected()){
            calciumUnit = getText(string.unit_mgdL).toString();
            creatinineUnit = getText(string.unit_mgdL).toString();
        }else{
            calciumUnit = getText(string.unit_mmolL).toString();
            creatinineUnit = getText(string.unit_umolL).toString();
        }
        //修改单位
        piCalciumUnit.setText(calciumUnit);
        piCreatinineUnit.setText(creatinineUnit);
        uCalciumUnit.setText(calciumUnit);
        uCreatinineUnit.setText(creatinineUnit);
    }
	
	@Override
	protected void calculate() {
	    // The unit switch is never read here: each ratio pairs values measured in the same unit,
	    // so the units cancel.
	    String target = getText(string.calcu_090_tv_result).toString();
        float piCalcium = CheckUtils.sf(piCalciumInput.getText().toString());
        float piCreatinine = CheckUtils.sf(piCreatinineInput.getText().toString());
        float uCalcium = CheckUtils.sf(uCalciumInput.getText().toString());
        float uCreatinine = CheckUtils.sf(uCreatinineInput.getText().toString());
        // Any input that CheckUtils.sf parses to zero or less shows only the label.
        if(piCalcium <= 0 || piCreatinine <= 0 || uCalcium <= 0 || uCreatinine <= 0){
            resultView.setText(target);
        }else{
            // Plasma creatinine 1.0, urine calcium 10, plasma calcium 9.0 and urine creatinine 100
            // give 1 × 10 / (9 × 100) × 100 ≈ 1.111 before CheckUtils.round with 2.
            double result = piCreatinine * uCalcium / (piCalcium * uCreatinine)*100;
            resultView.setText(target+CheckUtils.round((float)result, 2)+getText(string.unit_percent));
        }
	}

	private TextWatcher textWatcher = new CALCU_090$2(this);
}
