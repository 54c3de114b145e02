/*
 * Checks five criteria bound to switch buttons and shows one of two result strings depending on
 * whether their scores add up to more than zero. onCreateView inflates the layout, and initView
 * binds and zeroes each switch and score field and runs calculate once. setListeners then attaches
 * a listener to every switch. Each listener stores its switch's selected value in its own score
 * field and recomputes, so calculate always works from the latest value of all five fields.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.string;

public class CALCU_052 extends CalcuBaseFragment {

    /**
     * 局灶神经系统表现
     */
    SwitchButton focalNeurologicDeficit;

    /**
     * 脊柱中线压痛
     */
    SwitchButton midlineSpinalTenderness;

    /**
     * 糖尿病
     */
    SwitchButton diabetesMellitusHistory;

    /**
     * 喝醉
     */
    SwitchButton intoxicationPresent;

    /**
     * 头部之外其它创伤
     */
    SwitchButton distractingInjury;

    /**
     * 文本
     */
    private TextView resultText;


    /**
     * Scores for the five criteria, reset to 0 in initView and each updated only by its own switch
     * listener.
     */
    int focalNeurologicScore;
    int tendernessScore;
    int diabetesScore;
    int intoxicationScore;
    int distractingScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.calcu_052, container, false);
        View view = initView(v);
        setListeners();
        return view;
    }

    private View initView(View view) {
        //局灶神经系统表现
        focalNeurologicDeficit = (SwitchButton) view.findViewById(ViewIds.calcu_052_sb_focal_neurologic_deficit_present);
        focalNeurologicDeficit.setSelectedValue(0);

        //脊柱中线压痛
        midlineSpinalTenderness = (SwitchButton) view.findViewById(ViewIds.calcu_052_sb_midline_spinal_tenderness_present);
        midlineSpinalTenderness.setSelectedValue(0);

        //糖尿病
        diabetesMellitusHistory = (SwitchButton) view.findViewById(ViewIds.calcu_052_sb_diabetes_mellitus_history);
        diabetesMellitusHistory.setSelectedValue(0);

        //喝醉
        intoxicationPresent = (SwitchButton) view.findViewById(ViewIds.calcu_052_sb_intoxication_present);
        intoxicationPresent.setSelectedValue(0);

        //头部之外其它创伤
        distractingInjury = (SwitchButton) view.findViewById(ViewIds.calcu_052_sb_distracting_injury_present);
        distractingInjury.setSelectedValue(0);
        resultText = (TextView) view.findViewById(ViewIds.calcu_052_tv_result);

        focalNeurologicScore = 0;
        tendernessScore = 0;
        diabetesScore = 0;
        intoxicationScore = 0;
        distractingScore = 0;
        // Computes with all scores at 0, so result2 is displayed before any click.
        calculate();

        return view;
    }

    private void setListeners() {

        // Each listener copies its switch's selected value into the matching score, then
        // recomputes from all five fields.
        focalNeurologicDeficit.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                focalNeurologicScore = focalNeurologicDeficit.getSelectedValue();
                calculate();
            }
        });

        midlineSpinalTenderness.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                tendernessScore = midlineSpinalTenderness.getSelectedValue();
                calculate();
            }
        });


        diabetesMellitusHistory.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                diabetesScore = diabetesMellitusHistory.getSelectedValue();
                calculate();
            }
        });

        intoxicationPresent.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                intoxicationScore = intoxicationPresent.getSelectedValue();
                calculate();
            }
        });

        distractingInjury.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                distractingScore = distractingInjury.getSelectedValue();
                calculate();
            }
        });
    }


    @Override
    protected void calculate() {
        // The total of the five criterion scores is added in two steps; e.g. diabetes 1 and
        // intoxication 1 with the rest 0 give 2.
        int value = focalNeurologicScore + tendernessScore + diabetesScore + intoxicationScore;
        value = value + distractingScore;
        String str = "";
        // The two conditions cover every int: above 0 picks result1, and 0 or below picks result2,
        // so the view never receives the empty default.
        if (value > 0) {
            str = getResources().getString(string.calcu_052_result1);
        }
        if (value < 1) {
            str = getResources().getString(string.calcu_052_result2);
        }
        resultText.setText(str);
    }
}
