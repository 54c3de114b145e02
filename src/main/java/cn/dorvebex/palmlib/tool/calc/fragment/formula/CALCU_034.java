/*
 * Computes a Glasgow-Blatchford bleeding score from three typed values (hemoglobin, systolic
 * pressure, BUN) and six switches, then shows the total and a conclusion. Each switch click copies
 * that switch's selected value into a matching int field and recomputes. Edits in any of the three
 * fields recompute through one shared TextWatcher. calculate picks the hemoglobin and BUN cut-offs
 * by the unit switch, adds a systolic score and the stored switch values, and writes both result
 * TextViews. initViews must run before bindListeners, because the listeners use the views it looks
 * up.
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

import unnamed.AppPrefs;
import unnamed.AppResources;

/**
 * 序号34,Glasgow-Blatchford评分(GBS)
 */
public class CALCU_034 extends CalcuBaseFragment {
    SwitchButton genderSwitch;
    SwitchButton heartRateSwitch;
    SwitchButton melenaSwitch;
    SwitchButton syncopeSwitch;
    SwitchButton hepaticDiseaseSwitch;
    SwitchButton heartFailureSwitch;
    /**
     * Each score field holds the last selected value of its switch and is added as-is to the
     * total. They start at Java's default 0, which matches the setSelectedValue(0) calls in
     * initViews, so calculate gives the right sum before any click. gender is never added; it only
     * chooses which hemoglobin bands apply.
     */
    int heartRateScore,melenaScore,syncopeScore,hepaticDiseaseScore,heartFailureScore,gender;
    private SwitchButton unitSwitch;
    private EditText hemoglobinInput, systolicInput, bunInput;
    private TextView hemoglobinUnitText, bunUnitText, scoreText, conclusionText;
    private String hemoglobinUnit, bunUnit;
    /**
     * One watcher is shared by all three EditTexts, and only afterTextChanged does work, so every
     * edit to any of the fields triggers a full recompute.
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
        View view = inflater.inflate(AppResources.Layout.calcu_034, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton)view.findViewById(AppResources.Id.calcu_034_sb_unit);
        // The unit switch starts from the stored default_units preference, with 1 passed as the
        // getInt default. updateUnits is not run here, so the unit labels change only after the
        // first click on this switch.
        unitSwitch.setSelectedValue(AppPrefs.preferences.getInt("default_units", 1));
        genderSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_034_sb_gender);
        genderSwitch.setSelectedValue(0);
        hemoglobinInput = (EditText)view.findViewById(AppResources.Id.calcu_034_et_hemoglobin);
        hemoglobinUnitText = (TextView)view.findViewById(AppResources.Id.calcu_034_tv_hemoglobin_unit);
        systolicInput = (EditText)view.findViewById(AppResources.Id.calcu_034_et_initial_systolic_blood_pressure);
        bunInput = (EditText)view.findViewById(AppResources.Id.calcu_034_et_bun);
        bunUnitText = (TextView)view.findViewById(AppResources.Id.calcu_034_tv_bun_unit);
        heartRateSwitch = (SwitchButton)view.findViewById(AppResources.Id.calcu_034_sb_heart_rate);
        heartRateSwitch.setSelectedValue(0);
        melenaSwitch = (SwitchButton)view.findViewById(AppResources.Id.calcu_034_sb_melena);
        melenaSwitch.setSelectedValue(0);
        syncopeSwitch = (SwitchButton)view.findViewById(AppResources.Id.calcu_034_sb_syncope);
        syncopeSwitch.setSelectedValue(0);
        hepaticDiseaseSwitch = (SwitchButton)view.findViewById(AppResources.Id.calcu_034_sb_hepatic_disease);
        hepaticDiseaseSwitch.setSelectedValue(0);
        heartFailureSwitch = (SwitchButton)view.findViewById(AppResources.Id.calcu_034_sb_heart_failure);
        heartFailureSwitch.setSelectedValue(0);
        scoreText = (TextView)view.findViewById(AppResources.Id.calcu_034_tv_score);
        conclusionText = (TextView)view.findViewById(AppResources.Id.calcu_034_tv_conclusion);

        return view;
    }

    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnits();
            }
        });
        genderSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                // Values of gender other than 0 and 1 match neither hemoglobin block in calculate,
                // which leaves hemoglobinScore at 0.
                gender = genderSwitch.getSelectedValue();
                calculate();
            }
        });
        hemoglobinInput.addTextChangedListener(textWatcher);
        systolicInput.addTextChangedListener(textWatcher);
        bunInput.addTextChangedListener(textWatcher);
        heartRateSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                // The selected value is stored directly as this item's points. The melena,
                // syncope, hepatic disease and heart failure listeners below repeat this pattern.
                heartRateScore = heartRateSwitch.getSelectedValue();
                calculate();
            }
        });
        melenaSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                melenaScore = melenaSwitch.getSelectedValue();
                calculate();
            }
        });
        syncopeSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                syncopeScore = syncopeSwitch.getSelectedValue();
                calculate();
            }
        });
        hepaticDiseaseSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                hepaticDiseaseScore = hepaticDiseaseSwitch.getSelectedValue();
                calculate();
            }
        });
        heartFailureSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                heartFailureScore = heartFailureSwitch.getSelectedValue();
                calculate();
            }
        });

    }

    /**
     * The first value pairs g/dL with mg/dL, and the second pairs g/L with mmol/L. The typed
     * numbers are not converted, so a recompute follows because the same numbers now fall under
     * other cut-offs.
     */
    void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            hemoglobinUnit = getResources().getString(AppResources.String.unit_gdL);
            bunUnit = getResources().getString(AppResources.String.unit_mgdL);
        } else {
            hemoglobinUnit = getResources().getString(AppResources.String.unit_gL);
            bunUnit = getResources().getString(AppResources.String.unit_mmolL);
        }
        hemoglobinUnitText.setText(hemoglobinUnit);
        bunUnitText.setText(bunUnit);
        calculate();
    }

    @Override
    protected void calculate() {
        // Results are written only when all three fields hold a number. Clearing any one field, or
        // leaving only a sign or point in it, leaves the last score and conclusion on screen.
        // These checks must come before the parses,
        // because Float.parseFloat throws NumberFormatException on an empty string.
        if(!TextUtils.isEmpty(hemoglobinInput.getText()) && !TextUtils.isEmpty(systolicInput.getText()) && !TextUtils.isEmpty(bunInput.getText())){
            float hemoglobin, systolic, bun;
            try {
                hemoglobin =  Float.parseFloat(hemoglobinInput.getText().toString());
                systolic =  Float.parseFloat(systolicInput.getText().toString());
                bun =  Float.parseFloat(bunInput.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            float bunScore = 0;
            float hemoglobinScore = 0;
            float total = 0;
            String scoreResult = "";
            String conclusionResult = "";
            //单位mmol/L
            if(!unitSwitch.isFirstValueSelected()){
                // These are the BUN bands in mmol/L. The if/else sets 0 outside 6.5 up to 8, and
                // each later band overwrites it. For example, BUN 9 takes the else (0), then
                // matches 8 up to 10 and scores 3. BUN 25 scores 4, and 25.1 scores 6.
                if(bun >= 6.5 && bun < 8){bunScore = 2;}else{bunScore = 0;}
                if(bun >= 8 && bun < 10){bunScore = 3;}
                if(bun >= 10 && bun <= 25){bunScore = 4;}
                if(bun > 25){bunScore = 6;}
                // For gender 1 in g/L, 100 to 119 scores 1 and under 100 scores 6. Values above
                // 119 score 0 through the else.
                if(gender == 1){
                    if(hemoglobin <= 119 && hemoglobin >= 100){hemoglobinScore = 1;}else{hemoglobinScore = 0;}
                    if(hemoglobin < 100){hemoglobinScore = 6;}
                }
                // For gender 0 in g/L, above 129 scores 0, 120 to 129 scores 1, 100 up to under
                // 120 scores 3 and under 100 scores 6. For example, 115 scores 3.
                if(gender == 0){
                    if(hemoglobin > 129){hemoglobinScore = 0;}
                    if(hemoglobin <= 129 && hemoglobin >= 120){hemoglobinScore = 1;}
                    if(hemoglobin < 120 && hemoglobin >= 100){hemoglobinScore = 3;}
                    if(hemoglobin < 100){hemoglobinScore = 6;}
                }

            }

            //单位g/dL
            if(unitSwitch.isFirstValueSelected()){
                bunScore = 0 ;
                hemoglobinScore = 0 ;
                // These are the BUN bands in mg/dL, and each test is exclusive. Under 18.2 scores
                // 0, 18.2 up to 22.4 scores 2, 22.4 up to 28 scores 3, 28 to 70 scores 4 and above
                // 70 scores 6. For example, BUN 25 scores 3.
                if(bun < 18.2){bunScore = 0;}
                if(bun >= 18.2 && bun < 22.4){bunScore = 2;}
                if(bun >= 22.4 && bun < 28){bunScore = 3;}
                if(bun >= 28 && bun <= 70){bunScore = 4;}
                if(bun > 70){bunScore = 6;}
                // For gender 1 in g/dL, 12 or more scores 0, 10 up to 12 scores 1 and under 10
                // scores 6.
                if(gender == 1){
                    if(hemoglobin >= 12){hemoglobinScore = 0;}
                    if(hemoglobin < 12 && hemoglobin >= 10){hemoglobinScore = 1;}
                    if(hemoglobin < 10){hemoglobinScore = 6;}
                }
                // For gender 0 there is an extra 3-point band. 13 or more scores 0, 12 up to 13
                // scores 1, 10 up to 12 scores 3 and under 10 scores 6. For example, 11 g/dL
                // scores 3.
                if(gender == 0){
                    if(hemoglobin >= 13){hemoglobinScore = 0;}
                    if(hemoglobin < 13 && hemoglobin >= 12){hemoglobinScore = 1;}
                    if(hemoglobin < 12 && hemoglobin >= 10){hemoglobinScore = 3;}
                    if(hemoglobin < 10){hemoglobinScore = 6;}
                }

            }
            // Systolic pressure is scored the same way in both unit modes: under 90 scores 3, 90
            // up to 100 scores 2, 100 up to 110 scores 1, and 110 or more scores 0.
            float systolicScore = 0;
            if(systolic < 90){systolicScore = 3;}
            if(systolic < 100 && systolic >= 90){systolicScore = 2;}
            if(systolic < 110 && systolic >= 100){systolicScore = 1;}
            if(systolic >= 110){systolicScore = 0;}

            // The int switch fields are widened to float in the sum. Worked case in g/dL with
            // gender 0, hemoglobin 11, BUN 25, systolic 95 and every switch at 0: 3 + 3 + 2 = 8.
            total = bunScore + hemoglobinScore + systolicScore + heartFailureScore + hepaticDiseaseScore + syncopeScore + melenaScore ;
            total = total + heartRateScore;
            scoreResult = String.format(getResources().getString(AppResources.String.calcu_034_score_result),total);
            // Only a total of exactly 0 gets conclusion2, and any positive total gets conclusion1,
            // so the total of 8 above shows conclusion1.
            if(total == 0){conclusionResult = getResources().getString(AppResources.String.calcu_034_conclusion2);}
            if(total > 0 ){conclusionResult = getResources().getString(AppResources.String.calcu_034_conclusion1);}
            scoreText.setText(scoreResult);
            conclusionText.setText(conclusionResult);
        }
    }
}
