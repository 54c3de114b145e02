/*
 * Sums five criterion scores taken from switch buttons and shows a probability band and a scored
 * conclusion. onCreateView inflates the layout, and initView binds every switch, resets each
 * switch and each of the five score fields to 0, and runs calculate once so both text views are
 * filled before any click. setListeners then wires the switches. Each listener copies its switch's
 * selected value into its own score field and recomputes, so the five int fields are the only
 * state calculate reads and they track the switches.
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

public class CALCU_050 extends CalcuBaseFragment {

    /**
     * 年龄点击框
     */
    SwitchButton patientAgeRange;

    /**
     * 扁桃体有脓性渗出物
     */
    SwitchButton tonsils;

    /**
     * 颈前腺肿胀
     */
    SwitchButton swollen;

    /**
     * 发热
     */
    SwitchButton fever;

    /**
     * 无咳嗽
     */
    SwitchButton absenceOfCough;

    /**
     * 概率
     */
    private TextView probabilityText;

    /**
     * 诊断说明
     */
    private TextView conclusionText;


    /**
     * Per-criterion scores summed by calculate; each holds the last value read from its switch and
     * starts at 0 in initView.
     */
    int ageScore;
    int tonsilsScore;
    int swollenScore;
    int feverScore;
    int coughScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.calcu_050, container, false);
        // initView must run before setListeners because the listeners are attached to the switch
        // fields it assigns.
        View view = initView(v);
        setListeners();
        return view;
    }

    private View initView(View view) {
        //年龄点击框
        patientAgeRange = (SwitchButton) view.findViewById(ViewIds.calcu_050_sb_patient_age_range);
        patientAgeRange.setSelectedValue(0);

        //扁桃体有脓性渗出物
        tonsils = (SwitchButton) view.findViewById(ViewIds.calcu_050_sb_tonsils);
        tonsils.setSelectedValue(0);

        //颈前腺肿胀
        swollen = (SwitchButton) view.findViewById(ViewIds.calcu_050_sb_swollen);
        swollen.setSelectedValue(0);

        //发热
        fever = (SwitchButton) view.findViewById(ViewIds.calcu_050_sb_fever);
        fever.setSelectedValue(0);

        //无咳嗽
        absenceOfCough = (SwitchButton) view.findViewById(ViewIds.calcu_050_sb_absence_of_cough);
        absenceOfCough.setSelectedValue(0);

        probabilityText = (TextView) view.findViewById(ViewIds.calcu_050_tv_probability);

        conclusionText = (TextView) view.findViewById(ViewIds.calcu_050_tv_conculsion);

        ageScore = 0;
        tonsilsScore = 0;
        swollenScore = 0;
        feverScore = 0;
        coughScore = 0;
        // Runs with every score at 0, so the first display is the sum-0 band and message.
        calculate();
        return view;
    }

    private void setListeners() {

        // Every listener follows the same pattern: read the switch's current selected value into
        // the matching score, then recompute the whole result from all five fields.
        patientAgeRange.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                ageScore = patientAgeRange.getSelectedValue();
                calculate();
            }
        });

        tonsils.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                tonsilsScore = tonsils.getSelectedValue();
                calculate();
            }
        });


        swollen.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                swollenScore = swollen.getSelectedValue();
                calculate();
            }
        });

        fever.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                feverScore = fever.getSelectedValue();
                calculate();
            }
        });

        absenceOfCough.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                coughScore = absenceOfCough.getSelectedValue();
                calculate();
            }
        });
    }


    @Override
    protected void calculate() {
        // The total is the plain sum of the five fields; e.g. age 0, tonsils 1, fever 1 and the
        // rest 0 give 2, which selects result3 and message2.
        int value = ageScore + tonsilsScore + swollenScore + feverScore + coughScore;
        String bandText = "";
        String messageText = "";
        // The branches are independent ifs over disjoint values: -1 and 0 share result1 and
        // message1, 1 uses result2 with message1, 2 and 3 share message2, and anything above 3
        // uses result5 with message3; a sum below -1 matches none and keeps both strings empty.
        if (value == -1) {
            bandText = getResources().getString(string.calcu_050_result1);
            messageText = getResources().getString(string.calcu_050_message1);

        }
        if (value == 0) {
            bandText = getResources().getString(string.calcu_050_result1);
            messageText = getResources().getString(string.calcu_050_message1);
        }
        if (value == 1) {
            bandText = getResources().getString(string.calcu_050_result2);
            messageText = getResources().getString(string.calcu_050_message1);
        }
        if (value == 2) {
            bandText = getResources().getString(string.calcu_050_result3);
            messageText = getResources().getString(string.calcu_050_message2);
        }
        if (value == 3) {
            bandText = getResources().getString(string.calcu_050_result4);
            messageText = getResources().getString(string.calcu_050_message2);
        }
        if (value > 3) {
            bandText = getResources().getString(string.calcu_050_result5);
            messageText = getResources().getString(string.calcu_050_message3);
        }
        // The conclusion line is the fixed score label, then the numeric total, then the message;
        // e.g. a total of 2 gives the label, 2, and message2's text.
        String resultText = "评分：" + value + messageText;
        // The band text is substituted into the probability template resource with String.format.
        String result = String.format(getResources().getString(string.calcu_050_probability_result), bandText);
        probabilityText.setText(result);
        conclusionText.setText(resultText);
    }
}
