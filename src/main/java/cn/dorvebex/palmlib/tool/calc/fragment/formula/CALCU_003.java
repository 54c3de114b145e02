/*
 * Fragment that computes a count from two percentages and a wbc value once all three inputs hold
 * text. All inputs share one watcher whose afterTextChanged calls calculate. calculate parses the
 * fields, passes them to calcNeutrophilCount and formats the result with the cells unit label. For
 * empty or unparsable input it formats the same template with empty strings, so the label stays
 * but no number appears.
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

public class CALCU_003 extends CalcuBaseFragment {

    private EditText neutrophilPercentEdit, bandsPercentEdit, wbcEdit;
    private TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_003, container, false);
        bindViews(v);
        setListeners();
        return v;
    }

    private View bindViews(View v) {
        neutrophilPercentEdit = (EditText) v.findViewById(R.id.calcu_003_et_percentage_neutrophils);
        bandsPercentEdit = (EditText) v.findViewById(R.id.calcu_003_et_percentage_bands);
        wbcEdit = (EditText) v.findViewById(R.id.calcu_003_et_wbc);
        resultText = (TextView) v.findViewById(R.id.calcu_003_tv_absolute_neutrophil_count_result);
        return v;
    }

    private void setListeners() {
        neutrophilPercentEdit.addTextChangedListener(watcher);
        bandsPercentEdit.addTextChangedListener(watcher);
        wbcEdit.addTextChangedListener(watcher);
    }

    /**
     * Shared by all three edits; setListeners attaches it only after bindViews has found them.
     */
    private TextWatcher watcher = new TextWatcher() {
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

    /**
     * Calculations
     */
    @Override
    protected void calculate() {
        // Only emptiness is checked here, so text such as a lone "-" or "." gets past this test
        // and is handled by the NumberFormatException catch below.
        if (!TextUtils.isEmpty(neutrophilPercentEdit.getText()) &&
                !TextUtils.isEmpty(bandsPercentEdit.getText()) &&
                !TextUtils.isEmpty(wbcEdit.getText())) {
            float neutrophilPercentage, bandsPercentage, wbc;
            try {
                neutrophilPercentage = Float.parseFloat(neutrophilPercentEdit.getText().toString());
                bandsPercentage = Float.parseFloat(bandsPercentEdit.getText().toString());
                wbc = Float.parseFloat(wbcEdit.getText().toString());
            } catch (NumberFormatException e) {
                // The template is still formatted, with two empty arguments, so a parse failure
                // shows the same blank state as empty input.
                resultText.setText(String.format(getResources().getString(R.string.calcu_003_absolute_neutrophil_count_result),
                        "", ""));
                return;
            }
            String unit = getResources().getString(R.string.unit_cells);
            String conclusion = String.format(getResources().getString(R.string.calcu_003_absolute_neutrophil_count_result),
                    calcNeutrophilCount(neutrophilPercentage, bandsPercentage, wbc), unit);
            resultText.setText(conclusion);
        } else {
            String conclusion = String.format(getResources().getString(R.string.calcu_003_absolute_neutrophil_count_result),
                    "", "");
            resultText.setText(conclusion);
        }
    }

    /*
     * 计算绝对中性粒细胞计数（ANC）
     */
    private float calcNeutrophilCount(float neutrophilPer, float bandsPer, float wbc) {
        // The two percentages are added and then multiplied by 10 × wbc. Example: 60 and 5 with
        // wbc 5 give 10 × 5 × 65 = 3250.0.
        return CheckUtils.round(10f * wbc * (neutrophilPer + bandsPer), 1);
    }

}
