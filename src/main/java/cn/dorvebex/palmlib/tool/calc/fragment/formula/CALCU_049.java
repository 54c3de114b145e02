/*
 * Computes a MELD score from bilirubin, INR and creatinine, with a unit switch and a dialysis
 * switch. Edits go through mTextWatcher and switch clicks go through their listeners, and every
 * path ends in calculate. calculate converts both lab values to mg/dL with the factors set by
 * updateUnit, applies the log formula and writes one formatted line. updateUnit must run before
 * the first calculation; initViews calls it after finding every view and resetting dialysis.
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

/**
 * MELD （终末期肝病模型, Model for End-Stage Liver Disease）评分计算程序.
 */
public class CALCU_049 extends CalcuBaseFragment {

    private SwitchButton sb_unit;
    SwitchButton sb_dialysis;
    private EditText et_serum_bilirubin, et_inr, et_serum_creatinine;
    private TextView tv_serum_bilirubin_unit, tv_serum_creatinine_unit, tv_meld_score_result;

    /**
     * unitRatio converts creatinine and bilirubinUnit converts bilirubin. Both are set only by
     * updateUnit, and both are 1.0 in the mg/dL setting.
     */
    private float unitRatio;
    private String unit;
    /**
     * Value of the dialysis switch as of its last click. initViews resets it to 0, so a recreated
     * view starts without dialysis.
     */
    int dialysis;
    private float bilirubinUnit;
    private String pointsUnit;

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
        View view = inflater.inflate(R.layout.calcu_049, container, false);
        initViews(view);
        bindListeners();

        return view;
    }

    private View initViews(View view) {

        sb_unit = (SwitchButton) view.findViewById(R.id.calcu_049_sb_unit);
        sb_unit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        sb_dialysis = (SwitchButton) view.findViewById(R.id.calcu_049_sb_dialysis);
        et_serum_bilirubin = (EditText) view.findViewById(R.id.calcu_049_et_serum_bilirubin);
        tv_serum_bilirubin_unit = (TextView) view.findViewById(R.id.calcu_049_tv_serum_bilirubin_unit);
        et_inr = (EditText) view.findViewById(R.id.calcu_049_et_inr);
        et_serum_creatinine = (EditText) view.findViewById(R.id.calcu_049_et_serum_creatinine);
        tv_serum_creatinine_unit = (TextView) view.findViewById(R.id.calcu_049_tv_serum_creatinine_unit);
        tv_meld_score_result = (TextView) view.findViewById(R.id.calcu_049_tv_meld_score_result);

        dialysis = 0;

        // Comes after all lookups and after the dialysis reset, because updateUnit writes both
        // unit labels and calculate reads every input.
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

        sb_dialysis.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view) {
                // Cached here so calculate can choose its branch; calculate then runs at once.
                dialysis = sb_dialysis.getSelectedValue();
                calculate();
            }
        });

        et_serum_bilirubin.addTextChangedListener(mTextWatcher);
        et_inr.addTextChangedListener(mTextWatcher);
        et_serum_creatinine.addTextChangedListener(mTextWatcher);
    }


    final void updateUnit() {
        if (sb_unit.isFirstValueSelected()) {
            unit = getResources().getString(R.string.unit_mgdL);
            bilirubinUnit = 1.0f;
            unitRatio = 1.0f;
        } else {
            unit = getResources().getString(R.string.unit_umolL);
            // In micromoles per litre, creatinine is divided by 88.4 and bilirubin by 17.1, so a
            // bilirubin of 17.1 counts as 1.0 mg/dL.
            unitRatio = 1 / 88.4f;
            bilirubinUnit = 1 / 17.1f;
        }
        tv_serum_bilirubin_unit.setText(unit);
        // One unit string serves both lab fields, so they always switch together.
        tv_serum_creatinine_unit.setText(unit);
        calculate();
    }

    @Override
    protected void calculate() {

        // If any input is empty, the method returns without touching the result, so the last shown
        // score stays on screen.
        if (TextUtils.isEmpty(et_serum_bilirubin.getText()) || TextUtils.isEmpty(et_serum_creatinine.getText())
                || TextUtils.isEmpty(et_inr.getText())) {
            return;
        }

        double meldScores = 0;

        float serumBilirubin, inr, serumCreatinine;
        try {
            serumBilirubin = Float.parseFloat(et_serum_bilirubin.getText().toString());
            inr = Float.parseFloat(et_inr.getText().toString());
            serumCreatinine = Float.parseFloat(et_serum_creatinine.getText().toString());
        } catch (NumberFormatException e) {
            // Unparsable input also leaves the previous score in place.
            return;
        }
        serumBilirubin = serumBilirubin * bilirubinUnit;
        serumCreatinine = serumCreatinine * unitRatio;

        // 如果进行透析，则肌酐值按4.0计算
        if (dialysis == 1) {
            // 值小于1.0，则取1.0
            serumBilirubin = serumBilirubin < 1.0f ? 1.0f : serumBilirubin;
            // With dialysis, the creatinine term in the formula below uses a fixed 4.0, whatever
            // value was entered.
            inr = inr < 1.0f ? 1.0f : inr;
            serumCreatinine = serumCreatinine < 1.0f ? 1.0f : serumCreatinine; // 血清肌酐
            // MELD评分(进行透析)
            meldScores = 10 * (0.378 * Math.log(serumBilirubin) + 1.120 * Math.log(inr) + 0.957 * Math.log(4.0) + 0.643);
            // Rounded to the nearest integer, then held at a floor of 6. With bilirubin and INR at
            // 1.0, the dialysis score is 10 times (0.957 ln 4 + 0.643), about 19.7, which rounds
            // to 20.
            meldScores = Math.round(meldScores);
            meldScores = meldScores < 6 ? 6 : meldScores;
        }

        // Exactly one of the two branches runs, since their conditions are complementary.
        if (dialysis != 1) {
            // 值小于1.0f，则将其设为1.0f
            serumBilirubin = serumBilirubin < 1.0f ? 1.0f : serumBilirubin;
            inr = inr < 1.0f ? 1.0f : inr;
            // Clamping all three values at 1.0 keeps every log at zero or above, so the smallest
            // raw score is 6.43, which rounds to 6.
            serumCreatinine = serumCreatinine < 1.0f ? 1.0f : serumCreatinine; // 血清肌酐
            // MELD评分
            meldScores = 10 * (0.378 * Math.log(serumBilirubin) + 1.120 * Math.log(inr) + 0.957 * Math.log(serumCreatinine) + 0.643);
            // For example, bilirubin 2, INR 1.5 and creatinine 1.5 give 10 times (0.262 + 0.454 +
            // 0.388 + 0.643), about 17.47, which rounds to 17.
            meldScores = Math.round(meldScores);
            meldScores = meldScores < 6 ? 6 : meldScores;
        }

        String formula = getResources().getString(R.string.calcu_049_meld_score_result);
        pointsUnit = getResources().getString(R.string.unit_points);
        // meldScores is still a double here, so the resource format decides how it is printed.
        String equation = String.format(formula, meldScores, pointsUnit);
        tv_meld_score_result.setText(equation);
    }
}
