/*
 * Checks seven criteria, each bound to a switch button, and shows one of two result strings
 * depending on whether the criterion scores add up to more than zero. onCreateView inflates the
 * layout, and initView binds and zeroes every switch and score field and calls calculate once.
 * setListeners then attaches one listener per switch. Each listener stores its switch's selected
 * value in the matching score field and recomputes, so the seven int fields are the state shared
 * between the listeners and calculate.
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

public class CALCU_051 extends CalcuBaseFragment {

    /**
     * 头痛或头晕
     */
    SwitchButton headache;

    /**
     * 呕吐
     */
    SwitchButton vomiting;

    /**
     * 年龄≥65岁
     */
    SwitchButton age;

    /**
     * 中毒(药物/醉酒)
     */
    SwitchButton intoxication;

    /**
     * 遗忘期(创伤到进入急诊科)
     */
    SwitchButton amnesia;

    /**
     * 可疑锁骨以上的创伤
     */
    SwitchButton traumaClavicle;

    /**
     * 癫痫再发
     */
    SwitchButton seizure;

    /**
     * 文本
     */
    private TextView resultText;


    /**
     * Scores for the seven criteria; calculate reads all of them and each listener rewrites only
     * its own.
     */
    int headacheScore;
    int vomitingScore;
    int ageScore;
    int intoxicationScore;
    int amnesiaScore;
    int traumaClavicleScore;
    int seizureScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.calcu_051, container, false);
        View view = initView(v);
        // Listeners are attached after initView because they reference the switch fields it
        // assigns.
        setListeners();
        return view;
    }

    private View initView(View view) {
        //头痛或头晕
        headache = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_headache);
        headache.setSelectedValue(0);

        //呕吐
        vomiting = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_vomiting);
        vomiting.setSelectedValue(0);

        //年龄≥65岁
        age = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_age);
        age.setSelectedValue(0);

        //中毒(药物/醉酒)
        intoxication = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_intoxication);
        intoxication.setSelectedValue(0);

        //遗忘期(创伤到进入急诊科)
        amnesia = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_amnesia);
        amnesia.setSelectedValue(0);

        //可疑锁骨以上的创伤
        traumaClavicle = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_trauma_clavicle);
        traumaClavicle.setSelectedValue(0);

        //癫痫再发
        seizure = (SwitchButton) view.findViewById(ViewIds.calcu_051_sb_seizure);
        seizure.setSelectedValue(0);
        resultText = (TextView) view.findViewById(ViewIds.calcu_051_tv_result);

        headacheScore = 0;
        vomitingScore = 0;
        ageScore = 0;
        intoxicationScore = 0;
        amnesiaScore = 0;
        traumaClavicleScore = 0;
        seizureScore = 0;
        // Computes with every score at 0, so result2 is shown before any interaction.
        calculate();

        return view;
    }

    private void setListeners() {

        // Each listener reads its switch's selected value into its score and recomputes from all
        // seven fields.
        headache.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                headacheScore = headache.getSelectedValue();
                calculate();
            }
        });

        vomiting.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                vomitingScore = vomiting.getSelectedValue();
                calculate();
            }
        });


        age.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                ageScore = age.getSelectedValue();
                calculate();
            }
        });

        intoxication.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                intoxicationScore = intoxication.getSelectedValue();
                calculate();
            }
        });

        amnesia.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                amnesiaScore = amnesia.getSelectedValue();
                calculate();
            }
        });

        traumaClavicle.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                traumaClavicleScore = traumaClavicle.getSelectedValue();
                calculate();
            }
        });

        seizure.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                seizureScore = seizure.getSelectedValue();
                calculate();
            }
        });
    }


    @Override
    protected void calculate() {
        // The sum is built in two steps, first six criteria and then seizure, but only the final
        // total is used; e.g. headache 1 and the rest 0 give value1 1 and value2 1.
        int value1 = headacheScore + vomitingScore + ageScore + intoxicationScore + amnesiaScore + traumaClavicleScore;
        int value2 = value1 + seizureScore;
        String str = "";
        // Any positive total selects result1, a total of exactly 0 selects result2, and a negative
        // total matches neither, leaving an empty string in the view.
        if (value2 > 0) {
            str = getResources().getString(string.calcu_051_result1);
        }
        if (value2 == 0) {
            str = getResources().getString(string.calcu_051_result2);
        }
        resultText.setText(str);
    }
}
