/*
 * Corrects a cerebrospinal-fluid white cell count for blood contamination, using the fluid's red
 * cell count and the blood's white and red cell counts. One TextWatcher on all four inputs reruns
 * calculate after each edit. calculate writes the rounded value with its unit text, or empty
 * placeholders when any field is empty or does not parse.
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

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_023 extends CalcuBaseFragment {
    private EditText csfWbcsInput;
    private EditText csfRbcInput;
    private EditText bloodWbcInput;
    private EditText bloodRbcInput;
    private TextView correctedCsfResult;
    private String unit;
    /**
     * Shared by all four fields; only afterTextChanged does any work, so each edit triggers one
     * recalculation.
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
            CALCU_023.this.calculate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater.inflate(AppResources.LayoutIds.calcu_023, container, false));
        // No calculation runs at creation, so the label keeps its layout text until the first
        // edit.
        addWatchers();
        return rootView;
    }

    public View initViews(View rootView) {
        this.csfWbcsInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_023_et_csf_wbcs_detected);
        this.csfRbcInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_023_et_csf_rbss);
        this.bloodWbcInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_023_et_blood_wbcs);
        this.bloodRbcInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_023_et_blood_rbcs);
        this.correctedCsfResult = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_023_tv_corrected_csf_wbcs_result);
        return rootView;
    }

    private void addWatchers() {
        this.csfWbcsInput.addTextChangedListener(this.textWatcher);
        this.csfRbcInput.addTextChangedListener(this.textWatcher);
        this.bloodWbcInput.addTextChangedListener(this.textWatcher);
        this.bloodRbcInput.addTextChangedListener(this.textWatcher);
    }

    @Override
    protected void calculate() {
        // All four fields must hold text. The parse below can still fail, and then control falls
        // through to the placeholder code.
        if (!TextUtils.isEmpty(this.csfWbcsInput.getText()) && !TextUtils.isEmpty(this.csfRbcInput.getText()) && !TextUtils.isEmpty(this.bloodWbcInput.getText()) && !TextUtils.isEmpty(this.bloodRbcInput.getText())) {
            try {
            float csf_wbcs = Float.parseFloat(this.csfWbcsInput.getText().toString());
            float csf_rbcs = Float.parseFloat(this.csfRbcInput.getText().toString());
            float blood_wbcs = Float.parseFloat(this.bloodWbcInput.getText().toString());
            float blood_rbcs = Float.parseFloat(this.bloodRbcInput.getText().toString());
            // Subtracts the contaminating share csf_rbcs × blood_wbcs / blood_rbcs, which is
            // evaluated left to right. Example: 50 − 1000 × 10 / 500 = 50 − 20 = 30.0. A blood red
            // count of 0 gives infinity or NaN in float arithmetic rather than an exception, so
            // such values reach the label.
            float corrected_csfwbcs = csf_wbcs - csf_rbcs * blood_wbcs / blood_rbcs;
            float corrected_csfwbcs_result = CheckUtils.round(corrected_csfwbcs, 1);
            String correctedCsfWbcsFormat = getResources().getString(AppResources.string.calcu_023_corrected_csf_wbcs_result);
            this.unit = getResources().getString(AppResources.string.unit_cellsuL);
            // The value fills the first format slot and the unit the second.
            String correctedCsfWbcsText = String.format(correctedCsfWbcsFormat, Float.valueOf(corrected_csfwbcs_result), this.unit);
            this.correctedCsfResult.setText(correctedCsfWbcsText);
            // Returning here skips the placeholder code below, which runs only for empty or
            // unparsable input.
            return;
            } catch (NumberFormatException e) {
                // A partly typed number such as "." or "-" leaves the result empty.
            }
        }
        String correctedCsfWbcsFormat2 = getResources().getString(AppResources.string.calcu_023_corrected_csf_wbcs_result);
        // Empty strings in both slots leave the label text without a number or unit.
        String correctedCsfWbcsText2 = String.format(correctedCsfWbcsFormat2, "", "");
        this.correctedCsfResult.setText(correctedCsfWbcsText2);
    }
}
