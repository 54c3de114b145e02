/*
 * Computes mean arterial pressure from systolic and diastolic inputs and shows it as formatted
 * text. Edits to either field reach calculate through one shared watcher. calculate reads both
 * values, weights them and rewrites tv_map_result. When input is missing or unparsable, it shows a
 * placeholder string instead.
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

import unnamed.CheckUtils;
import unnamed.R;

/**
 * 平均动脉压计算公式
 */
public class CALCU_048 extends CalcuBaseFragment {

    private EditText et_diastolic, et_systolic;
    /**
     * Fetched again from resources on every calculation and passed into the result format.
     */
    private String mmHg;
    private TextView tv_map_result;

    private TextWatcher mTextWatcher = new TextWatcher() {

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
        View view = inflater.inflate(R.layout.calcu_048, container, false);
        initViews(view);
        bindListeners();

        return view;
    }

    private View initViews(View view) {
        et_systolic = (EditText) view.findViewById(R.id.calcu_048_et_systolic);
        et_diastolic = (EditText) view.findViewById(R.id.calcu_048_et_diastolic);
        tv_map_result = (TextView) view.findViewById(R.id.calcu_048_tv_map_result);

        // No calculation runs here, so the result keeps the text defined in the layout until the
        // first edit.
        return view;
    }

    private void bindListeners() {
        et_systolic.addTextChangedListener(mTextWatcher);
        et_diastolic.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void calculate() {
        // Both fields must be non-empty; otherwise the placeholder replaces any earlier result.
        if (TextUtils.isEmpty(et_systolic.getText()) || TextUtils.isEmpty(et_diastolic.getText())) {
            String noMap = getResources().getString(R.string.calcu_048_map_text);
            tv_map_result.setText(noMap);
            return;
        }

        float systolic, diastolic;
        try {
            systolic = Float.parseFloat(et_systolic.getText().toString());
            diastolic = Float.parseFloat(et_diastolic.getText().toString());
        } catch (NumberFormatException e) {
            tv_map_result.setText(getResources().getString(R.string.calcu_048_map_text));
            return;
        }
        // One third of systolic plus two thirds of diastolic, in float arithmetic; 120 over 80
        // gives 40 plus 53.33, about 93.33.
        float formula = systolic / 3 + diastolic * 2 / 3;
        // Kept to one decimal place, so the example shows as 93.3.
        formula = CheckUtils.round(formula, 1);

        mmHg = getResources().getString(R.string.unit_mmHg);
        String map = String.format(getResources().getString(R.string.calcu_048_map_result), formula, mmHg);
        tv_map_result.setText(map);
    }
}
