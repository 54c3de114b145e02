/*
 * Computes a whole-number risk index from heart rate, age and systolic blood pressure, and shows
 * it with one of two conclusion texts. There are no unit or option switches. initViews finds the
 * three inputs and the result view, bindListeners attaches one shared watcher to the inputs, and
 * each edit reruns calculate.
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

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.string;

public class CALCU_074 extends CalcuBaseFragment {

    private EditText heartRateInput;
    private EditText ageInput;
    private EditText systolicBpInput;
    private TextView riskResultView;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            calculate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.calcu_074, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        heartRateInput = view.findViewById(ViewIds.calcu_074_et_heart_rate);
        ageInput = view.findViewById(ViewIds.calcu_074_et_pt_age);
        systolicBpInput = view.findViewById(ViewIds.calcu_074_et_systolic_bp);
        riskResultView = view.findViewById(ViewIds.calcu_074_tv_risk_index_result);
        return view;
    }

    private void bindListeners() {
        heartRateInput.addTextChangedListener(textWatcher);
        ageInput.addTextChangedListener(textWatcher);
        systolicBpInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void calculate() {
        // Until all three fields have text, nothing is written, so the result view keeps whatever
        // it last showed.
        if (!TextUtils.isEmpty(heartRateInput.getText()) && !TextUtils.isEmpty(ageInput.getText()) && !TextUtils.isEmpty(systolicBpInput.getText())) {
            float hr, age, sbp;
            try {
                hr = Float.parseFloat(heartRateInput.getText().toString());
                age = Float.parseFloat(ageInput.getText().toString());
                sbp = Float.parseFloat(systolicBpInput.getText().toString());
            } catch (NumberFormatException e) {
                // Text that cannot be parsed, such as a lone ".", likewise leaves the result view
                // unchanged.
                return;
            }
            // index = HR * (age / 10)^2 / SBP, rounded to a whole number
            float riskNum = Math.round(hr * (age / 10.0F * (age / 10.0F)) / sbp);
            String conclusionStr1 = "";
            // Because riskNum is whole, these two tests place each value under exactly one
            // conclusion: 29 or less gets the first text, and 30 or more gets the second.
            if (riskNum < 30.0F) {
                conclusionStr1 = this.getResources().getString(string.calcu_074_conclusion1);
            }
            // Starts from the first conclusion, so that text is kept whenever the test below
            // fails.
            String conclusionStr2 = conclusionStr1;
            if (riskNum > 29.0F) {
                conclusionStr2 = this.getResources().getString(string.calcu_074_conclusion2);
            }
            String riskStr = String.format(this.getResources().getString(string.calcu_074_risk_index_result), riskNum) + "\n" + conclusionStr2;
            riskResultView.setText(riskStr);
        }
    }
}
