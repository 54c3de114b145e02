/*
 * Fragment that derives two results from a percentage and two other inputs. The first result is
 * the percentage scaled by the ratio of ptHct to normalHct. The second is an index that divides
 * that value by a factor chosen from ptHct. All three edits share one watcher that calls calculate
 * after every change, and empty or unparsable input blanks both results by formatting their
 * templates with an empty string.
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

public class CALCU_004 extends CalcuBaseFragment {

    private EditText reticsPercentEdit, ptHctEdit, normalHctEdit;
    private TextView absoluteCountText, indexText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_004, container, false);
        bindViews(v);
        setListeners();
        return v;
    }

    private View bindViews(View v) {
        reticsPercentEdit = (EditText) v.findViewById(R.id.calcu_004_et_percentage_retics);
        ptHctEdit = (EditText) v.findViewById(R.id.calcu_004_et_pt_hct);
        normalHctEdit = (EditText) v.findViewById(R.id.calcu_004_et_normal_hct);
        absoluteCountText = (TextView) v.findViewById(R.id.calcu_004_tv_absolute_reticulocyte_count_result);
        indexText = (TextView) v.findViewById(R.id.calcu_004_tv_reticulocyte_index_result);
        return v;
    }

    private void setListeners() {
        reticsPercentEdit.addTextChangedListener(watcher);
        ptHctEdit.addTextChangedListener(watcher);
        normalHctEdit.addTextChangedListener(watcher);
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
        // All three fields must be non-empty before parsing; partly typed numbers that parseFloat
        // rejects land in the catch below.
        if (!TextUtils.isEmpty(reticsPercentEdit.getText()) &&
                !TextUtils.isEmpty(ptHctEdit.getText()) &&
                !TextUtils.isEmpty(normalHctEdit.getText())) {
            float reticsPercentage, ptHct, normalHct;
            try {
                reticsPercentage = Float.parseFloat(reticsPercentEdit.getText().toString());
                ptHct = Float.parseFloat(ptHctEdit.getText().toString());
                normalHct = Float.parseFloat(normalHctEdit.getText().toString());
            } catch (NumberFormatException e) {
                absoluteCountText.setText(String.format(getResources().getString(R.string.calcu_004_absolute_reticulocyte_count_result), ""));
                indexText.setText(String.format(getResources().getString(R.string.calcu_004_reticulocyte_index_result), ""));
                return;
            }
            // A normalHct of zero does not throw here, because float division gives infinity or
            // NaN, and that value is then rounded and formatted.
            float absoluteCount = reticsPercentage * ptHct / normalHct;
            float index = absoluteCount;

            // For a finite ptHct the four ranges (35 and up, 25 to under 35, 20 to under 25, under
            // 20) do not overlap, so one divisor of 1, 1.5, 2 or 2.5 applies; the initial index
            // covers any value that matches none of them. Example: retics 3, ptHct 30 and normal
            // 45 give 3 × 30 / 45 = 2.0 and an index of 2.0 / 1.5 = 1.33.
            if (ptHct >= 35f) index = absoluteCount;
            if (ptHct < 35f && ptHct >= 25f) index = absoluteCount / 1.5f;
            if (ptHct < 25f && ptHct >= 20f) index = absoluteCount / 2f;
            if (ptHct < 20f) index = absoluteCount / 2.5f;

            // Rounding happens only after the index is derived, so the index is computed from the
            // unrounded count.
            absoluteCount = CheckUtils.round(absoluteCount, 2);
            index = CheckUtils.round(index, 2);

            String conclusionCount =
                    String.format(getResources().getString(R.string.calcu_004_absolute_reticulocyte_count_result), absoluteCount);
            String conclusionIndex =
                    String.format(getResources().getString(R.string.calcu_004_reticulocyte_index_result), index);

            absoluteCountText.setText(conclusionCount);
            indexText.setText(conclusionIndex);
        } else {
            String conclusionCount =
                    String.format(getResources().getString(R.string.calcu_004_absolute_reticulocyte_count_result), "");
            String conclusionIndex =
                    String.format(getResources().getString(R.string.calcu_004_reticulocyte_index_result), "");
            absoluteCountText.setText(conclusionCount);
            indexText.setText(conclusionIndex);
        }
    }

}
