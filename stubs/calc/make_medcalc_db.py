#!/usr/bin/env python3
"""Builds src/main/assets/tool_calc/medcalc.zip: medcalc.db with the calculator's categories and
formulas, read by unnamed.CategoryStore after CalcLoadingActivity unzips it into StoragePaths.dbDir.
Run from the repository root: python3 stubs/calc/make_medcalc_db.py"""
import os, sqlite3, tempfile, zipfile

CATEGORIES = [  # id, parent_id, name_cn, name_en
    (1, 0, "评分量表", "Scores"),
    (2, 0, "公式计算", "Formulas"),
    (11, 1, "心血管", "Cardiology"),
    (12, 1, "神经", "Neurology"),
    (13, 1, "重症与呼吸", "Critical Care & Pulmonology"),
    (14, 1, "消化与肝脏", "Gastroenterology & Hepatology"),
    (15, 1, "儿科与急诊", "Pediatrics & Emergency"),
    (16, 1, "其他评分", "Other Scores"),
    (21, 2, "肾脏与电解质", "Nephrology & Electrolytes"),
    (22, 2, "血液与检验", "Hematology & Laboratory"),
    (23, 2, "心血管与血流动力学", "Cardiology & Hemodynamics"),
    (24, 2, "药物与液体", "Drugs & Fluids"),
    (25, 2, "统计与诊断试验", "Statistics & Diagnostic Tests"),
    (26, 2, "其他公式", "Other Formulas"),
]

