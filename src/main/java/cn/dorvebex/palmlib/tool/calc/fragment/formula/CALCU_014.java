/*
 * Computes body-mass index and body surface area from weight and height and shows both with their
 * units. After the views are found, updateUnits applies the stored unit preference by setting the
 * labels and the kilogram and centimetre factors, then calls calculate. The switch listener
 * repeats that path, and edits to either field call calculate directly. calculate converts the
 * input, builds each result line from a label, the rounded value and a unit, and passes it through
 * TextFormatter before display.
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

public class CALCU_014 extends CalcuBaseFragment {


    private SwitchButton unitSwitch;
    private EditText weightInput;
    private TextView weightUnitView;
    private EditText heightInput;
    private TextView heightUnitView;
    private TextView bmiResultView;
    private TextView bsaResultView;

    private String weightUnit;
    private String heightUnit;
    /**
     * Multipliers to kilograms and centimetres that calculate applies before both formulas; only
     * updateUnits sets them.
     */
    private float weightFactor;
    private float heightFactor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppResources.LayoutIds.calcu_014, container, false);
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
        // Stored unit preference, using 1 when unset; it must be applied before updateUnits reads
        // the switch.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));

        weightInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_014_et_weight);
        weightUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_014_tv_weight_unit);

        heightInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_014_et_height);
        heightUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_014_tv_height_unit);

        bmiResultView = (TextView) view.findViewById(AppResources.ViewIds.calcu_014_tv_bmi_result);
        bsaResultView = (TextView) view.findViewById(AppResources.ViewIds.calcu_014_tv_bsa_result);


        // Runs after every view is found, because it writes the unit labels and calculate writes
        // both result views.
        updateUnits();

        return view;
    }

    /**
     * Listeners go on after initViews, so the first updateUnits call fires no watcher. textWatcher
     * already exists because field initializers run when the fragment is constructed.
     */
    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new CALCU_014$1(this));
        weightInput.addTextChangedListener(textWatcher);
        heightInput.addTextChangedListener(textWatcher);

    }

    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            weightUnit = getResources().getString(AppResources.string.unit_lbs);
            heightUnit = getResources().getString(AppResources.string.unit_inches);
            // Pounds times 1/2.2 give kilograms and inches times 2.54 give centimetres, so 69 in
            // becomes 175.26 cm.
            weightFactor = 1/2.2f;
            heightFactor = 2.54f;
        } else {
            weightUnit = getResources().getString(AppResources.string.unit_kg);
            heightUnit = getResources().getString(AppResources.string.unit_cm);
            weightFactor = 1;
            heightFactor = 1;
        }
        weightUnitView.setText(weightUnit);
        heightUnitView.setText(heightUnit);
        // calculate
        calculate();
    }

    private TextWatcher textWatcher = new CALCU_014$2(this);


    @Override
    protected void calculate() {
        // If either field is empty, both results show their templates with an empty value and
        // unit; an unparsable entry does the same below.
        if (TextUtils.isEmpty(weightInput.getText()) || TextUtils.isEmpty(heightInput.getText())) {
            String bmiUnit = getResources().getString(AppResources.string.unit_kgm2);
            String bsaUnit = getResources().getString(AppResources.string.unit_m2);
            String bmiFormat = getResources().getString(AppResources.string.calcu_014_bmi_result);
            String bsaFormat = getResources().getString(AppResources.string.calcu_014_bsa_result);
            String bmiText = String.format(bmiFormat, "","");
            String bsaText = String.format(bsaFormat, "","");
            bmiResultView.setText(bmiText);
            bsaResultView.setText(bsaText);

        } else {
            float weight;
            float height;
            try {
                weight = Float.parseFloat(weightInput.getText().toString());
                height = Float .parseFloat(heightInput.getText().toString());
            } catch (NumberFormatException e) {
                bmiResultView.setText(String.format(getResources().getString(AppResources.string.calcu_014_bmi_result), "", ""));
                bsaResultView.setText(String.format(getResources().getString(AppResources.string.calcu_014_bsa_result), "", ""));
                return;
            }
            weight = weight*weightFactor;
            height = height*heightFactor;

            String bmiText =getResources().getString(AppResources.string.calcu_014_bmi_text);
            String bsaText=getResources().getString(AppResources.string.calcu_014_bsa_text);

            // Each line joins the label, the rounded value as Java prints a float, and the unit
            // text.
            String bmiTextResult =  bmiText + calcBmi(weight, height) + getText(AppResources.string.unit_kgm2).toString();
            String bsaTextResult = bsaText + calcBsa(weight, height) + getText(AppResources.string.unit_m2).toString();
            CharSequence bmiBulder = TextFormatter.format(bmiTextResult);
            CharSequence bsaBulder =TextFormatter.format(bsaTextResult);
            bmiResultView.setText(bmiBulder);
            bsaResultView.setText(bsaBulder);
        }

    }
    /**
     * Height in centimetres is divided by 100 to get metres and then squared: 70 kg at 175 cm
     * gives 70 / 3.0625 ≈ 22.857 before rounding.
     */
    private float calcBmi(float weight, float height) {
        return CheckUtils.round((float) ((weight) / Math.pow (height/ 100, 2)), 1);
    }
    /**
     * Square root of weight in kilograms times height in centimetres over 3600: 70 kg at 175 cm
     * gives √(12250/3600) ≈ 1.845 before rounding.
     */
    private float calcBsa(float weight, float height) {
        return  CheckUtils.round((float) (Math.pow(weight * height / 3600, 0.5)), 2);
    }


}
