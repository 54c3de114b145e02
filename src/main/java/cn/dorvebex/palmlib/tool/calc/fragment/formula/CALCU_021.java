/*
 * Computes a heart-rate-corrected QT value from two typed numbers and shows it with a millisecond
 * unit in one formatted label. A single TextWatcher on both inputs reruns calculate after every
 * edit, so the label follows the current text of both fields.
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

public class CALCU_021 extends CalcuBaseFragment {
    private EditText heartRateInput;
    private EditText qtIntervalInput;
    private TextView correctedQtResult;
    private String unit;
    /**
     * One watcher instance serves both fields, and only afterTextChanged acts, so each edit leads
     * to one recalculation whichever field changed.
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
            CALCU_021.this.calculate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater.inflate(AppResources.LayoutIds.calcu_021, container, false));
        // Watchers are attached only after initViews has found the fields. No calculation runs at
        // creation, so the label keeps its layout text until the first edit.
        addWatchers();
        return rootView;
    }

    private View initViews(View rootView) {
        this.heartRateInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_021_et_heart_rate);
        this.qtIntervalInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_021_et_qt_interval);
        this.correctedQtResult = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_021_tv_corrected_qt_result);
        return rootView;
    }

    private void addWatchers() {
        this.heartRateInput.addTextChangedListener(this.textWatcher);
        this.qtIntervalInput.addTextChangedListener(this.textWatcher);
    }

    @Override
    protected void calculate() {
        // Both fields must be non-empty and hold a number; otherwise the result label is shown
        // with empty placeholders.
        if (!TextUtils.isEmpty(this.heartRateInput.getText()) && !TextUtils.isEmpty(this.qtIntervalInput.getText())
                && CheckUtils.isNumber(this.heartRateInput.getText()) && CheckUtils.isNumber(this.qtIntervalInput.getText())) {
            // Example: heart rate 100 and QT 400 give 60/100 = 0.6, a square root of about 0.7746,
            // and 400/0.7746, which is about 516.4 after rounding to one decimal.
            float heartRate = Float.parseFloat(this.heartRateInput.getText().toString());
            float qtInterval = Float.parseFloat(this.qtIntervalInput.getText().toString());
            // QT divided by the square root of the RR interval in seconds
            float correctedQtInterval = (float) Math.sqrt(60.0f / heartRate);
            float correctedQt = qtInterval / correctedQtInterval;
            float correctedqt_result = CheckUtils.round(correctedQt, 1);
            this.unit = getResources().getString(AppResources.string.unit_msec);
            String correctedqt_text = getResources().getString(AppResources.string.calcu_021_corrected_qt_result);
            // The format takes the rounded value first and the unit text second.
            String correctedqt_show = String.format(correctedqt_text, Float.valueOf(correctedqt_result), this.unit);
            this.correctedQtResult.setText(correctedqt_show);
            return;
        }
        String correctedqt_text2 = getResources().getString(AppResources.string.calcu_021_corrected_qt_result);
        // Empty strings fill both format slots, so the label text stays visible without a number
        // or unit.
        String correctedqt_show2 = String.format(correctedqt_text2, "", "");
        this.correctedQtResult.setText(correctedqt_show2);
    }
}
