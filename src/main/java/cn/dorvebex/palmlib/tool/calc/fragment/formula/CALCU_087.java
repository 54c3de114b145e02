/*
 * Computes a valve area from cardiac output, heart rate, a filling or ejection period and a mean
 * valve gradient, and updates the result whenever an input changes or a valve is chosen. Four
 * selector buttons share one click listener, which sets the constant, the result prefix and the
 * period label held in package-private fields. The four inputs share one text watcher that calls
 * calculate(). Creating the view binds the views, attaches the listeners and then simulates a
 * mitral tap, so the label and constant are set before the first result is shown.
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
import unnamed.TextFormatter;

/**
 * 计算公式 - 瓣膜面积
 */
public class CALCU_087 extends CalcuBaseFragment{
    
    // 公式常数，随所选瓣膜变化
    float constantFactor = 37.7f;
    
    /**
     * Prefix of the result text; it stays null until a selector click sets it.
     */
    String valveAreaLabel;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bindViews(inflater.inflate(LayoutIds.calcu_087,container,false));
        bindListeners();
        // Must come after bindListeners(), or the click runs no listener and valveAreaLabel stays
        // null; it also runs a first calculate().
        mitralButton.performClick();
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Package-private so the click listener can restyle the buttons and relabel changeTextView.
     */
    TextView mitralButton;
    TextView aorticButton;
    TextView tricuspidButton;
    TextView pulmonicButton;
    private EditText cardiacOutputInput;
    private EditText heartRateInput;
    private EditText diastolicPeriodInput;
    TextView changeTextView;
    private EditText meanGradientInput;
    private TextView resultView;
    
    /**
     * Binds each widget to the layout id it belongs to; bindListeners() depends on these fields
     * being set first.
     */
    private View bindViews(View view){
        mitralButton = (TextView) view.findViewById(ViewIds.calcu_087_tv_mitral);
        aorticButton = (TextView) view.findViewById(ViewIds.calcu_087_tv_aortic);
        tricuspidButton = (TextView) view.findViewById(ViewIds.calcu_087_tv_tricuspid);
        pulmonicButton = (TextView) view.findViewById(ViewIds.calcu_087_tv_pulmonic);
        cardiacOutputInput = (EditText) view.findViewById(ViewIds.calcu_087_et_cardiac_output);
        heartRateInput = (EditText) view.findViewById(ViewIds.calcu_087_et_heart_rate);
        diastolicPeriodInput = (EditText) view.findViewById(ViewIds.calcu_087_et_diastolic_filling_period);
        changeTextView = (TextView) view.findViewById(ViewIds.calcu_087_tv_change_text);
        meanGradientInput = (EditText) view.findViewById(ViewIds.calcu_087_et_mean_valve_gradient);
        resultView = (TextView) view.findViewById(ViewIds.calcu_087_tv_result);
        return view;
    }
    
    private void bindListeners(){
        mitralButton.setOnClickListener(clickListener);
        aorticButton.setOnClickListener(clickListener);
        tricuspidButton.setOnClickListener(clickListener);
        pulmonicButton.setOnClickListener(clickListener);
        cardiacOutputInput.addTextChangedListener(textWatcher);
        heartRateInput.addTextChangedListener(textWatcher);
        diastolicPeriodInput.addTextChangedListener(textWatcher);
        meanGradientInput.addTextChangedListener(textWatcher);
    }
    
    @Override
    protected void calculate() {
        float cardiacOutput = CheckUtils.sf(cardiacOutputInput.getText().toString());
        float heartRate = CheckUtils.sf(heartRateInput.getText().toString());
        float diastolicFillingPeriod = CheckUtils.sf(diastolicPeriodInput.getText().toString());
        float meanGradient = CheckUtils.sf(meanGradientInput.getText().toString());
        
        // Any input that CheckUtils.sf parses to zero or less shows the label without a number.
        if(cardiacOutput <= 0 || heartRate <= 0 || diastolicFillingPeriod <= 0 || meanGradient <= 0){
            resultView.setText(valveAreaLabel);
        }else{
            // Example with the mitral constant 37.7: output 5, rate 70, period 0.3, gradient 9
            // gives 5 / (70 × 37.7 × 3 × 0.3) × 1000 = 5 / 2375.1 × 1000 ≈ 2.105 before
            // CheckUtils.round with 2.
            double valveArea = cardiacOutput / (heartRate * (this.constantFactor * Math.sqrt(meanGradient)) * diastolicFillingPeriod) * 1000;
            resultView.setText(TextFormatter.format(valveAreaLabel +CheckUtils.round((float)valveArea, 2)+getText(string.unit_cm_2).toString()));
        }
    }
    
    /**
     * Both listener fields are set when the fragment is constructed, so they already exist when
     * onCreateView attaches them.
     */
    private View.OnClickListener clickListener = new CALCU_087$2(this);
    
    private TextWatcher textWatcher = new CALCU_087$1(this);
}
