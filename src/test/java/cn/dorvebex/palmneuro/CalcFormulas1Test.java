package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.CalcTestSupport.assertScores;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/**
 * F001-F040: each formula screen, opened through CalcDetailActivity, shows the score the scale or formula gives for
 * the values entered or picked (steps as in {@link CalcTestSupport#work}).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CalcFormulas1Test {

    @Parameters(name = "{0}")
    public static Collection<Object[]> formulas() {
        return Arrays.asList(new Object[][] {
            // A-a gradient: 0.21 x (760 - 47) - 40 / 0.8 - 90 = 9.7 mmHg; normal for age 40: 40 / 4 + 4
            {"CALCU_001", "sb_unit#0 et_atmos=760 et_PaO=90 et_PaCO=40 et_FiOz=21 et_age=40",
                new String[] {"A-a氧分压差：9.7 ", "该年龄正常A-a氧分压差：14.0 "}},
            // ABCD2: age 1 + BP 1 + unilateral weakness 2 + >=60 min 2 + diabetes 1 = 7, high risk
            {"CALCU_002", "lv_age@1 lv_iebp@1 lv_weak@0 lv_tsat@0 lv_mellitus@1",
                new String[] {"ABCD²评分：7", "2天卒中风险：8.1%", "90天卒中风险：17.8%"}},
            // ANC = 10 x 8 x (60 + 5)
            {"CALCU_003", "calcu_003_et_percentage_neutrophils=60 calcu_003_et_percentage_bands=5 calcu_003_et_wbc=8",
                new String[] {"中性粒细胞绝对计数：5200.0 "}},
            // a lone "." in a field shows the blank result instead of crashing
            {"CALCU_003", "calcu_003_et_percentage_neutrophils=60 calcu_003_et_percentage_bands=5 calcu_003_et_wbc=.",
                new String[] {"中性粒细胞绝对计数： |"}},
            // corrected retic 3 x 30 / 45 = 2; Hct 25-34 divides by 1.5
            {"CALCU_004", "calcu_004_et_percentage_retics=3 calcu_004_et_pt_hct=30 calcu_004_et_normal_hct=45",
                new String[] {"校正网织红细胞计数：2.0%", "网织红细胞指数：1.33"}},
            // IV acetylcysteine, 50 kg: 150, 50 and 100 mg/kg in 200, 500 and 1000 mL
            {"CALCU_005", "calcu_005_sb_unit#1 calcu_005_et_weight=50",
                new String[] {"第1袋 7500.0 mg 加入 200 ml", "第2袋 2500.0 mg 加入 500 mL", "第3袋 5000.0 mg 加入 1000 mL"}},
            // born 30 years ago today
            {"CALCU_006", "calcu_006_datepicker~-30", new String[] {"年龄：30 岁 0 个月 0 天"}},
            // Alvarado: RLQ tenderness 2 + rebound 1 + fever 1 + migration 1 + leucocytosis 2 = 7
            {"CALCU_007", "calcu_007_lv_sign@0 calcu_007_lv_sign@1 calcu_007_lv_sign@2 calcu_007_lv_symptoms@0"
                + " calcu_007_lv_laboratory_values@0", new String[] {"Alvarado评分：7", "很可能为急性阑尾炎"}},
            // AG = 140 - 100 - 24; delta gap AG - 12
            {"CALCU_008", "sb_unit#1 calcu_008_et_Na=140 calcu_008_et_Cl=100 calcu_008_et_HCO3=24",
                new String[] {"阴离子间隙：16.0 ", "Delta间隙：4.0 "}},
            // APACHE II: all normal, age 55-64 (3), creatinine 2.0-3.4 (3), GCS 15; non-operative 5-9 band
            {"CALCU_009", "calcu_009_lv_condition>0,0,3,3,2,3,3,3,3,4,1,3,3,3,0,0,0",
                new String[] {"APACHE II评分：6", "预计死亡率：6%", "GCS评分：15"}},
            // Apgar 2 + 2 + 1 + 2 + 2
            {"CALCU_010", "lv_condition>2,2,1,2,2", new String[] {"Apgar评分：9"}},
            // Harris-Benedict, woman 70 kg 175 cm 30 y: 655.1 + 9.563 x 70 + 1.850 x 175 - 4.676 x 30 = 1508
            {"CALCU_011", "calcu_011_sb_unit#1 calcu_011_sb_sex#1 calcu_011_et_weight=70 calcu_011_et_height=175"
                + " calcu_011_et_age=30", new String[] {"基础能量消耗：1508.0 "}},
            // sens 90 %, spec 80 %, prevalence 50 %: PPV 81.8, NPV 88.9, LR+ 4.5; pre-test 50 % -> 81.8 %
            {"CALCU_012", "calcu_012_et_pretest_probability=50 calcu_012_et_prevalence=50 calcu_012_et_sensitivity=90"
                + " calcu_012_et_specificity=80",
                new String[] {"阳性预测值：81.8%", "阴性预测值：88.9%", "阳性似然比：4.5", "验后概率：81.8%"}},
            // 0.4 x 70 x (24 - 14)
            {"CALCU_013", "sb_unit#1 calcu_013_et_patient_weight=70 calcu_013_et_patient_hco3=14",
                new String[] {"碳酸氢盐缺失量：280.0 "}},
            // BMI 70 / 1.75^2; BSA sqrt(70 x 175 / 3600)
            {"CALCU_014", "sb_unit#1 calcu_014_et_weight=70 calcu_014_et_height=175",
                new String[] {"BMI：22.9", "体表面积：1.84"}},
            // 8 + 0.8 x (4 - 2) mg/dL
            {"CALCU_015", "sb_unit#0 calcu_015_et_serum_calcium=8 calcu_015_et_normal_albumin=4"
                + " calcu_015_et_patient_albumin=2", new String[] {"校正血钙：9.6 "}},
            // Canadian C-spine: no high-risk factor, a low-risk factor, can rotate the neck
            {"CALCU_016", "sb_condition_1#0 sb_condition_2#1 sb_condition_3#1", new String[] {"无需颈椎影像学检查"}},
            // Canadian CT head: a high-risk finding outranks a medium-risk one
            {"CALCU_017", "calcu_017_sb_retrograde_amnesia#1 calcu_017_sb_age#1", new String[] {"高危：需行头颅CT检查"}},
            // CHA2DS2-VASc: age >=75 2 + stroke 2 + female 1 = 5
            {"CALCU_018", "calcu_018_sb_age#2 calcu_018_sb_stroke#1 calcu_018_sb_sex#1",
                new String[] {"CHA2DS2-VASc评分：5 分", "年卒中风险：6.7%"}},
            // CHADS2: stroke 2 + hypertension 1 = 3
            {"CALCU_019", "calcu_019_sb_stroke_symptoms_previously#1 calcu_019_sb_hypertension_history#1",
                new String[] {"CHADS2评分：3 分", "高危，年卒中率：5.9%"}},
            // Child-Pugh 1 + 2 + 2 + 2 + 1 = 8, class B
            {"CALCU_020", "calcu_020_lv_condition>0,1,1,1,0",
                new String[] {"Child-Pugh评分：8", "分级：B", "腹部手术围术期死亡率：30%"}},
            // Bazett 400 / sqrt(60 / 75)
            {"CALCU_021", "calcu_021_et_heart_rate=75 calcu_021_et_qt_interval=400", new String[] {"校正QT间期：447.2 "}},
            // Cockcroft-Gault, woman: (140 - 40) x 72 x 0.85 / (72 x 88.4 / 88.4)
            {"CALCU_022", "calcu_022_sb_unit#1 calcu_022_sb_sex#1 calcu_022_et_age=40 calcu_022_et_weight=72"
                + " calcu_022_et_serum_creatinine=88.4", new String[] {"肌酐清除率：85.0 "}},
            // 100 - 10000 x 10000 / 5000000
            {"CALCU_023", "calcu_023_et_csf_wbcs_detected=100 calcu_023_et_csf_rbss=10000 calcu_023_et_blood_wbcs=10000"
                + " calcu_023_et_blood_rbcs=5000000", new String[] {"校正脑脊液白细胞：80.0 "}},
            // CURB-65: confusion + urea = 2
            {"CALCU_024", "calcu_024_sb_confusion#1 calcu_024_sb_bun#1",
                new String[] {"CURB-65评分：2 分", "死亡率9.2%"}},
            // age 8: 8 / 4 + 4 uncuffed, 8 / 4 + 3 cuffed
            {"CALCU_025", "calcu_025_et_age=8", new String[] {"无套囊导管内径：6.0 ", "带套囊导管内径：5.0 "}},
            // girl of 12, 150 cm: 4.33 x 150 - 320.32
            {"CALCU_026", "calcu_026_sb_unit#1 calcu_026_sb_gender#1 calcu_026_et_age=12 calcu_026_et_height=150",
                new String[] {"预计呼气峰流速：329.2 "}},
            // woman of 18.5, 150 cm, adult formula in metres: (2.24 + 3.72 x 1.5 - 0.03 x 18.5) x 60
            {"CALCU_026", "calcu_026_sb_unit#1 calcu_026_sb_gender#1 calcu_026_et_age=18.5 calcu_026_et_height=150",
                new String[] {"预计呼气峰流速：435.9 "}},
            // FENa 20 x 1 x 100 / (140 x 100)
            {"CALCU_027", "calcu_027_sb_unit#0 calcu_027_et_serum_na=140 calcu_027_et_urine_na=20 calcu_027_et_serum_cr=1"
                + " calcu_027_et_urine_cr=100", new String[] {"钠排泄分数：0.14 "}},
            // FEUrea 300 x 1 x 100 / (20 x 100)
            {"CALCU_028", "calcu_028_sb_unit#0 calcu_028_et_serum_bun=20 calcu_028_et_urine_urea=300"
                + " calcu_028_et_serum_cr=1 calcu_028_et_urine_cr=100", new String[] {"尿素排泄分数：15.0 "}},
            // Framingham, man 50-54 (3), TC 200-239 (1), HDL 45-49 (0), stage 1 BP (2), smoker (2) = 8
            {"CALCU_029", "calcu_029_lv_condition>0,4,2,2,3,1,0",
                new String[] {"10年冠心病风险：16%", "同龄人平均10年风险：14%"}},
            // Framingham, woman 50-54 (6), TC 200-239 (1), HDL 45-49 (1), stage 1 BP (2), diabetes (4) = 14
            {"CALCU_030", "calcu_030_lv_condition>1,4,2,2,3,0,1",
                new String[] {"10年冠心病风险：18%", "同龄人平均10年风险：8%"}},
            // elderly woman: 0.45 x 70 x (160 / 140 - 1)
            {"CALCU_031", "calcu_031_sb_unit#1 calcu_031_sb_sex#1 calcu_031_sb_age#2 calcu_031_et_normal_pt_weight=70"
                + " calcu_031_et_serum_na=160 calcu_031_et_desired_na=140", new String[] {"游离水缺失量：4.5 "}},
            // GAHS: age 2 + WBC 1 + urea 2 + bilirubin 2 + PT ratio 2.0 (2) = 9
            {"CALCU_032", "calcu_032_sb_unit#1 calcu_032_et_age=55 calcu_032_et_wbc_count=10 calcu_032_et_blood_urea=6"
                + " calcu_032_et_bilirubin=200 calcu_032_et_patient_pt=24 calcu_032_et_pt_control=12",
                new String[] {"格拉斯哥酒精性肝炎评分：9.0 ", "评分≥9"}},
            // GCS 4 + 5 + 5
            {"CALCU_033", "calcu_033_lv_condition>0,0,1", new String[] {"GCS评分：14"}},
            // Glasgow-Blatchford, man: Hb 110 g/L 3 + SBP 105 1 + urea 9 mmol/L 3 + pulse 1 + syncope 2 = 10
            {"CALCU_034", "calcu_034_sb_unit#1 calcu_034_sb_gender#0 calcu_034_et_hemoglobin=110"
                + " calcu_034_et_initial_systolic_blood_pressure=105 calcu_034_et_bun=9 calcu_034_sb_heart_rate#1"
                + " calcu_034_sb_syncope#1", new String[] {"Glasgow-Blatchford评分：10 分", "需要住院干预治疗"}},
            // HAS-BLED: hypertension + elderly = 2
            {"CALCU_035", "calcu_035_sb_hypertension_history#1 calcu_035_sb_age#1",
                new String[] {"HAS-BLED评分：2 分", "大出血风险：4.1%", "每100患者年出血事件：1.88 次"}},
            {"CALCU_036", "calcu_036_lv_signs_symptoms@2", new String[] {"NYHA心功能分级：III"}},
            // HIV-positive source, needlestick (1/300), no condom, one exposure
            {"CALCU_037", "calcu_037_lv_condition>0,3,0,0", new String[] {"感染概率：0.333%", "相当于：约1/300，风险较高"}},
            {"CALCU_038", "calcu_038_lv_signs_symptoms@2", new String[] {"Hunt-Hess分级：III  患者死亡率大约为50%"}},
            // Devine, man 70 in: 50 + 2.3 x 10; 6 mL/kg
            {"CALCU_039", "calcu_039_sb_unit#0 calcu_039_sb_gender#0 calcu_039_et_height=70"
                + " calcu_039_et_desired_tidal_volume=6", new String[] {"理想体重：73.0 kg", "潮气量：438.0 mL"}},
            // ICH: GCS 5-12 1 + age >=80 1 + IVH 1 = 3
            {"CALCU_040", "calcu_040_sb_gcs#1 calcu_040_sb_age#1 calcu_040_sb_intraventricular_hemorrhage#1",
                new String[] {"ICH评分：3 分", "30天死亡率：72%"}},
        });
    }

    private final String className;
    private final String steps;
    private final String[] expected;

    public CalcFormulas1Test(String className, String steps, String[] expected) {
        this.className = className;
        this.steps = steps;
        this.expected = expected;
    }

    @Test
    public void showsKnownScore() {
        assertScores(className, steps, expected);
    }
}
