/*
 * Estimates adult GFR from age and serum creatinine using the simplified MDRD formula, with two
 * multiplying factors chosen by switches. Text edits go through mTextWatcher and switch clicks go
 * through their own listeners, and every path ends in calculate. calculate converts creatinine by
 * unitRatio, calls computeGfr, applies the factors and writes one formatted line to gfrResult.
 * updateUnit sets unit and unitRatio and must run before the first calculation; initViews calls it
 * after finding every view.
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
import unnamed.TextFormatter;

/**
 * 简化 MDRD 公式计算成人 GFR.
 */
public class CALCU_047 extends CalcuBaseFragment {

    private SwitchButton sb_unit;
    SwitchButton sb_gender, sb_black;
    private EditText et_age, et_serum_creatinine;
    private TextView tv_serum_creatinine_unit, tv_age_unit, gfrResult;

    private String unit;
    private float unitRatio;
    /**
     * Values of the two switches as of their last click. Both start at 0, so neither factor
     * applies until the matching switch is clicked.
     */
    int gender,black;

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
        View view = inflater.inflate(R.layout.calcu_047, container, false);
        initViews(view);
        bindListeners();

        return view;
    }

    public View initViews(View view) {

        sb_unit = (SwitchButton) view.findViewById(R.id.calcu_047_sb_unit);
        // Starts at the stored default_units preference, or at 1 when it is unset.
        sb_unit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        sb_gender = (SwitchButton) view.findViewById(R.id.calcu_047_sb_gender);
        sb_black = (SwitchButton) view.findViewById(R.id.calcu_047_sb_is_black);
        et_age = (EditText) view.findViewById(R.id.calcu_047_et_age);
        tv_age_unit = (TextView) view.findViewById(R.id.calcu_047_tv_age_unit);
        et_serum_creatinine = (EditText) view.findViewById(R.id.calcu_047_et_serum_creatinine);
        tv_serum_creatinine_unit = (TextView) view.findViewById(R.id.calcu_047_tv_serum_creatinine_unit);
        gfrResult = (TextView) view.findViewById(R.id.calcu_047_gfr_result);

        // Placed after all the lookups because updateUnit writes the creatinine unit label, and
        // calculate reads both inputs and writes gfrResult.
        updateUnit();

        return view;
    }

    private void bindListeners() {

        sb_unit.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view) {
                updateUnit();
            }
        });

        sb_gender.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view) {
                // Caches the switch value so calculate can test it without reading the switch.
                gender = sb_gender.getSelectedValue();
                calculate();
            }
        });

        sb_black.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view) {
                black = sb_black.getSelectedValue();
                calculate();
            }
        });

        // Both inputs share one watcher, so editing either one recomputes from both.
        et_age.addTextChangedListener(mTextWatcher);
        et_serum_creatinine.addTextChangedListener(mTextWatcher);
    }

    final void updateUnit() {
        if (sb_unit.isFirstValueSelected()) {
            unit = getResources().getString(R.string.unit_mgdL);
            unitRatio = 1.0f;
        } else {
            unit = getResources().getString(R.string.unit_umolL);
            // Divides micromoles per litre by 88.4 to get mg/dL, so an entry of 88.4 acts as 1.0.
            unitRatio = 1 / 88.4f;
        }
        tv_serum_creatinine_unit.setText(unit);
        calculate();
    }

    @Override
    protected void calculate() {

        // If either input is empty, the result goes back to its placeholder text.
        if (TextUtils.isEmpty(et_age.getText()) || TextUtils.isEmpty(et_serum_creatinine.getText())) {
            gfrResult.setText(R.string.calcu_047_gfr_text);
            return;
        }

        float age;
        float serumCreatinine;
        try {
            age = Float.parseFloat(et_age.getText().toString());
            serumCreatinine = Float.parseFloat(et_serum_creatinine.getText().toString()) * unitRatio;
        } catch (NumberFormatException e) {
            gfrResult.setText(R.string.calcu_047_gfr_text);
            return;
        }
        // 计算 GFR
        float gfr = computeGfr(age, serumCreatinine);

        // 判断男女
        if (gender == 1) {
            gfr = gfr * 0.742f;
        }
        if(black == 1){
            gfr = gfr * 1.21F;
        }
        // Rounded after all factors, so age 50 with creatinine 1.0 mg/dL gives about 79.1, or 58.7
        // when gender is 1.
        gfr = CheckUtils.round(gfr, 1); // 结果取一位小数
        String formula = String.format(getResources().getString(R.string.calcu_047_gfr_result), gfr);
        // The unit string is appended after formatting, and the combined text goes through
        // TextFormatter before it is shown.
        gfrResult.setText(TextFormatter.format(formula + getText(R.string.unit_mlmin_173_m2).toString()));
    }

    /**
     * 计算结果.
     *
     * @param age              年龄
     * @param serumCreatinine  血清肌酐
     * @return gfr
     */
    private float computeGfr(float age, float serumCreatinine) {

        // 175 times age to the power -0.203 times creatinine to the power -1.154. A zero age or
        // zero creatinine makes Math.pow return infinity.
        double value = Math.pow(age, -0.203) * Math.pow(serumCreatinine, -1.154) * 175.0;
        return (float) value;
    }
}
