package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.CalcTestSupport.assertScores;
import static cn.dorvebex.palmneuro.CalcTestSupport.text;
import static cn.dorvebex.palmneuro.CalcTestSupport.work;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Formula screens CALCU_081 to CALCU_111 (jobs F081-F111), each opened through CalcDetailActivity: values whose
 * result is known from the formula or scale go in, the screen's result is read back. Formulas whose scale the code
 * does not name are checked against what the code computes from its own arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcFormulas3Test {

    /** Formula, steps (see CalcTestSupport.work), then the texts the screen must show ("|" ends a shown text). */
    private static final String[][] ROWS = {
        // Winters: 1.5 x 12 + 8 = 26, +-2.
        {"CALCU_081", "calcu_081_et_abgs_calculated_hco3=12", "24.0-28.0mmHg"},
        // Fisher grade: diffuse thick blood (value 3) is grade 3.
        {"CALCU_082", "lv_condition@2", "Fisher分级：3级"},
        {"CALCU_083", "lv_condition@2", "总分：2|"},
        // ASIA: motor incomplete with key muscles >= grade 3 is D.
        {"CALCU_084", "lv_condition@3", "ASIA损伤分级：D级"},
        // Several choices 1 + 2, shown as total / 10 %.
        {"CALCU_085", "lv_condition@1 lv_condition@2", "结果：0.3%|"},
        // CO = pi x 2.1^2 / 4 x 20 cm x 70 / 1000 = 4.85 L/min; CI = 4.85 / 1.8 = 2.69.
        {"CALCU_086", "calcu_086_et_LVOT_Diameter=2.1 calcu_086_et_Time_Velocity_Integral=20 calcu_086_et_Heart_Rate=70"
                + " calcu_086_et_BSA=1.8", "心输出量：4.8L/min", "心脏指数：2.7L/(min·m²)"},
        // Gorlin, mitral (K 37.7): 5000 / (70 x 37.7 x sqrt 4 x 0.5) = 1.89 cm2.
        {"CALCU_087", "calcu_087_et_cardiac_output=5 calcu_087_et_heart_rate=70"
                + " calcu_087_et_diastolic_filling_period=0.5 calcu_087_et_mean_valve_gradient=4", "二尖瓣口面积：1.89cm²"},
        {"CALCU_088", "lv_condition>1,2,0,1,0,0,2", "总分：6|"},
        // PPV: pulse pressures 40 and 30: 10 / 35 = 29 %.
        {"CALCU_089", "calcu_089_et_Maximum_Systolic_BP=120 calcu_089_et_Maximum_Diastolic_BP=80"
                + " calcu_089_et_Minimum_Systolic_BP=110 calcu_089_et_Minimum_Diastolic_BP=80", "脉压变异率：29%"},
        // FECa = 0.9 x 3 / (2.5 x 60) x 100 = 1.8 %.
        {"CALCU_090", "calcu_090_et_PI_Calcium=2.5 calcu_090_et_PI_Creatinine=0.9 calcu_090_et_U_Calcium=3"
                + " calcu_090_et_U_Creatinine=60", "钙排泄分数：1.8%"},
        // FEMg = 1 x 6 / (2 x 100) x 100 = 3 %.
        {"CALCU_091", "calcu_091_et_PI_Magnesium=2 calcu_091_et_PI_Creatinine=1 calcu_091_et_U_Magnesium=6"
                + " calcu_091_et_U_Creatinine=100", "镁排泄分数：3.0%"},
        {"CALCU_092", "lv_condition@2", "结果：2|"},
        // R-R 0.8 s: 60 / 0.8 = 75 /min; 20 small boxes at 50 mm/s: 60 / 0.4 = 150 /min.
        {"CALCU_093", "sb_times_units#0 et_R_R_interval=0.8", "心室率：75次/分"},
        {"CALCU_093", "sb_times_units#2 sb_paper_speed#1 et_R_R_interval=20", "心室率：150次/分"},
        // 500 mL over 240 min = 125 mL/h; x 15 gtt/mL / 240 = 31 gtt/min.
        {"CALCU_094", "et_iv_drip_rate=500 et_amount_to_infuse=240 et_desired_duration=15", "输液速度：125 mL/h",
            "滴速：31 滴/分"},
        {"CALCU_095", "lv_condition@1", "肛门功能评分：1|"},
        // Sensitivity 90 %, specificity 80 %: LR+ 4.5, LR- 0.125.
        {"CALCU_096", "et_sensitivity=90 et_specificity=80", "阳性似然比：4.5", "阴性似然比：0.13"},
        // Man, 175 cm, FEV1 3.5 L: (0.0414 x 175 - 2.19 - 3.5) / 0.0244 = 63.7.
        {"CALCU_097", "sb_unit#1 sb_gender#0 calcu_097_et_height=175 calcu_097_et_measured=3.5", "肺年龄：63岁"},
        {"CALCU_098", "lv_condition@2", "结果：2|"},
        {"CALCU_099", "lv_condition@1", "TIMI分级：1|"},
        // NYHA: marked limitation, comfortable at rest, is class III.
        {"CALCU_100", "lv_condition@2", "心功能分级：Ⅲ"},
        // Scores 1+1+1+1+1+0 = 5 fall in the 5-6 band.
        {"CALCU_102", "lv_condition>1,1,1,1,1,0", "总分：5|", "概率：15%|"},
        // Pre-test 20 %, sensitivity 92.5 %, specificity 80 %: positive 0.185 / 0.345 = 53.6 %, negative
        // 0.015 / 0.655 = 2.3 %.
        {"CALCU_103", "et_pre_test=20 et_sensitivity=92.5 et_specificity=80", "验后概率：53.6%"},
        {"CALCU_103", "sb_test_result#0 et_pre_test=20 et_sensitivity=92.5 et_specificity=80", "验后概率：2.3%"},
        // Pre-test odds 0.25 x LR 0.5 = 0.125, i.e. 11.11 %.
        {"CALCU_104", "et_pre_test=20 et_likelihood_ratio=0.5", "验后概率：11.11%"},
        {"CALCU_105", "lv_condition@2", "结果：2|"},
        // 12.5 kg: adrenaline 10 ug/kg = 125 ug, adenosine 0.1 mg/kg = 1.3 mg, bicarbonate 1-2 mmol/kg.
        {"CALCU_106", "sb_unit#1 calcu_106_et_patient_weight=12.5", "肾上腺素：125μg", "腺苷：1.3mg",
            "碳酸氢钠：13 - 25mmol"},
        // 44 lb = 19.96 kg: adrenaline 200 ug.
        {"CALCU_106", "sb_unit#0 calcu_106_et_patient_weight=44", "肾上腺素：200μg"},
        {"CALCU_107", "lv_condition@2", "总分：2|"},
        // SVR = 79.9 x (90 - 10) / 5 = 1278; SVRI = SVR x BSA 2 = 2557.
        {"CALCU_108", "sb_systemic_pulmonary#0 calcu_108_et_co=5 calcu_108_et_map=90 calcu_108_et_cvp=10"
                + " calcu_108_et_bsa=2", "体循环血管阻力：1278 dyn·s/cm⁵", "体循环血管阻力指数：2557 dyn·s·m²/cm⁵"},
        // Pages 1+0+0+0+0, then hazard worth 2.
        {"CALCU_109", "calcu_109_lv_condition>1,0,0,0,0 lv_hazards_condition@2", "总分：3|", "危险分层：低危"},
        {"CALCU_110", "calcu_110_lv_condition>2,2,2,2,2,2,2,2", "总分：16|"},
        // Age 2 + symptoms 1 + 2.
        {"CALCU_111", "calcu_111_lv_age@2 calcu_111_lv_symptoms@1 calcu_111_lv_symptoms@2", "总分：5|"},
    };

    @Test
    public void formulasShowTheirScores() {
        for (String[] row : ROWS) {
            String[] expected = new String[row.length - 2];
            System.arraycopy(row, 2, expected, 0, expected.length);
            assertScores(row[0], row[1], expected);
        }
    }

    /** The odds/probability converter shows its result in the other field: odds 0.25 is 20 %. */
    @Test
    public void oddsBecomeProbability() {
        assertEquals("20.0", text(work("CALCU_101", "et_odds_ratio=0.25"), "et_probability"));
    }
}
