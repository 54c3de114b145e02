/*
 * Predicts uncuffed and cuffed tube sizes from a typed age and shows each size with a unit text. A
 * TextWatcher on the age field reruns calculate after each edit. Empty or unparsable input puts
 * both labels back to their prompt texts; otherwise age / 4 plus 4 and age / 4 plus 3 are shown,
 * rounded to one decimal.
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

public class CALCU_025 extends CalcuBaseFragment {
    private EditText ageInput;
    private TextView uncuffedTubeResult;
    private TextView cuffedTubeResult;
    private String tubeUnit;
    /**
     * Only afterTextChanged acts, which gives one recalculation per edit.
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
            CALCU_025.this.calculate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater.inflate(AppResources.LayoutIds.calcu_025, container, false));
        // No calculation runs at creation, so the labels keep their layout text until the first
        // edit.
        addWatchers();
        return rootView;
    }

    public View initViews(View rootView) {
        this.ageInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_025_et_age);
        this.uncuffedTubeResult = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_025_tv_predicted_uncuffed_tube_result);
        this.cuffedTubeResult = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_025_tv_predicted_cuffed_tube_result);
        return rootView;
    }

    private void addWatchers() {
        this.ageInput.addTextChangedListener(this.textWatcher);
    }

    @Override
    protected void calculate() {
        // Empty input shows the prompt texts, which are separate resources from the result formats
        // used below.
        if (TextUtils.isEmpty(this.ageInput.getText())) {
            String uncuffed_text = getResources().getString(AppResources.string.calcu_025_predicted_uncuffed_tube_text);
            String cuffed_text = getResources().getString(AppResources.string.calcu_025_predicted_cuffed_tube_text);
            this.uncuffedTubeResult.setText(uncuffed_text);
            this.cuffedTubeResult.setText(cuffed_text);
            return;
        }
        float age;
        try {
            age = Float.parseFloat(this.ageInput.getText().toString());
        } catch (NumberFormatException e) {
            this.uncuffedTubeResult.setText(getResources().getString(AppResources.string.calcu_025_predicted_uncuffed_tube_text));
            this.cuffedTubeResult.setText(getResources().getString(AppResources.string.calcu_025_predicted_cuffed_tube_text));
            return;
        }
        // Example: age 6 gives 6 / 4 = 1.5, so 5.5 uncuffed and 4.5 cuffed. Before rounding, the
        // cuffed size is always 1 below the uncuffed size. Negative ages are not rejected and give
        // smaller values.
        float uncuffed_result = CheckUtils.round((age / 4.0f) + 4.0f, 1);
        float cuffed_result = CheckUtils.round((age / 4.0f) + 3.0f, 1);
        String uncuffed_text2 = getResources().getString(AppResources.string.calcu_025_predicted_uncuffed_tube_result);
        String cuffed_text2 = getResources().getString(AppResources.string.calcu_025_predicted_cuffed_tube_result);
        this.tubeUnit = getResources().getString(AppResources.string.unit_mmtube);
        // Both results share the one unit text, placed in the second format slot.
        String uncuffed_show = String.format(uncuffed_text2, Float.valueOf(uncuffed_result), this.tubeUnit);
        String cuffed_show = String.format(cuffed_text2, Float.valueOf(cuffed_result), this.tubeUnit);
        this.uncuffedTubeResult.setText(uncuffed_show);
        this.cuffedTubeResult.setText(cuffed_show);
    }
}
