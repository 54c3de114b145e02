/*
 * Computes an anion gap from three typed electrolyte values, and a delta gap from it. A text
 * watcher on each of the three EditTexts calls calculate on every edit. The unit switch's click
 * listener calls updateUnits, which refreshes the unit labels and then recalculates. The unit
 * choice only changes the label text; the numbers are used as typed, with no conversion between
 * units.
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
import unnamed.AppPrefs;
import unnamed.TextFormatter;

public class CALCU_008 extends CalcuBaseFragment {
    // 单位切换
    private SwitchButton unitSwitch;

    // 临时变量用来保存单位
    private String unitLabel = "";

    private EditText etNa, etCl, etHco3;

    private TextView tvNaUnit, tvClUnit, tvHco3Unit, tvHco3, tvAnionGapResult,
            tvDeltaGapResult;

    /**
     * One shared watcher is added to all three inputs. Only afterTextChanged does any work, so
     * each keystroke in any field recalculates.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.calcu_008, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.sb_unit);
        // The switch starts from the saved "default_units" setting, falling back to 1 when the key
        // is absent.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        etNa = (EditText) view.findViewById(AppResources.ViewIds.calcu_008_et_Na);
        tvNaUnit = (TextView) view.findViewById(AppResources.ViewIds.calcu_008_tv_Na_unit);
        etCl = (EditText) view.findViewById(AppResources.ViewIds.calcu_008_et_Cl);
        tvClUnit = (TextView) view.findViewById(AppResources.ViewIds.calcu_008_tv_Cl_unit);
        tvHco3 = (TextView) view.findViewById(AppResources.ViewIds.calcu_008_tv_HCO3);
        tvHco3.setText(TextFormatter.format(getText(AppResources.string.calcu_008_tv_HCO3_name).toString()));
        etHco3 = (EditText) view.findViewById(AppResources.ViewIds.calcu_008_et_HCO3);
        tvHco3Unit = (TextView) view.findViewById(AppResources.ViewIds.calcu_008_tv_HCO3_unit);
        tvAnionGapResult = (TextView) view.findViewById(AppResources.ViewIds.calcu_008_tv_anion_gap_result);
        tvDeltaGapResult = (TextView) view.findViewById(AppResources.ViewIds.calcu_008_tv_delta_gap_result);
        // Runs last in initViews because updateUnits sets the three unit views and calculate reads
        // all three EditTexts and both result views, which must already be found.
        updateUnits();
        return view;
    }

    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                updateUnits();
            }
        });
        etNa.addTextChangedListener(textWatcher);
        etCl.addTextChangedListener(textWatcher);
        etHco3.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        // The first switch value selects the mEq/L label; any other state selects mmol/L. The
        // choice is kept in unitLabel for the result strings.
        if (unitSwitch.isFirstValueSelected()) {
            unitLabel = getResources().getString(AppResources.string.unit_mEqL);
        } else {
            unitLabel = getResources().getString(AppResources.string.unit_mmolL);
        }
        tvClUnit.setText(unitLabel);
        tvHco3Unit.setText(unitLabel);
        tvNaUnit.setText(unitLabel);
        calculate();
    }

    @Override
    protected void calculate() {
        // All three fields must be non-empty before parsing. Otherwise the else branch fills both
        // result strings with blanks.
        if (!TextUtils.isEmpty(etNa.getText()) && !TextUtils.isEmpty(etCl.getText())
                && !TextUtils.isEmpty(etHco3.getText())) {
            float anionGap;
            try {
                // Anion gap is Na minus Cl minus HCO3. For example, 140 - 104 - 24 gives 12.0,
                // shown with the current unit label.
                anionGap = Float.parseFloat(etNa.getText().toString()) - Float.parseFloat(etCl.getText().toString())
                        - Float.parseFloat(etHco3.getText().toString());
            } catch (NumberFormatException e) {
                // Non-empty but unparsable text, such as a lone "-" or ".", clears both results in
                // the same way as empty input.
                tvAnionGapResult.setText(String.format(
                        getResources().getString(AppResources.string.calcu_008_anion_gap_result), "", ""));
                tvDeltaGapResult.setText(String.format(
                        getResources().getString(AppResources.string.calcu_008_delta_gap_result), "", ""));
                return;
            }
            String result = String.format(
                    getResources().getString(
                            AppResources.string.calcu_008_anion_gap_result),
                    anionGap + "", this.unitLabel);
            tvAnionGapResult.setText(result);

            // Delta gap is the anion gap minus a fixed 12. The 140/104/24 example above therefore
            // gives 0.
            float deltaGap = anionGap - 12;
            result = String.format(
                    getResources().getString(
                            AppResources.string.calcu_008_delta_gap_result),
                    deltaGap, this.unitLabel);
            tvDeltaGapResult.setText(result);
        } else {
            String result = String.format(
                    getResources().getString(
                            AppResources.string.calcu_008_anion_gap_result),
                    "", "");
            tvAnionGapResult.setText(result);

            result = String.format(
                    getResources().getString(
                            AppResources.string.calcu_008_delta_gap_result),
                    "", "");
            tvDeltaGapResult.setText(result);
        }
    }
}
