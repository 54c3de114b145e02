/*
 * Computes pulse pressure variation from maximum and minimum systolic and diastolic pressures and
 * shows it as a rounded percentage. Four inputs share one text watcher, so any edit triggers
 * calculate(). The result view starts with the plain result label. It shows only that label until
 * all four inputs are above zero.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.string;
import unnamed.CheckUtils;

/**
 * 计算公式 - 脉压变异度
 */
public class CALCU_089 extends CalcuBaseFragment{
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = bindViews(inflater.inflate(LayoutIds.calcu_089,container,false));
        bindListeners();
        return view;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
    private EditText maxSystolicInput;
    private EditText minSystolicInput;
    private EditText maxDiastolicInput;
    private EditText minDiastolicInput;
    private TextView resultView;
	
	private View bindViews(View view){
	    maxSystolicInput = (EditText) view.findViewById(ViewIds.calcu_089_et_Maximum_Systolic_BP);
        minSystolicInput = (EditText) view.findViewById(ViewIds.calcu_089_et_Minimum_Systolic_BP);
        maxDiastolicInput = (EditText) view.findViewById(ViewIds.calcu_089_et_Maximum_Diastolic_BP);
        minDiastolicInput = (EditText) view.findViewById(ViewIds.calcu_089_et_Minimum_Diastolic_BP);
        resultView = (TextView) view.findViewById(ViewIds.calcu_089_tv_result);
        // Shows the label alone before any input is typed, matching what calculate() shows for
        // missing values.
        resultView.setText(string.calcu_089_tv_result);
	    return view;
	}
	
	private void bindListeners(){
	    maxSystolicInput.addTextChangedListener(textWatcher);
	    minSystolicInput.addTextChangedListener(textWatcher);
	    maxDiastolicInput.addTextChangedListener(textWatcher);
	    minDiastolicInput.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void calculate() {
	    String target = getText(string.calcu_089_tv_result).toString();
        float maxSystolicBP = CheckUtils.sf(maxSystolicInput.getText().toString());
        float minSystolicBP = CheckUtils.sf(minSystolicInput.getText().toString());
        float maxDiastolicBP = CheckUtils.sf(maxDiastolicInput.getText().toString());
        float minDiastolicBP = CheckUtils.sf(minDiastolicInput.getText().toString());
        // Any input that CheckUtils.sf parses to zero or less shows only the label.
        if(maxSystolicBP <= 0 || minSystolicBP <= 0 || maxDiastolicBP <= 0 || minDiastolicBP <= 0){
            resultView.setText(target);
        }else{
            // x and y are the pulse pressures at the maximum and the minimum readings.
            float x = maxSystolicBP - maxDiastolicBP;
            float y = minSystolicBP - minDiastolicBP;
            // Difference divided by the mean of the two pulse pressures, as a percentage: maxima
            // 120/80 give x = 40, minima 100/70 give y = 30, so 10 / 35 × 100 ≈ 28.57, which
            // CheckUtils.roundToInt turns into a whole number.
            float result = (x-y)/((x+y)/2)*100;
            resultView.setText(target+CheckUtils.roundToInt(result)+getText(string.unit_percent));
        }
	}

	private TextWatcher textWatcher = new CALCU_089$1(this);
}
