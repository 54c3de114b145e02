/*
 * Computes a fractional sodium excretion percentage from serum and urine sodium and serum and
 * urine creatinine. onCreateView inflates the layout, initViews binds the four inputs and their
 * unit labels and calls updateUnits, and setListeners then attaches one shared TextWatcher to all
 * four fields plus a click handler on the unit switch. Every path ends in calculate, which shows
 * either a prompt string or the formatted percentage in resultView. The unit switch only changes
 * the displayed labels; no entered value is converted.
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
import unnamed.CheckUtils;
import unnamed.AppPrefs;

/**
 * 肾小管钠排泄分数（FENa，%）
 */
public class CALCU_027 extends CalcuBaseFragment {
    private SwitchButton unitSwitch;
    private TextView resultView;
    private EditText serumNaInput;
    private TextView serumNaUnitView;
    private EditText urineNaInput;
    private TextView urineNaUnitView;
    private EditText serumCrInput;
    private TextView serumCrUnitView;
    private EditText urineCrInput;
    private TextView urineCrUnitView;
    private String concUnit;
    private String crUnit;
    private String percentUnit;
    /**
     * One watcher serves all four inputs; it ignores which field changed and always recomputes
     * from all of them.
     */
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
        View view;
        view = inflater.inflate(AppResources.LayoutIds.calcu_027, container, false);

        initViews(view);

        setListeners();

        return view;
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.calcu_027_sb_unit);
        // Uses the same "default_units" preference as the other calculators, falling back to 1.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        serumNaInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_027_et_serum_na);
        serumNaUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_027_tv_serum_na_unit);
        urineNaInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_027_et_urine_na);
        urineNaUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_027_tv_urine_na_unit);
        serumCrInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_027_et_serum_cr);
        serumCrUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_027_tv_serum_cr_unit);
        urineCrInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_027_et_urine_cr);
        urineCrUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_027_tv_urine_cr_unit);
        resultView = (TextView) view.findViewById(AppResources.ViewIds.calcu_027_tv_fena_result);
        // Called only after every view lookup, because updateUnits writes all four unit labels and
        // then calculate reads all four inputs.
        updateUnits();
        return view;
    }

    private void setListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnits();
            }
        });
        serumNaInput.addTextChangedListener(textWatcher);
        urineNaInput.addTextChangedListener(textWatcher);
        serumCrInput.addTextChangedListener(textWatcher);
        urineCrInput.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        // The first switch value labels sodium in mEq/L and creatinine in mg/dL; the other value
        // uses mmol/L and µmol/L.
        if (unitSwitch.isFirstValueSelected()) {
            //mEq/L&mg/dl
            concUnit = getResources().getString(AppResources.string.unit_mEqL);
            crUnit = getResources().getString(AppResources.string.unit_mgdL);
        } else {
            //mmol/L&umol/L
            concUnit = getResources().getString(AppResources.string.unit_mmolL);
            crUnit = getResources().getString(AppResources.string.unit_umolL);
        }
        // Both sodium fields share one label and both creatinine fields share another, so each
        // unit appears once above and once below the fraction in calculate and cancels without
        // conversion.
        serumNaUnitView.setText(concUnit);
        urineNaUnitView.setText(concUnit);
        serumCrUnitView.setText(crUnit);
        urineCrUnitView.setText(crUnit);
        calculate();
    }

    @Override
    protected void calculate() {
        // Check if a field is missing
        if (TextUtils.isEmpty(serumNaInput.getText())
                || TextUtils.isEmpty(urineNaInput.getText())
                || TextUtils.isEmpty(serumCrInput.getText())
                || TextUtils.isEmpty(urineCrInput.getText())
        ) {
            // Any one of the four fields being empty shows the prompt and replaces a previous
            // result.
            String s = getResources().getString(AppResources.string.calcu_027_fena_text);
            resultView.setText(s);
            return;
        }
        String s;
        float resultValue, svna, uvna, svcr, uvcr;
        try {
            svna = Float.parseFloat(serumNaInput.getText().toString());
            uvna = Float.parseFloat(urineNaInput.getText().toString());
            svcr = Float.parseFloat(serumCrInput.getText().toString());
            uvcr = Float.parseFloat(urineCrInput.getText().toString());
        } catch (NumberFormatException e) {
            // Reached for text that is not empty but is not a number, such as "." on its own.
            resultView.setText(getResources().getString(AppResources.string.calcu_027_fena_text));
            return;
        }

        // Urine sodium × serum creatinine × 100, divided by serum sodium × urine creatinine: 40,
        // 2, 140 and 100 give 8000 / 14000 ≈ 0.5714. A zero in the denominator makes the float
        // division yield Infinity or NaN instead of throwing.
        resultValue = uvna * svcr * 100 / (svna * uvcr);
        // Keeps two decimal places, so the example above shows about 0.57.
        resultValue = CheckUtils.round(resultValue, 2);
        percentUnit = getResources().getString(AppResources.string.unit_percent);
        // The template receives the rounded float followed by the percent unit string.
        s = String.format(
                getResources().getString(
                        AppResources.string.calcu_027_fena_result),
                resultValue, percentUnit);
        resultView.setText(s);
    }
}
