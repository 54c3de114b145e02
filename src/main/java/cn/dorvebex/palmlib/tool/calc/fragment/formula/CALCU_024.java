/*
 * Adds up five switch values into a score and shows the score with a matching conclusion text.
 * Each switch's click listener copies its selected value into its own score field and reruns
 * calculate, which sums only those fields and never queries the switches. initViews sets every
 * switch and every field to 0 and calculates once, so the first display already shows score 0.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

public class CALCU_024 extends CalcuBaseFragment {
    SwitchButton confusionSwitch;
    SwitchButton bunSwitch;
    SwitchButton respiratoryRateSwitch;
    SwitchButton systolicDiastolicSwitch;
    SwitchButton ageSwitch;
    private TextView scoreView;
    private TextView conclusionView;
    /**
     * Cached per-switch values. Each stays equal to its switch's value, because both start at 0
     * and only the matching listener changes a field.
     */
    int confusionScore;
    int bunScore;
    int respiratoryScore;
    int systolicScore;
    int ageScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater.inflate(AppResources.LayoutIds.calcu_024, container, false));
        addListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        this.confusionSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_024_sb_confusion);
        // Every switch is set to 0 here so that it agrees with the score fields reset below.
        this.confusionSwitch.setSelectedValue(0);
        this.bunSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_024_sb_bun);
        this.bunSwitch.setSelectedValue(0);
        this.respiratoryRateSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_024_sb_respiratory_rate);
        this.respiratoryRateSwitch.setSelectedValue(0);
        this.systolicDiastolicSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_024_sb_systolic_diastolic);
        this.systolicDiastolicSwitch.setSelectedValue(0);
        this.ageSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_024_sb_age);
        this.ageSwitch.setSelectedValue(0);
        this.scoreView = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_024_tv_score);
        this.conclusionView = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_024_tv_conclusion);
        this.confusionScore = 0;
        this.bunScore = 0;
        this.respiratoryScore = 0;
        this.systolicScore = 0;
        this.ageScore = 0;
        // Runs once at creation, so the score and conclusion labels show the 0 case before any
        // tap.
        calculate();
        return rootView;
    }

    private void addListeners() {
        this.confusionSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                // The selected value is used as the points directly, so a switch value of 1 adds
                // one point.
                CALCU_024.this.confusionScore = CALCU_024.this.confusionSwitch.getSelectedValue();
                CALCU_024.this.calculate();
            }
        });
        this.bunSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                CALCU_024.this.bunScore = CALCU_024.this.bunSwitch.getSelectedValue();
                CALCU_024.this.calculate();
            }
        });
        this.respiratoryRateSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                CALCU_024.this.respiratoryScore = CALCU_024.this.respiratoryRateSwitch.getSelectedValue();
                CALCU_024.this.calculate();
            }
        });
        // Each listener changes only its own field before recalculating, so the order of these
        // registrations does not affect the result.
        this.ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                CALCU_024.this.ageScore = CALCU_024.this.ageSwitch.getSelectedValue();
                CALCU_024.this.calculate();
            }
        });
        this.systolicDiastolicSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                CALCU_024.this.systolicScore = CALCU_024.this.systolicDiastolicSwitch.getSelectedValue();
                CALCU_024.this.calculate();
            }
        });
    }

    @Override
    protected void calculate() {
        // Example: confusion 1 and age 1, with the other three at 0, give 2, which selects
        // conclusion2.
        int score = 0 + this.confusionScore + this.bunScore + this.respiratoryScore + this.ageScore + this.systolicScore;
        String conclusion = "";
        // Score 0 maps to conclusion5, scores 1 to 3 to their matching texts, and any score above
        // 3 shares conclusion4; a negative sum would match no branch and leave the conclusion
        // empty.
        if (score == 0) {
            conclusion = getResources().getString(AppResources.string.calcu_024_conclusion5);
        }
        if (score == 1) {
            conclusion = getResources().getString(AppResources.string.calcu_024_conclusion1);
        }
        if (score == 2) {
            conclusion = getResources().getString(AppResources.string.calcu_024_conclusion2);
        }
        if (score == 3) {
            conclusion = getResources().getString(AppResources.string.calcu_024_conclusion3);
        }
        if (score > 3) {
            conclusion = getResources().getString(AppResources.string.calcu_024_conclusion4);
        }
        String scorestring = getResources().getString(AppResources.string.calcu_024_score_result);
        // Only the number fills the score format; the conclusion goes to its own label.
        String score_show = String.format(scorestring, Integer.valueOf(score));
        this.scoreView.setText(score_show);
        this.conclusionView.setText(conclusion);
    }
}
