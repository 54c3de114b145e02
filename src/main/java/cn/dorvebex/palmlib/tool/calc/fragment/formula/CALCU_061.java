/*
 * Sums the selections of eight switches into one integer score and shows it with a risk sentence
 * in scoreView. bindViews sets every switch to 0, zeroes the matching score fields and shows the
 * first result. bindListeners then gives each switch a listener that copies its selected value
 * into its field and recomputes. calculate reads only these fields, never the switches, so a field
 * changes only through its own listener.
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
 * 评分计算（CALCU_061）
 *
 */
public class CALCU_061 extends CalcuBaseFragment {

    /*-----------------------------------------AppResources.LayoutIds.calcu_061
    年龄                                                         sb_age
    心率                                                         sb_hr
    吸入环境空气氧饱和度                                           sb_sat_room_air
    既往DVT病史                                                   sb_prior_history_dvt
    近期创伤或外科手术史                                           sb_recent_trauma_surgery
    咯血                                                         sb_hemoptysis
    服用外源性雌激素                                              sb_exogenous_estrogen
    提示深静脉血栓的临床体征                                       sb_clinical_signs_suggesting
    评分                                                         tv_score
    -----------------------------------------AppResources.LayoutIds.calcu_061*/

    SwitchButton ageSwitch;//年龄                                   sb_age
    SwitchButton heartRateSwitch;//心率                              sb_hr
    SwitchButton satRoomAirSwitch;//吸入环境空气氧饱和度                sb_sat_room_air
    SwitchButton priorDvtSwitch;//既往DVT病史                          sb_prior_history_dvt
    SwitchButton recentTraumaSurgerySwitch;//近期创伤或外科手术史        sb_recent_trauma_surgery
    SwitchButton hemoptysisSwitch;//咯血                               sb_hemoptysis
    SwitchButton exogenousEstrogenSwitch;//服用外源性雌激素             sb_exogenous_estrogen
    SwitchButton clinicalSignsSwitch;//提示深静脉血栓的临床体征          sb_clinical_signs_suggesting
    private TextView scoreView;//评分                                  tv_score

    /**
     * One field per switch, each holding that switch's last selected value as points; all are
     * reset to 0 in bindViews to agree with the switches set to 0 there.
     */
    int ageScore;
    int heartRateScore;//心率分数
    int satRoomAirScore;//吸入空气饱和度
    int priorDvtScore;//既往病史
    int recentTraumaSurgeryScore;//创伤或手术史
    int hemoptysisScore;//咯血
    int exogenousEstrogenScore;//服用外源性雌激素
    int clinicalSignsScore;//临床症状体征


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.calcu_061, container, false);

        //绑定组件
        bindViews(view);
        //绑定事件
        bindListeners();

        return view;
    }

    private View bindViews(View view) {
        ageSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_age);
        // Every switch starts at 0, and its field stays 0 until a click, so an untouched switch
        // adds nothing to the sum.
        ageSwitch.setSelectedValue(0);
        heartRateSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_hr);
        heartRateSwitch.setSelectedValue(0);
        satRoomAirSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_sat_room_air);
        satRoomAirSwitch.setSelectedValue(0);
        priorDvtSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_prior_history_dvt);
        priorDvtSwitch.setSelectedValue(0);
        recentTraumaSurgerySwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_recent_trauma_surgery);
        recentTraumaSurgerySwitch.setSelectedValue(0);
        hemoptysisSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_hemoptysis);
        hemoptysisSwitch.setSelectedValue(0);
        exogenousEstrogenSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_exogenous_estrogen);
        exogenousEstrogenSwitch.setSelectedValue(0);
        clinicalSignsSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_061_sb_clinical_signs_suggesting);
        clinicalSignsSwitch.setSelectedValue(0);
        scoreView = (TextView) view.findViewById(AppResources.id.calcu_061_tv_score);
        ageScore = 0;
        heartRateScore = 0;
        satRoomAirScore = 0;
        priorDvtScore = 0;
        recentTraumaSurgeryScore = 0;
        hemoptysisScore = 0;
        exogenousEstrogenScore = 0;
        clinicalSignsScore = 0;
        // Runs only after scoreView is found, since calculate writes to it; with all fields 0 the
        // first display is a score of 0 with the result1 sentence.
        calculate();
        return view;
    }

    /**
     * Attached only after bindViews, since every listener here targets a switch that bindViews
     * assigns.
     */
    private void bindListeners() {
        ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                // The selected value is used directly as points, so each switch's values are the
                // weights that calculate adds.
                ageScore =  ageSwitch.getSelectedValue();
                calculate();
            }
        });
        heartRateSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                heartRateScore =  heartRateSwitch.getSelectedValue();
                calculate();
            }
        });
        satRoomAirSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                satRoomAirScore =  satRoomAirSwitch.getSelectedValue();
                calculate();
            }
        });
        priorDvtSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                priorDvtScore =  priorDvtSwitch.getSelectedValue();
                calculate();
            }
        });
        recentTraumaSurgerySwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                recentTraumaSurgeryScore =  recentTraumaSurgerySwitch.getSelectedValue();
                calculate();
            }
        });
        hemoptysisSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                hemoptysisScore =  hemoptysisSwitch.getSelectedValue();
                calculate();
            }
        });
        exogenousEstrogenSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                exogenousEstrogenScore =  exogenousEstrogenSwitch.getSelectedValue();
                calculate();
            }
        });
        clinicalSignsSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                clinicalSignsScore =  clinicalSignsSwitch.getSelectedValue();
                calculate();
            }
        });
    }

    @Override
    protected void calculate() {
            // Plain sum of the eight fields; for example values 1, 1, 0, 3, 2, 0, 0, 1 give 8.
            int score = ageScore + heartRateScore + satRoomAirScore + priorDvtScore + recentTraumaSurgeryScore + hemoptysisScore +
                exogenousEstrogenScore + clinicalSignsScore;

        // Both start empty, so only the branch that matches contributes text when the two are
        // concatenated.
        String riskStrFirst = "";
        String riskStrSecond = "";

        // Below 8 the first sentence is chosen and exactly 8 the second; above 8 both stay empty,
        // so only the score line and a trailing newline are shown.
        if (score < 8) {
            riskStrFirst = getResources().getString(AppResources.string.calcu_061_result1);
        } else if (score == 8) {
            riskStrSecond = getResources().getString(AppResources.string.calcu_061_result2);
        }
        String riskStr = riskStrFirst + riskStrSecond;
        String format = getResources().getString(AppResources.string.calcu_061_score_result);
      String  unitPointhan = getResources().getString(AppResources.string.unit_pointhan);
        // The format resource receives the integer score and the points-unit text; the chosen risk
        // sentence goes on the next line.
        String risk = String.format(format, (int) score, unitPointhan)+ "\n" +riskStr;
        scoreView.setText( risk );

    }

}
