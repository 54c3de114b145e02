/*
 * Computes the stool osmotic gap from stool sodium, potassium and osmolality, and updates it
 * whenever a field or the unit switch changes. initViews finds the widgets and calls updateUnits,
 * which sets the unit labels and then calculates. bindListeners then routes every text edit and
 * unit click to calculate. The unit choice changes only the labels beside the inputs; the numbers
 * are used as typed.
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

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.string;
import unnamed.CheckUtils;
import unnamed.AppPrefs;

public class CALCU_073 extends CalcuBaseFragment {

    /**
     * The first value selects mEq/L and mOsm/kg labels; the other value selects mmol/L and
     * mmol/kg.
     */
    private SwitchButton unitSwitch;
    private EditText stoolNaInput;
    private TextView stoolNaUnitView;
    private EditText stoolKInput;
    private TextView stoolKUnitView;
    private EditText stoolOsmInput;
    private TextView stoolOsmUnitView;
    private TextView osmoticGapResultView;
    private String electrolyteUnit;
    private String osmUnit;

    /**
     * All three fields share this one watcher, so any edit reruns the full calculation from the
     * current text.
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
        View view = inflater.inflate(LayoutIds.calcu_073, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        unitSwitch = view.findViewById(ViewIds.calcu_073_sb_unit);
        // Starts on the saved default_units setting, with 1 as the fallback value.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        stoolNaInput = view.findViewById(ViewIds.calcu_073_et_stool_na);
        stoolNaUnitView = view.findViewById(ViewIds.calcu_073_tv_stool_na_unit);
        stoolKInput = view.findViewById(ViewIds.calcu_073_et_stool_k);
        stoolKUnitView = view.findViewById(ViewIds.calcu_073_tv_stool_k_unit);
        stoolOsmInput = view.findViewById(ViewIds.calcu_073_et_stool_osm);
        stoolOsmUnitView = view.findViewById(ViewIds.calcu_073_tv_stool_osm_unit);
        osmoticGapResultView = view.findViewById(ViewIds.calcu_073_tv_stool_osmotic_gap_result);
        // Must follow the lookups above, because updateUnits writes to the unit labels and
        // calculate reads all three inputs. With the inputs still empty, this just shows the
        // placeholder text.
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
        stoolNaInput.addTextChangedListener(textWatcher);
        stoolKInput.addTextChangedListener(textWatcher);
        stoolOsmInput.addTextChangedListener(textWatcher);
    }

    /**
     * Only the labels change and the typed values are not converted. calculate is rerun so the
     * shown result matches the new state.
     */
    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            electrolyteUnit = this.getResources().getString(string.unit_mEqL);
            osmUnit = this.getResources().getString(string.unit_mosmkg);
        } else {
            electrolyteUnit = this.getResources().getString(string.unit_mmolL);
            osmUnit = this.getResources().getString(string.unit_mmolkg);
        }
        stoolKUnitView.setText(electrolyteUnit);
        stoolNaUnitView.setText(electrolyteUnit);
        stoolOsmUnitView.setText(osmUnit);
        calculate();
    }

    @Override
    protected void calculate() {
        // If any field is empty, the placeholder text is shown in place of a partial result and
        // the method stops.
        if (TextUtils.isEmpty(stoolNaInput.getText()) || TextUtils.isEmpty(stoolKInput.getText()) || TextUtils.isEmpty(stoolOsmInput.getText())) {
            String osmoticGapStr = this.getResources().getString(string.calcu_073_stool_osmotic_gap_text);
            osmoticGapResultView.setText(osmoticGapStr);
            return;
        }

        float stoolNaNum, stoolKNum, stoolOsmNum;
        try {
            stoolNaNum = Float.parseFloat(stoolNaInput.getText().toString());
            stoolKNum = Float.parseFloat(stoolKInput.getText().toString());
            stoolOsmNum = Float.parseFloat(stoolOsmInput.getText().toString());
        } catch (NumberFormatException e) {
            // Text that passes the empty check but is not a number, such as ".", also falls back
            // to the placeholder text.
            osmoticGapResultView.setText(this.getResources().getString(string.calcu_073_stool_osmotic_gap_text));
            return;
        }
        // gap = osmolality - 2 * (Na + K)
        float stoolOsmoticGapNum = stoolOsmNum - (stoolNaNum + stoolKNum) * 2.0F;
        // Example: Na 30, K 40 and osmolality 290 give 290 − (30 + 40) × 2 = 150. A large enough
        // Na + K makes the gap negative.
        stoolOsmoticGapNum = CheckUtils.round(stoolOsmoticGapNum, 1);
        // The result unit is read from unit_mosmkg directly, not from the osmUnit field set by
        // updateUnits.
        String osmoticGapStr = String.format(this.getResources().getString(string.calcu_073_stool_osmotic_gap_result), stoolOsmoticGapNum, this.getResources().getString(string.unit_mosmkg));
        osmoticGapResultView.setText(osmoticGapStr);
    }

}
