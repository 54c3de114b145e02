/*
 * Computes a fractional urea excretion percentage from serum BUN, urine urea, serum creatinine and
 * urine creatinine. onCreateView inflates the layout, initViews binds the four inputs and their
 * unit labels and calls updateUnits, and setListeners then wires one shared TextWatcher to all
 * four fields and a click handler to the unit switch. Each path ends in calculate, which writes
 * either a prompt or the formatted percentage to resultView. The unit switch only relabels the
 * fields; entered numbers are used exactly as typed.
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

public class CALCU_028 extends CalcuBaseFragment {
    private SwitchButton unitSwitch;
    private TextView resultView;
    private EditText serumBunInput;
    private TextView serumBunUnitView;
    private EditText urineUreaInput;
    private TextView urineUreaUnitView;
    private EditText serumCrInput;
    private TextView serumCrUnitView;
    private EditText urineCrInput;
    private TextView urineCrUnitView;
    private String concUnit;
    private String crUnit;
    private String percentUnit;
    /**
     * A single watcher is shared by all four inputs, so an edit to any field recomputes from every
     * field.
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
        view = inflater.inflate(AppResources.LayoutIds.calcu_028, container, false);

        initViews(view);

        setListeners();

        return view;
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.calcu_028_sb_unit);
        // Reads the same "default_units" preference as the sibling calculators and falls back to 1
        // when it is absent.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        serumBunInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_028_et_serum_bun);
        serumBunUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_028_tv_serum_bun_unit);
        urineUreaInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_028_et_urine_urea);
        urineUreaUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_028_tv_urine_urea_unit);
        serumCrInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_028_et_serum_cr);
        serumCrUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_028_tv_serum_cr_unit);
        urineCrInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_028_et_urine_cr);
        urineCrUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_028_tv_urine_cr_unit);
        resultView = (TextView) view.findViewById(AppResources.ViewIds.calcu_028_tv_feurea_result);
        // Must come after the lookups above, since updateUnits sets all four labels and then calls
        // calculate, which reads every input.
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
        serumBunInput.addTextChangedListener(textWatcher);
        urineUreaInput.addTextChangedListener(textWatcher);
        serumCrInput.addTextChangedListener(textWatcher);
        urineCrInput.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        // The first switch value labels all four fields mg/dL; the second uses mmol/L for BUN and
        // urea and µmol/L for creatinine.
        if (unitSwitch.isFirstValueSelected()) {
            //mg/dL
            concUnit = getResources().getString(AppResources.string.unit_mgdL);
            crUnit = getResources().getString(AppResources.string.unit_mgdL);
        } else {
            //mmol/L&umol/L
            concUnit = getResources().getString(AppResources.string.unit_mmolL);
            crUnit = getResources().getString(AppResources.string.unit_umolL);
        }
        // The urea pair shares one label and the creatinine pair shares another, which is what
        // lets calculate combine them without converting units.
        serumBunUnitView.setText(concUnit);
        urineUreaUnitView.setText(concUnit);
        serumCrUnitView.setText(crUnit);
        urineCrUnitView.setText(crUnit);
        calculate();
    }

    @Override
    protected void calculate() {
        // Check if a field is missing
        if (TextUtils.isEmpty(serumBunInput.getText())
                || TextUtils.isEmpty(urineUreaInput.getText())
                || TextUtils.isEmpty(serumCrInput.getText())
                || TextUtils.isEmpty(urineCrInput.getText())
        ) {
            // Any empty field shows the prompt and replaces an earlier result.
            String s = getResources().getString(AppResources.string.calcu_028_feurea_text);
            resultView.setText(s);
            return;
        }
        String s;
        float resultValue, svbun, uvurea, svcr, uvcr;
        try {
            svbun = Float.parseFloat(serumBunInput.getText().toString());
            uvurea = Float.parseFloat(urineUreaInput.getText().toString());
            svcr = Float.parseFloat(serumCrInput.getText().toString());
            uvcr = Float.parseFloat(urineCrInput.getText().toString());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "-" on its own, ends here with the same prompt as
            // an empty field.
            s = getResources().getString(AppResources.string.calcu_028_feurea_text);
            resultView.setText(s);
            return;
        }

        // Urine urea × serum creatinine × 100, divided by serum BUN × urine creatinine: 400, 1.2,
        // 30 and 80 give 48000 / 2400 = 20.0. A zero serum BUN or urine creatinine gives Infinity
        // or NaN from float division instead of an exception.
        resultValue = uvurea * svcr * 100 / (svbun * uvcr);
        // Keeps two decimal places before formatting.
        resultValue = CheckUtils.round(resultValue, 2);
        percentUnit = getResources().getString(AppResources.string.unit_percent);
        // The template receives the rounded float and the percent unit text in that order.
        s = String.format(
                getResources().getString(
                        AppResources.string.calcu_028_feurea_result),
                resultValue, percentUnit);
        resultView.setText(s);
    }
}
