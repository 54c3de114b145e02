/*
 * Adds up nine switches into a HAS-BLED total and shows it with a conclusion. Each switch click
 * copies that switch's selected value into its int field and recomputes. calculate sums all nine
 * fields, so each selected value counts directly as points. initViews zeroes the fields and calls
 * calculate once, so a result for score 0 is on screen before any click.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

/**
 * 序号35,HAS-BLED评分
 */
public class CALCU_035 extends CalcuBaseFragment {
    SwitchButton hypertensionSwitch ;
    SwitchButton renalDiseaseSwitch;
    SwitchButton liverDiseaseSwitch ;
    SwitchButton strokeSwitch ;
    SwitchButton priorBleedingSwitch ;
    SwitchButton labileInrSwitch ;
    SwitchButton ageSwitch;
    SwitchButton medicationUsageSwitch ;
    SwitchButton alcoholUsageSwitch ;
    /**
     * There is one field per switch, holding its last selected value. calculate reads only these
     * fields, never the switches themselves.
     */
    int hypertensionScore,renalDiseaseScore,liverDiseaseScore,strokeScore,
            priorBleedingScore,labileInrScore,ageScore,medicationUsageScore,alcoholUsageScore;
    private TextView scoreText,conclusionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.calcu_035, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {

        // Every switch starts at selected value 0, which matches the zeroed fields below, so the
        // first result shown agrees with the switches.
        hypertensionSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_hypertension_history);
        hypertensionSwitch.setSelectedValue(0);
        renalDiseaseSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_renal_disease);
        renalDiseaseSwitch.setSelectedValue(0);
        liverDiseaseSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_liver_disease_rate);
        liverDiseaseSwitch.setSelectedValue(0);
        strokeSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_stroke_history);
        strokeSwitch.setSelectedValue(0);
        priorBleedingSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_prior_major_bleeding);
        priorBleedingSwitch.setSelectedValue(0);
        labileInrSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_labile_inr);
        labileInrSwitch.setSelectedValue(0);
        ageSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_age);
        ageSwitch.setSelectedValue(0);
        medicationUsageSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_medication_usage);
        medicationUsageSwitch.setSelectedValue(0);
        alcoholUsageSwitch = (SwitchButton) view.findViewById(AppResources.Id.calcu_035_sb_alcohol_usage_history);
        alcoholUsageSwitch.setSelectedValue(0);

        scoreText = (TextView) view.findViewById(AppResources.Id.calcu_035_tv_score);
        conclusionText = (TextView) view.findViewById(AppResources.Id.calcu_035_tv_conclusion);

        // The explicit zeroing matters if this fragment instance builds its view again. Otherwise
        // the values left from the earlier view would be summed while the new switches show 0.
        hypertensionScore  = 0 ;
        renalDiseaseScore =0 ;
        liverDiseaseScore =0 ;
        strokeScore  =0 ;
        priorBleedingScore =0 ;
        labileInrScore  =0 ;
        ageScore =0 ;
        medicationUsageScore =0 ;
        alcoholUsageScore =0 ;

        // This first calculate runs before bindListeners, so the score and conclusion are filled
        // in even if the user never touches a switch.
        calculate();

        return view;
    }

    private void bindListeners() {
        hypertensionSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                // All nine listeners follow the same pattern: store the value, then recompute the
                // whole total from every field.
                hypertensionScore = hypertensionSwitch.getSelectedValue();
                calculate();
            }
        });
        renalDiseaseSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                renalDiseaseScore = renalDiseaseSwitch.getSelectedValue();
                calculate();
            }
        });
        liverDiseaseSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                liverDiseaseScore = liverDiseaseSwitch.getSelectedValue();
                calculate();
            }
        });
        strokeSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                strokeScore = strokeSwitch.getSelectedValue();
                calculate();
            }
        });
        priorBleedingSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                priorBleedingScore = priorBleedingSwitch.getSelectedValue();
                calculate();
            }
        });
        labileInrSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                labileInrScore = labileInrSwitch.getSelectedValue();
                calculate();
            }
        });
        ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                ageScore = ageSwitch.getSelectedValue();
                calculate();
            }
        });
        medicationUsageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                medicationUsageScore = medicationUsageSwitch.getSelectedValue();
                calculate();
            }
        });
        alcoholUsageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                alcoholUsageScore = alcoholUsageSwitch.getSelectedValue();
                calculate();
            }
        });
    }

    @Override
    protected void calculate() {
        // This is the plain sum of the stored switch values. For example, two switches that each
        // report 1 and the rest at 0 give a score of 2.
        int score =  hypertensionScore + renalDiseaseScore + liverDiseaseScore  + strokeScore +priorBleedingScore +labileInrScore
                +ageScore + medicationUsageScore +alcoholUsageScore;
        String rate = "";
        String risk = "";

        // Scores 0 to 5 each select a fixed pair of strings that is passed as rate and risk into
        // conclusion_result1. For example, a score of 2 yields "4.1" and "1.88".
        if(score == 0){rate = "0.9";risk="1.13";}
        if(score == 1){rate = "3.4";risk="1.02";}
        if(score == 2){rate = "4.1";risk="1.88";}
        if(score == 3){rate = "5.8";risk="3.72";}
        if(score == 4){rate = "8.9";risk="8.70";}
        if(score == 5){rate = "9.1";risk="12.5";}
        // Above 5 a separate conclusion string is used, without the pair. The score line is built
        // the same way in both branches.
        if(score > 5){
            String scoreResult = String.format(getResources().getString(AppResources.String.calcu_035_score_result), score);
            String conclusionResult = getResources().getString(AppResources.String.calcu_035_conclusion_result2);
            scoreText.setText(scoreResult);
            conclusionText.setText(conclusionResult);
        }else {
            String scoreResult = String.format(getResources().getString(AppResources.String.calcu_035_score_result), score);
            String conclusionResult = String.format(getResources().getString(AppResources.String.calcu_035_conclusion_result1), rate, risk);
            scoreText.setText(scoreResult);
            conclusionText.setText(conclusionResult);
        }
    }
}