FORMULAS = [  # class_name, category_id, name_cn, name_en
    ("CALCU_001", 13, "肺泡-动脉氧分压差", "A-a O2 Gradient"),
    ("CALCU_002", 12, "ABCD²评分", "ABCD2 Score for TIA"),
    ("CALCU_003", 22, "中性粒细胞绝对计数", "Absolute Neutrophil Count"),
    ("CALCU_004", 22, "网织红细胞计数校正", "Absolute Reticulocyte Count"),
    ("CALCU_005", 24, "乙酰半胱氨酸剂量", "Acetylcysteine Dosing"),
    ("CALCU_006", 26, "年龄计算", "Age Calculator"),
    ("CALCU_007", 14, "Alvarado评分", "Alvarado Score for Appendicitis"),
    ("CALCU_008", 21, "阴离子间隙", "Anion Gap"),
    ("CALCU_009", 13, "APACHE II评分", "APACHE II Score"),
    ("CALCU_010", 15, "Apgar评分", "Apgar Score"),
    ("CALCU_011", 26, "基础能量消耗", "Basal Energy Expenditure"),
    ("CALCU_012", 25, "贝叶斯分析", "Bayes' Theorem"),
    ("CALCU_013", 21, "碳酸氢盐缺失量", "Bicarbonate Deficit"),
    ("CALCU_014", 26, "体重指数与体表面积", "BMI and BSA"),
    ("CALCU_015", 21, "白蛋白校正血钙", "Calcium Correction for Albumin"),
    ("CALCU_016", 15, "加拿大颈椎规则", "Canadian C-Spine Rule"),
    ("CALCU_017", 15, "加拿大头颅CT规则", "Canadian CT Head Rule"),
    ("CALCU_018", 11, "CHA2DS2-VASc评分", "CHA2DS2-VASc Score"),
    ("CALCU_019", 11, "CHADS2评分", "CHADS2 Score"),
    ("CALCU_020", 14, "Child-Pugh评分", "Child-Pugh Score"),
    ("CALCU_021", 23, "校正QT间期", "Corrected QT Interval"),
    ("CALCU_022", 21, "肌酐清除率", "Creatinine Clearance (Cockcroft-Gault)"),
    ("CALCU_023", 22, "脑脊液白细胞校正", "CSF WBC Correction"),
    ("CALCU_024", 13, "CURB-65评分", "CURB-65 Score"),
    ("CALCU_025", 15, "小儿气管导管内径", "Endotracheal Tube Size (Pediatric)"),
    ("CALCU_026", 13, "预计呼气峰流速", "Estimated Peak Expiratory Flow"),
    ("CALCU_027", 21, "钠排泄分数", "Fractional Excretion of Sodium"),
    ("CALCU_028", 21, "尿素排泄分数", "Fractional Excretion of Urea"),
    ("CALCU_029", 11, "Framingham冠心病风险", "Framingham Risk Score"),
    ("CALCU_030", 11, "Framingham冠心病风险(二)", "Framingham Risk Score (2)"),
    ("CALCU_031", 21, "游离水缺失量", "Free Water Deficit"),
    ("CALCU_032", 14, "格拉斯哥酒精性肝炎评分", "Glasgow Alcoholic Hepatitis Score"),
    ("CALCU_033", 12, "格拉斯哥昏迷评分", "Glasgow Coma Scale"),
    ("CALCU_034", 14, "Glasgow-Blatchford出血评分", "Glasgow-Blatchford Bleeding Score"),
    ("CALCU_035", 11, "HAS-BLED评分", "HAS-BLED Score"),
    ("CALCU_036", 11, "NYHA心功能分级", "Heart Failure NYHA Class"),
    ("CALCU_037", 22, "HIV暴露感染风险", "HIV Transmission Risk per Exposure"),
    ("CALCU_038", 12, "Hunt-Hess分级", "Hunt and Hess Classification"),
    ("CALCU_039", 13, "理想体重与潮气量", "Ideal Body Weight and Tidal Volume"),
    ("CALCU_040", 12, "ICH评分", "ICH Score"),
    ("CALCU_041", 14, "King's College标准", "King's College Criteria"),
    ("CALCU_042", 23, "LDL胆固醇计算", "LDL Cholesterol Calculated"),
    ("CALCU_043", 13, "Light标准", "Light's Criteria"),
    ("CALCU_044", 14, "Maddrey判别函数", "Maddrey Discriminant Function"),
    ("CALCU_045", 24, "维持液体量", "Maintenance Fluids"),
    ("CALCU_046", 16, "五项加权评分", "Weighted Five-Item Score"),
    ("CALCU_047", 21, "MDRD肾小球滤过率", "MDRD GFR"),
    ("CALCU_048", 23, "平均动脉压", "Mean Arterial Pressure"),
    ("CALCU_049", 14, "MELD评分", "MELD Score"),
    ("CALCU_050", 16, "McIsaac(Centor)评分", "McIsaac (Centor) Score"),
    ("CALCU_051", 15, "New Orleans头部CT标准", "New Orleans Head CT Criteria"),
    ("CALCU_052", 15, "NEXUS颈椎标准", "NEXUS Criteria"),
    ("CALCU_053", 12, "NIH卒中量表", "NIH Stroke Scale"),
    ("CALCU_054", 15, "Ottawa膝关节规则", "Ottawa Knee Rule"),
    ("CALCU_055", 26, "参考图", "Reference Chart"),
    ("CALCU_056", 13, "氧合指数", "Oxygenation Index"),
    ("CALCU_057", 24, "Parkland公式", "Parkland Formula"),
    ("CALCU_058", 15, "PECARN小儿头部外伤规则", "PECARN Pediatric Head Injury Rule"),
    ("CALCU_059", 24, "每公斤液体量", "Volume per Weight"),
    ("CALCU_060", 14, "PELD评分", "PELD Score"),
    ("CALCU_061", 13, "PERC规则", "PERC Rule for Pulmonary Embolism"),
    ("CALCU_062", 24, "苯妥英浓度校正", "Phenytoin Correction"),
    ("CALCU_067", 11, "旧金山晕厥规则", "San Francisco Syncope Rule"),
    ("CALCU_069", 21, "血浆渗透压", "Serum Osmolality"),
    ("CALCU_070", 21, "高血糖血钠校正", "Sodium Correction for Hyperglycemia"),
    ("CALCU_071", 21, "低钠血症补钠速度", "Sodium Correction Rate in Hyponatremia"),
    ("CALCU_072", 21, "钠缺失量", "Sodium Deficit"),
    ("CALCU_073", 21, "粪便渗透压间隙", "Stool Osmotic Gap"),
    ("CALCU_074", 11, "TIMI风险指数", "TIMI Risk Index"),
    ("CALCU_075", 11, "TIMI评分(STEMI)", "TIMI Risk Score for STEMI"),
    ("CALCU_076", 11, "TIMI评分(UA/NSTEMI)", "TIMI Risk Score for UA/NSTEMI"),
    ("CALCU_077", 21, "跨肾小管钾梯度", "Transtubular Potassium Gradient"),
    ("CALCU_078", 11, "Wells深静脉血栓评分", "Wells Criteria for DVT"),
    ("CALCU_079", 13, "Wells肺栓塞评分", "Wells Criteria for Pulmonary Embolism"),
    ("CALCU_080", 15, "Westley哮吼评分", "Westley Croup Score"),
    ("CALCU_081", 21, "Winters公式", "Winters' Formula"),
    ("CALCU_082", 12, "Fisher分级", "Fisher Grade for SAH"),
    ("CALCU_083", 16, "评分量表(一)", "Point Scale (1)"),
    ("CALCU_084", 12, "ASIA脊髓损伤分级", "ASIA Impairment Scale"),
    ("CALCU_085", 16, "百分比评分", "Percentage Scale"),
    ("CALCU_086", 23, "心输出量(超声)", "Cardiac Output (Echocardiography)"),
    ("CALCU_087", 23, "Gorlin瓣口面积", "Gorlin Valve Area"),
    ("CALCU_088", 16, "评分量表(二)", "Point Scale (2)"),
    ("CALCU_089", 23, "脉压变异率", "Pulse Pressure Variation"),
    ("CALCU_090", 21, "钙排泄分数", "Fractional Excretion of Calcium"),
    ("CALCU_091", 21, "镁排泄分数", "Fractional Excretion of Magnesium"),
    ("CALCU_092", 16, "评分量表(三)", "Point Scale (3)"),
    ("CALCU_093", 23, "心电图心室率", "ECG Ventricular Rate"),
    ("CALCU_094", 24, "静脉输液速度", "IV Drip Rate"),
    ("CALCU_095", 14, "直肠癌术后肛门功能评分", "Anal Function after Rectal Cancer Surgery"),
    ("CALCU_096", 25, "似然比", "Likelihood Ratios"),
    ("CALCU_097", 13, "肺年龄", "Lung Age"),
    ("CALCU_098", 11, "Alpert心肌梗死预后模型", "Alpert Post-MI Outcome Model"),
    ("CALCU_099", 11, "TIMI分级", "TIMI Grade"),
    ("CALCU_100", 11, "心功能分级", "Heart Function Class"),
    ("CALCU_101", 25, "比值比与概率换算", "Odds and Probability Conversion"),
    ("CALCU_102", 16, "评分量表(四)", "Point Scale (4)"),
    ("CALCU_103", 25, "验后概率(灵敏度/特异度)", "Post-test Probability (Sensitivity/Specificity)"),
    ("CALCU_104", 25, "验后概率(似然比)", "Post-test Probability (Likelihood Ratio)"),
    ("CALCU_105", 16, "评分量表(五)", "Point Scale (5)"),
    ("CALCU_106", 24, "儿科复苏与插管药物剂量", "Pediatric Resuscitation and RSI Doses"),
    ("CALCU_107", 16, "评分量表(六)", "Point Scale (6)"),
    ("CALCU_108", 23, "体循环与肺循环血管阻力", "Systemic and Pulmonary Vascular Resistance"),
    ("CALCU_109", 16, "危险分层评分", "Risk Stratification Score"),
    ("CALCU_110", 16, "评分量表(七)", "Point Scale (7)"),
    ("CALCU_111", 16, "年龄与症状评分", "Age and Symptom Score"),
]


def main():
    out = os.path.join("src", "main", "assets", "tool_calc", "medcalc.zip")
    with tempfile.TemporaryDirectory() as tmp:
        db_path = os.path.join(tmp, "medcalc.db")
        db = sqlite3.connect(db_path)
        db.execute("CREATE TABLE category (id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL, name_cn TEXT, name_en TEXT)")
        db.execute("CREATE TABLE formula (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER NOT NULL, name_cn TEXT, name_en TEXT, class_name TEXT NOT NULL)")
        db.executemany("INSERT INTO category (id, parent_id, name_cn, name_en) VALUES (?, ?, ?, ?)", CATEGORIES)
        db.executemany("INSERT INTO formula (class_name, category_id, name_cn, name_en) VALUES (?, ?, ?, ?)", FORMULAS)
        db.commit()
        db.close()
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
            z.write(db_path, "medcalc.db")
    print("wrote", out, len(FORMULAS), "formulas")


if __name__ == "__main__":
    main()
