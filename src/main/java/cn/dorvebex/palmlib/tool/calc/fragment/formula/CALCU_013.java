/*
 * Estimates a bicarbonate deficit as 0.4 × weight in kilograms × (24 − measured HCO3) and shows it
 * rounded with a unit label. Edits to the weight or HCO3 field rerun calculate through a shared
 * watcher. The unit switch's listener rewrites the package-visible factor, weightUnit and hco3Unit
 * fields before recalculating. Only the weight is scaled by factor; HCO3 is used as typed under
 * either unit.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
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
import unnamed.TextFormatter;

public class CALCU_013 extends CalcuBaseFragment {


    SwitchButton unitSwitch;
    private EditText weightInput;
    TextView weightUnitView;
    private TextView hco3LabelView;
    private EditText hco3Input;
    TextView hco3UnitView;
    private TextView deficitResultView;



    /**
     * Multiplier from the typed weight to kilograms: 1/2.2 for pounds and 1 for kilograms. It is
     * set in initViews and again by the switch listener.
     */
    float factor;
    String weightUnit = "";
    String hco3Unit = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppResources.LayoutIds.calcu_013, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.sb_unit);
        // Restores the stored unit preference, using 1 when unset; this must happen before factor
        // is derived from the switch below.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        weightInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_013_et_patient_weight);
        weightUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_013_tv_patient_weight_unit);
        hco3LabelView = (TextView) view.findViewById(AppResources.ViewIds.calcu_013_tv_patient_hco3);
        hco3LabelView.setText(TextFormatter.format(getText(AppResources.string.calcu_013_tv_patient_hco3).toString()));
        hco3Input = (EditText) view.findViewById(AppResources.ViewIds.calcu_013_et_patient_hco3);
        hco3UnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_013_tv_hco3_unit);
        deficitResultView = (TextView) view.findViewById(AppResources.ViewIds.calcu_013_tv_bicarbonate_defict_result);
        // 0.45454547 is 1/2.2 as a float, the lb-to-kg factor the switch listener uses for its
        // first value; the starting factor follows the switch's starting position.
        factor = unitSwitch.isFirstValueSelected() ? 0.45454547f : 1;
        // Unit string passed with the result to its template; the switch listener replaces it on
        // each click.
        hco3Unit = getResources().getString(AppResources.string.unit_mEqL);
        return view;
    }

    /**
     * Listeners go on after initViews and no calculation runs during creation, so a result first
     * appears on the first edit or switch click.
     */
    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new CALCU_013$1(this));
        weightInput.addTextChangedListener(textWatcher);
        hco3Input.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new CALCU_013$2(this);


    @Override
    protected void calculate() {
        // An empty field, like an unparsable one below, shows the template with an empty value and
        // unit.
        if (TextUtils.isEmpty(weightInput.getText()) || TextUtils.isEmpty(hco3Input.getText())) {
            String deficitResultDefault = String.format(getResources().getString(AppResources.string.calcu_013_bicarbonate_defict_result) ,"","");
            deficitResultView.setText(deficitResultDefault);

        } else {
            float weight;
            float hco3;
            try {
                weight = Float.parseFloat(weightInput.getText().toString());

                hco3 = Float.parseFloat(hco3Input.getText().toString());
            } catch (NumberFormatException e) {
                deficitResultView.setText(String.format(getResources().getString(AppResources.string.calcu_013_bicarbonate_defict_result), "", ""));
                return;
            }
            weight = weight*factor;
            // Example: 154 lb times 1/2.2 is about 70 kg, and with HCO3 14 the result is 0.4 × 70
            // × 10 = 280. Any HCO3 above 24 gives a negative result.
            float result = (float) (0.4 * weight * (24-hco3));

            result = CheckUtils.round((float) result, 1);
            String deficitResultFormat = getResources().getString(AppResources.string.calcu_013_bicarbonate_defict_result);
            String deficitResultFormatText = String.format(deficitResultFormat, result, hco3Unit);
            deficitResultView.setText(deficitResultFormatText);
        }

    }

}
