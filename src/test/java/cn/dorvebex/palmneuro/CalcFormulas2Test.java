package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static cn.dorvebex.palmneuro.CalcTestSupport.assertScores;
import static cn.dorvebex.palmneuro.CalcTestSupport.text;
import static cn.dorvebex.palmneuro.CalcTestSupport.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;

import com.dravonex.common.widget.TouchViewScroll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * F041-F080: each formula screen, opened through CalcDetailActivity, shows the score the scale or formula gives for
 * the values entered or picked (steps as in {@link CalcTestSupport#work}). CALCU_063-066 and 068 are not in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcFormulas2Test {

    /** Formula, steps, then the texts the screen must show. */
    private static final Object[][] ROWS = {
        // King's College: arterial pH < 7.3 alone meets the criteria
        {"CALCU_041", "calcu_041_sb_ph#1", new String[] {"转移至移植中心，准备移植"}},
        // mmol/L: 5.2 - 1.3 - 1.1 / 2.2
        {"CALCU_042", "calcu_042_sb_unit#1 calcu_42_et_total_cholestero=5.2 calcu_042_et_hdl=1.3"
            + " calcu_042_et_triglycerides=1.1", new String[] {"LDL胆固醇：3.4 mmol/L"}},
        // Light: protein 2.5 / 7, LDH 100 / 400, LDH 100 below 2/3 of 200: no criterion met
        {"CALCU_043", "calcu_043_et_pleural_fluid_protein=2.5 calcu_043_et_serum_protein=7"
            + " calcu_043_et_pleural_fluid_ldh=100 calcu_043_et_serum_ldh=400"
            + " calcu_043_et_serum_ldh_upper_limit_normal=200", new String[] {"漏出液"}},
        // Maddrey: 4.6 x (20 - 12) + 5 mg/dL = 41.8
        {"CALCU_044", "calcu_044_sb_unit#0 calcu_044_et_pt_prothrombin_time=20"
            + " calcu_044_et_lab_control_prothrombin_time=12 calcu_044_et_pt_serum_total_bilirubin=5",
            new String[] {"Maddrey判别函数：42.0 分"}},
        // five items 1, 2, 1, 1, 0; a non-zero first item doubles the second: 1 + 4 + 1 + 1
        {"CALCU_046", "calcu_046_lv_condition>1,2,1,1,0", new String[] {"总分：6"}},
        // MDRD, woman 60 y, creatinine 1.0 mg/dL: 175 x 60^-0.203 x 0.742
        {"CALCU_047", "calcu_047_sb_unit#0 calcu_047_sb_gender#1 calcu_047_et_age=60 calcu_047_et_serum_creatinine=1",
            new String[] {"估算GFR：56.6"}},
        // 120 / 3 + 2 x 80 / 3
        {"CALCU_048", "calcu_048_et_systolic=120 calcu_048_et_diastolic=80", new String[] {"平均动脉压：93.3 mmHg"}},
        // MELD: 10 x (0.378 ln 2 + 1.120 ln 1.5 + 0.957 ln 1.5 + 0.643) = 17.5
        {"CALCU_049", "calcu_049_sb_unit#0 calcu_049_et_serum_bilirubin=2 calcu_049_et_inr=1.5"
            + " calcu_049_et_serum_creatinine=1.5", new String[] {"MELD评分：17 分"}},
        // McIsaac: age >= 45 (-1) + exudate 1 + fever 1 = 1
        {"CALCU_050", "calcu_050_sb_patient_age_range#2 calcu_050_sb_tonsils#1 calcu_050_sb_fever#1",
            new String[] {"链球菌感染概率：5%-10%", "评分：1分，无需检查或使用抗生素"}},
        {"CALCU_051", "calcu_051_sb_age#1", new String[] {"建议行头颅CT检查"}},
        {"CALCU_052", "calcu_052_sb_midline_spinal_tenderness_present#1", new String[] {"建议行颈椎影像学检查"}},
        // NIHSS 1+1+0+1+2+2+3+0+2+0+0+1+1+1+1
        {"CALCU_053", "calcu_053_lv_condition>1,1,0,1,2,2,3,0,2,0,0,1,1,1,1", new String[] {"NIHSS评分：16"}},
        {"CALCU_054", "calcu_054_sb_age#1", new String[] {"得分：1 分", "建议行膝关节X线检查"}},
        // 100 % x 15 cmH2O / (10 kPa x 7.5)
        {"CALCU_056", "calcu_056_sb_unit#1 calcu_056_et_fio=50 calcu_056_et_mean_airway_pressure=15"
            + " calcu_056_et_parterial=10", new String[] {"氧合指数：10.0"}},
        // Parkland: 4 x 70 kg x 30 % = 8.4 L, half in the first 8 h
        {"CALCU_057", "calcu_057_sb_unit#1 calcu_057_et_patient_weight=70"
            + " calcu_057_et_estimated_percentage_body_burned=30",
            new String[] {"24小时补液总量：8.4 L", "最初8小时补液量：4.2 L"}},
        // PECARN, under 2, neither high- nor intermediate-risk findings
        {"CALCU_058", "sb_condition_1#0 sb_condition_2#0 sb_condition_3#0",
            new String[] {"不推荐CT(临床重要颅脑损伤风险<0.02%)"}},
        {"CALCU_059", "calcu_059_sb_unit#1 calcu_059_et_volume_to_be_calculated=1000 calcu_059_et_weight=50"
            + " calcu_059_et_hours=10", new String[] {"每公斤液量：20.0 mL/kg", "每小时每公斤液量：2.0 mL/(kg·h)"}},
        // PELD, 1-12 y: 10 x (0.480 ln 5 + 1.857 ln 2 - 0.687 ln 3) = 13.0
        {"CALCU_060", "calcu_060_sb_unit#0 calcu_060_sb_age#1 calcu_060_et_serum_bilirubin=5 calcu_060_et_albumin=3"
            + " calcu_060_et_inr=2", new String[] {"PELD评分：13 分"}},
        // PERC: all eight criteria met
        {"CALCU_061", "calcu_061_sb_age#1 calcu_061_sb_hr#1 calcu_061_sb_sat_room_air#1 calcu_061_sb_prior_history_dvt#1"
            + " calcu_061_sb_recent_trauma_surgery#1 calcu_061_sb_hemoptysis#1 calcu_061_sb_exogenous_estrogen#1"
            + " calcu_061_sb_clinical_signs_suggesting#1", new String[] {"满足条件：8 分", "PERC阴性"}},
        // Sheiner-Tozer, CrCl < 20: 10 / (0.1 x 2.0 + 0.1)
        {"CALCU_062", "calcu_062_sb_unit#0 calcu_062_sb_patient_calculated_creatinine_clearance#1 calcu_062_et_inr=10"
            + " calcu_062_et_serum_bilirubin=2", new String[] {"校正苯妥英浓度：33.3 mg/L"}},
        // San Francisco: any finding is high risk
        {"CALCU_067", "calcu_067_sb_congestive_heart_failure_history#1", new String[] {"得分：1 分", "高危"}},
        // 2 x 140 + 28 / 2.8 + 180 / 18 + 46 / 4.6
        {"CALCU_069", "calcu_069_sb_unit#0 calcu_069_et_Na=140 calcu_069_et_bun=28 calcu_069_et_glucose=180"
            + " calcu_069_et_ethanol=46", new String[] {"血浆渗透压：310.0 mOsm/kg"}},
        // glucose 33.3 mmol/L = 600 mg/dL: 130 + 0.016 x 500, 130 + 0.024 x 500
        {"CALCU_070", "calcu_070_sb_unit#1 calcu_070_et_serum_sodium=130 calcu_070_et_serum_glucose=33.3",
            new String[] {"校正血钠(Katz)：138 mmol/L", "校正血钠(Hillier)：142 mmol/L"}},
        // Adrogue-Madias, adult man 70 kg, Na 120, 0.9 % saline: (154 - 120) / (0.6 x 70 + 1) per litre
        {"CALCU_071", "calcu_071_sb_unit#1 calcu_071_sb_gender#0 calcu_071_sb_age#1 calcu_071_lv_type_fluid@1"
            + " calcu_071_et_weight=70 calcu_071_et_serum_na=120",
            new String[] {"12 mmol/L的输液速度：632.0 mL/h", "24 mmol/L的输液速度：1265.0 mL/h"}},
        // woman: 0.5 x 60 x (135 - 125)
        {"CALCU_072", "calcu_072_sb_unit#1 calcu_072_sb_gender#1 calcu_072_et_normal_pt_weight=60"
            + " calcu_072_et_serum_na=125 calcu_072_et_desired_na=135", new String[] {"钠缺失量：300.0 mmol"}},
        // 290 - 2 x (30 + 40)
        {"CALCU_073", "calcu_073_et_stool_na=30 calcu_073_et_stool_k=40 calcu_073_et_stool_osm=290",
            new String[] {"粪便渗透压间隙：150.0 mOsm/kg"}},
        // 100 x (70 / 10)^2 / 120 = 40.8
        {"CALCU_074", "calcu_074_et_heart_rate=100 calcu_074_et_pt_age=70 calcu_074_et_systolic_bp=120",
            new String[] {"TIMI风险指数：41.0", "死亡风险较高"}},
        // TIMI STEMI: age 65-74 2 + history 1 + Killip 2 = 5
        {"CALCU_075", "calcu_075_sb_age#1 calcu_075_sb_history#1 calcu_075_sb_killip#1",
            new String[] {"TIMI评分：5 分", "30天死亡率：12.4%"}},
        // TIMI UA/NSTEMI: age, aspirin, ST deviation = 3
        {"CALCU_076", "calcu_076_sb_age#1 calcu_076_sb_aspirin#1 calcu_076_sb_st_deviation#1",
            new String[] {"TIMI评分：3 分", "风险：13.2%"}},
        // TTKG 40 x 290 / (580 x 4)
        {"CALCU_077", "calcu_077_et_serum_osm=290 calcu_077_et_urine_osm=580 calcu_077_et_serum_k=4"
            + " calcu_077_et_urine_k=40", new String[] {"跨肾小管钾梯度：5.0"}},
        // Wells DVT: cancer 1 + calf 1 + pitting oedema 1 - alternative diagnosis 2 = 1
        {"CALCU_078", "calcu_078_sb_active_cancer#1 calcu_078_sb_calf_swelling#1 calcu_078_sb_pitting_edema#1"
            + " calcu_078_sb_alternative_diagnosis#1", new String[] {"Wells评分：1 分", "DVT可能性小"}},
        // Wells PE: heart rate 1.5 + haemoptysis 1 = 2.5
        {"CALCU_079", "calcu_079_sb_heart_rate#1 calcu_079_sb_hemoptysis#1",
            new String[] {"Wells评分：2.5 分", "三分类法：中度可能(16.2%)", "二分类法：PE可能性小"}},
        // Westley: cyanosis with agitation 4 + stridor at rest 2 + decreased air entry 1 + moderate retractions 2
        {"CALCU_080", "lv_condition>0,1,2,1,2", new String[] {"Westley评分：9", "重度哮吼"}},
    };

    @Test
    public void formulasShowTheirScores() {
        for (Object[] row : ROWS) {
            assertScores((String) row[0], (String) row[1], (String[]) row[2]);
        }
    }

    /** Holliday-Segar writes its results into fields: 9.5 kg gives 4 x 9.5 = 38 mL/h, x 1.5 = 57, bolus 190 mL. */
    @Test
    public void maintenanceFluidsForWeight() {
        CalcDetailActivity a = work("CALCU_045", "calcu_045_sb_unit#1 calcu_045_et_weight=9.5");
        assertEquals("38", text(a, "calcu_045_et_maintenance_fluids"));
        assertEquals("57", text(a, "calcu_045_et_maintenance_fluids_peds"));
        assertEquals("190", text(a, "calcu_045_et_pediatric_fluid_bolus"));
    }

    /** Clearing a Maddrey field takes the last discriminant off the screen. */
    @Test
    public void maddreyClearedWhenFieldEmptied() {
        CalcDetailActivity a = work("CALCU_044", "calcu_044_et_pt_prothrombin_time=20"
            + " calcu_044_et_lab_control_prothrombin_time=12 calcu_044_et_pt_serum_total_bilirubin=5"
            + " calcu_044_et_pt_serum_total_bilirubin=");
        assertEquals("", text(a, "calcu_044_tv_discriminant_function_result"));
    }

    /** The reference chart screen shows its picture in a scrolling view. */
    @Test
    public void referenceChartShown() {
        ViewGroup show = view(work("CALCU_055", ""), "calcu_055_iv_show");
        assertTrue(show.getChildAt(0) instanceof TouchViewScroll);
    }
}
