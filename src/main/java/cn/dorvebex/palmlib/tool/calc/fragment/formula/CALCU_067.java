/*
 * Adds five switch values into one score and shows it with a conclusion string. initViews finds
 * each switch, sets it to 0, zeroes the matching score field and calls calculate once, so a result
 * shows before any click. bindListeners then attaches one listener per switch. Each listener
 * writes its switch's value into the package-private score field and calls calculate, which keeps
 * the fields and the switches in step.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.R;

public class CALCU_067 extends CalcuBaseFragment {
   SwitchButton congestiveHeartFailureSwitch;
    SwitchButton hematocritSwitch;
    SwitchButton ecgAbnormalSwitch;
    SwitchButton shortnessBreathSwitch;
    SwitchButton systolicBpSwitch;


    //结果
    private TextView resultText;
    /**
     * The score fields mirror the switches' selected values. calculate reads only these fields,
     * never the switches, so a listener must store its value before it recalculates.
     */
    int chfScore;
    int hematocritScore;
    int ecgScore;
    int breathScore;
    int systolicBpScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calcu_067, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        congestiveHeartFailureSwitch= (SwitchButton)rootView.findViewById(R.id.calcu_067_sb_congestive_heart_failure_history);
        congestiveHeartFailureSwitch.setSelectedValue(0);
        hematocritSwitch= (SwitchButton)rootView.findViewById(R.id.calcu_067_sb_hematocrit);
        hematocritSwitch.setSelectedValue(0);
        ecgAbnormalSwitch= (SwitchButton)rootView.findViewById(R.id.calcu_067_sb_ecg_abnormal);
        ecgAbnormalSwitch.setSelectedValue(0);
        shortnessBreathSwitch= (SwitchButton)rootView.findViewById(R.id.calcu_067_sb_shortness_breath_history);
        shortnessBreathSwitch.setSelectedValue(0);
        systolicBpSwitch= (SwitchButton)rootView.findViewById(R.id.calcu_067_sb_systolic_bp);
        systolicBpSwitch.setSelectedValue(0);

        // resultText must be found before the calculate call below, because calculate writes to
        // it.
        resultText = (TextView) rootView.findViewById(R.id.calcu_067_tv_result);
        chfScore=0;
        hematocritScore=0;
        ecgScore=0;
        breathScore=0;
        systolicBpScore=0;
        calculate();
        return rootView;
    }

    private void bindListeners() {
        congestiveHeartFailureSwitch.setOnClickSBListener(new HeartFailureHistoryListener(this));
        hematocritSwitch.setOnClickSBListener(new HematocritListener(this));
        ecgAbnormalSwitch.setOnClickSBListener(new EcgAbnormalListener(this));
        shortnessBreathSwitch.setOnClickSBListener(new BreathHistoryListener(this));
        systolicBpSwitch.setOnClickSBListener(new SystolicBpListener(this));
    }

    @Override
    protected void calculate() {
        // Example: three switches at 1 and two at 0 give a score of 3, which selects conclusion1;
        // all five at 0 select conclusion2.
        int score=chfScore+hematocritScore+ecgScore+breathScore;

        score=score+systolicBpScore;



        // A negative total matches neither branch and leaves the conclusion empty.
        String conclusion = "";
        if (score==0) {
            conclusion = getResources().getString(R.string.calcu_067_conclusion2);
        }
        if (score>0) {
            conclusion = getResources().getString(R.string.calcu_067_conclusion1);
        }

        String pointhan = getResources().getString(R.string.unit_pointhan);
        // The template takes the score and the point-unit string, and the conclusion goes on a new
        // line below them.
        String r = String.format(getResources().getString(
                R.string.calcu_067_tv_result), score, pointhan);
        r = r + "\n" + conclusion;
        resultText.setText(r);
    }
}
