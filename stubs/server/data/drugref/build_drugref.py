#!/usr/bin/env python3
"""Builds the stand-in drug database the app downloads (drugref.zip).

The app (RefMoreDBManagerActivity) downloads http://downloads.example/res/ext/drugref.zip,
unzips it into StoragePaths.dbDir dropping the first path segment (drugref/drugref.db ->
<dbDir>/drugref.db) and opens it with DrugDao. Tables and columns are the ones DrugDao reads.
Id ranges the code relies on: ChemPreparation 1200001-1300000, ChemSubstance 1300001-1400000
(parent drugs by PID 1400001-1500000), DrugCategoryTree 1500001-1600000, HerbCrudeDrug
1600001-1700000, HerbPreparation 1800001-1900000; chemical detail ids (relation ids) below
1200000, herbal detail ids from 1200000 up; DrugDrugCheck rows keep DrugOneID < DrugTwoID.

usage: python3 build_drugref.py   (writes drugref.zip next to this script, plus res/ images)
"""
import os
import sqlite3
import struct
import tempfile
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))

SCHEMA = """
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE drug_info (drugID INTEGER, res_id INTEGER, relation_id INTEGER, name_view TEXT,
  name_view_encode TEXT, issued TEXT, name_cn TEXT, name_en TEXT, ab_phonetic TEXT);
CREATE TABLE ChemPreparation (ID INTEGER PRIMARY KEY, GenericName TEXT, GenericNameEncode TEXT,
  GenericNameFormat TEXT, EnglishNameFormat TEXT);
CREATE TABLE ChemPreparationDetail (ID INTEGER PRIMARY KEY, ChemPreparationID INTEGER,
  InstructionsType TEXT, TradeNameID INTEGER, DexedrineID INTEGER, CorporationID INTEGER,
  Indications TEXT, WarningsMarks TEXT, Ingredients TEXT, Characters TEXT, ActionCategory TEXT,
  VaccineRecipients TEXT, PharmacologyAndIndication TEXT, Specification TEXT,
  DosageAndAdministration TEXT, RadionuclideHalflife TEXT, RadioactivityAndTime TEXT,
  RadiationAbsorbedDose TEXT, AdverseReactions TEXT, Contraindications TEXT, Warning TEXT,
  Cautions TEXT, PregnancyAndNursingMothers TEXT, PediatricUse TEXT, GeriatricUse TEXT, add2 TEXT,
  Overdosage TEXT, ClinicalTrials TEXT, PharmacologicalAndToxicological TEXT, Pharmacokinetics TEXT,
  Storage TEXT, Package TEXT, UsefulLife TEXT, ImplementStandard TEXT, ApprovalNo TEXT,
  RegisterNo TEXT, Issued TEXT, Revised TEXT);
CREATE TABLE HerbPreparation (ID INTEGER PRIMARY KEY, GenericName TEXT, GenericNameEncode TEXT,
  GenericNameOrigin TEXT);
CREATE TABLE HerbPreparationDetail (ID INTEGER PRIMARY KEY, HerbPreparationID INTEGER,
  AllDrugTradeMarkID INTEGER, CorporationID INTEGER, ClientCorpID INTEGER, InstructionsType TEXT,
  Indications TEXT, EffectsAndIndications TEXT, WarningsMarks TEXT, Ingredients TEXT,
  ActionCategory TEXT, Characters TEXT, Specification TEXT, DosageAndAdministration TEXT,
  AdverseReactions TEXT, Contraindications TEXT, Cautions TEXT, PregnancyAndNursingMothers TEXT,
  PediatricUse TEXT, GeriatricUse TEXT, add1 TEXT, add2 TEXT, Overdosage TEXT, ClinicalTrials TEXT,
  PharmacologicalAndToxicological TEXT, Pharmacokinetics TEXT, Storage TEXT, Package TEXT,
  UsefulLife TEXT, ApprovalNo TEXT, RegisterNo TEXT, ImportLicenceNo TEXT, ImplementStandard TEXT,
  Issued TEXT, Revised TEXT);
CREATE TABLE DrugCategory (ID INTEGER PRIMARY KEY, DrugCategoryName TEXT,
  DrugCategoryNameFormat TEXT, EnglishNameFormat TEXT);
CREATE TABLE DrugCategoryTree (ID INTEGER PRIMARY KEY, DrugCategoryID INTEGER,
  DrugCategoryTreeCode TEXT);
CREATE TABLE drug_classify (DrugID INTEGER, DrugCategoryTreeID INTEGER, DrugCategoryTreeCode TEXT);
CREATE TABLE DrugActiveIngredients (PreparationID INTEGER, IngredientsID INTEGER);
CREATE TABLE ChemSubstance (ID INTEGER PRIMARY KEY, PID INTEGER, ChemParentDrugID INTEGER,
  GenericNameFormat TEXT, EnglishNameFormat TEXT);
CREATE TABLE HerbCrudeDrug (ID INTEGER PRIMARY KEY, GenericName TEXT, EnglishName TEXT);
CREATE TABLE Corporation (ID INTEGER PRIMARY KEY, CorporationName TEXT, EnglishName TEXT);
CREATE TABLE AllDrugTradeMark (ID INTEGER PRIMARY KEY, ChineseTrademark TEXT, EnglishTrademark TEXT,
  ChineseTrademarkFormat TEXT, EnglishTrademarkFormat TEXT);
CREATE TABLE AllDrugAlias (ID INTEGER PRIMARY KEY, DrugID INTEGER, ChineseAlias TEXT,
  ChineseAliasFormat TEXT, EnglishAlias TEXT, EnglishAliasFormat TEXT);
CREATE TABLE DrugDrugCheck (ID INTEGER PRIMARY KEY, DrugOneID INTEGER, DrugTwoID INTEGER,
  DrugOneAdmRoute TEXT, DrugTwoAdmRoute TEXT, Notes TEXT, ClinicalGuide TEXT, add1 TEXT);
CREATE TABLE DrugDrugCheckRefs (DrugDrugCheckID INTEGER, CiteTag INTEGER, Title TEXT, Abstract TEXT,
  Author TEXT, Source TEXT, add1 TEXT);
"""

CORPORATIONS = [
    (10000011, "拜耳医药保健有限公司", "Bayer HealthCare"),
    (10000012, "上海信谊药厂有限公司", "Shanghai Sine Pharmaceutical"),
    (10000013, "中美天津史克制药有限公司", "Tianjin Smith Kline & French"),
    (10000014, "杭州默沙东制药有限公司", "Hangzhou MSD Pharmaceutical"),
    (10000015, "天士力医药集团股份有限公司", "Tasly Pharmaceutical Group"),
    (10000016, "广州白云山中一药业有限公司", "Guangzhou Baiyunshan Zhongyi"),
    (10000017, "江西济民可信药业有限公司", "Jiangxi Jimin Kexin"),
    (10000018, "四川大冢制药有限公司", "Sichuan Otsuka Pharmaceutical"),
    (10000019, "华润三九医药股份有限公司", "China Resources Sanjiu"),
    (10000020, "恒瑞医药股份有限公司", "Jiangsu Hengrui Medicine"),
    (1000, "国家药品标准", "National Drug Standard"),
]

TRADEMARKS = [
    (1, "拜阿司匹灵", "Bayaspirin", "拜阿司匹灵", "Bayaspirin"),
    (2, "芬必得", "Fenbid", "芬必得", "Fenbid"),
    (3, "舒降之", "Zocor", "舒降之", "Zocor"),
    (4, "克拉仙", "Klacid", "克拉仙", "Klacid"),
    (5, "复方丹参滴丸", "", "复方丹参滴丸", ""),
]
ALIASES = [
    (1, 1, "乙酰水杨酸", "乙酰水杨酸", "Acetylsalicylic Acid", "Acetylsalicylic Acid"),
    (2, 2, "异丁苯丙酸", "异丁苯丙酸", "", ""),
]

# ChemSubstance: the parent row carries the PID the others point at with ChemParentDrugID
SUBSTANCES = [
    (1300001, 1400001, 1400001, "阿司匹林", "Aspirin"),
    (1300002, 1400002, 1400002, "华法林钠", "Warfarin Sodium"),
    (1300003, 1400003, 1400003, "布洛芬", "Ibuprofen"),
    (1300004, 1400004, 1400004, "辛伐他汀", "Simvastatin"),
    (1300005, 1400005, 1400005, "克拉霉素", "Clarithromycin"),
    (1300007, None, 1400001, "赖氨匹林", "Lysine Acetylsalicylate"),
    (1300008, 1400006, 1400006, "咖啡因", "Caffeine"),
]
HERB_CRUDE = [
    (1600001, "丹参", "Salvia Miltiorrhiza"),
    (1600002, "银杏叶", "Ginkgo Biloba Leaf"),
    (1600003, "板蓝根", "Isatis Root"),
    (1600004, "三七", "Notoginseng"),
]

CHEM = [
    # ID, GenericName, encode, format, english
    (1200001, "阿司匹林肠溶片", "aspl", "阿司匹林", "Aspirin"),
    (1200002, "华法林钠片", "hflnp", "华法林钠", "Warfarin Sodium"),
    (1200003, "布洛芬缓释胶囊", "blf", "布洛芬", "Ibuprofen"),
    (1200004, "辛伐他汀片", "xftt", "辛伐他汀", "Simvastatin"),
    (1200005, "克拉霉素片", "klms", "克拉霉素", "Clarithromycin"),
    (1200006, "复方阿司匹林片", "ffaspl", "复方阿司匹林", "Compound Aspirin"),
    (1200007, "注射用赖氨匹林", "lapl", "赖氨匹林", "Lysine Acetylsalicylate"),
]
INGREDIENTS = [
    (1200001, 1300001), (1200002, 1300002), (1200003, 1300003), (1200004, 1300004),
    (1200005, 1300005), (1200006, 1300001), (1200006, 1300008), (1200007, 1300007),
    (1800001, 1600001), (1800001, 1600004), (1800002, 1600002), (1800003, 1600003),
]

def chem_detail(id_, prep, itype, trade, corp, **text):
    cols = dict(ID=id_, ChemPreparationID=prep, InstructionsType=itype, TradeNameID=trade,
                DexedrineID=None, CorporationID=corp)
    cols.update(text)
    return cols

CHEM_DETAILS = [
    chem_detail(1001, 1200001, "otc", 1, 10000011,
        Indications="用于降低急性心肌梗死疑似患者的发病风险；预防心肌梗死复发；中风的二级预防；降低短暂性脑缺血发作及其继发脑卒中的风险。",
        Ingredients="本品主要成份为阿司匹林。\n化学名称：2-(乙酰氧基)苯甲酸\n结构式：<图>struct\\ASPIRIN.PNG</图>",
        Characters="本品为白色肠溶片。",
        ActionCategory="本品为抗血小板药。",
        Specification="100mg",
        DosageAndAdministration="口服。肠溶片应饭前用适量水送服。降低急性心肌梗死疑似患者的发病风险：建议首剂300mg，嚼碎后服用以快速吸收；以后每天100～200mg。",
        AdverseReactions="较常见的有恶心、呕吐、上腹部不适或疼痛等胃肠道反应；少见胃肠道出血、溃疡。",
        Contraindications="对阿司匹林或其他水杨酸盐过敏者；活动性消化性溃疡；出血体质；严重的肝、肾、心功能衰竭；妊娠最后三个月。",
        Cautions="与抗凝药合用时出血风险增加；手术前应告知医师正在服用本品。",
        PregnancyAndNursingMothers="妊娠最后三个月禁用；哺乳期妇女长期大剂量服用时应停止哺乳。",
        PediatricUse="儿童和青少年有发热症状时，应在医师指导下使用（瑞夷综合征风险）。",
        GeriatricUse="老年患者肾功能下降时应减量。",
        add2="与华法林等抗凝药合用增加出血风险；与布洛芬合用可能干扰本品的抗血小板作用。",
        Overdosage="过量可出现耳鸣、眩晕、酸碱平衡紊乱，应立即就医。",
        PharmacologicalAndToxicological="本品不可逆地抑制血小板环氧化酶，减少血栓素A2的生成，从而抑制血小板聚集。",
        Pharmacokinetics="口服后在小肠上部吸收，在肝内迅速水解为水杨酸，经肾排泄。",
        Storage="密封，在干燥处保存。",
        Package="铝塑包装，30片/盒。",
        UsefulLife="36个月",
        ImplementStandard="进口药品注册标准JX20080123",
        RegisterNo="H20080123",
        Issued="2007年03月08日",
        Revised="2015年12月01日"),
    chem_detail(1002, 1200001, "otc", None, 10000012,
        Indications="用于抑制血小板聚集，预防心肌梗死、脑卒中。",
        Ingredients="本品主要成份为阿司匹林。",
        Characters="本品为肠溶衣片，除去包衣后显白色。",
        Specification="25mg",
        DosageAndAdministration="口服。一次50～100mg，一日1次。",
        AdverseReactions="胃肠道反应；偶见过敏反应。",
        Contraindications="活动性溃疡病或其他原因引起的消化道出血；血友病或血小板减少症。",
        Storage="密封保存。",
        ApprovalNo="国药准字H31020679",
        Issued="2006年12月20日"),
    chem_detail(1003, 1200002, "rx", None, 10000012,
        Indications="适用于需长期持续抗凝的患者：能防止血栓的形成及发展，用于治疗血栓栓塞性疾病；心肌梗死的辅助用药。",
        WarningsMarks="本品治疗窗窄，应定期监测国际标准化比值（INR）。",
        Ingredients="本品主要成份为华法林钠。",
        Characters="本品为白色片。",
        ActionCategory="本品为香豆素类口服抗凝药。",
        Specification="2.5mg",
        DosageAndAdministration="口服。第1～3天每日3～4mg，3天后可给维持量每日2.5～5mg，根据INR调整剂量。",
        AdverseReactions="主要为出血，可见牙龈出血、皮肤瘀斑、血尿等。",
        Contraindications="手术后3日内、妊娠期、有出血倾向者禁用。",
        Cautions="饮食中维生素K含量的变化会影响疗效；合并用药前应咨询医师。",
        add2="阿司匹林、布洛芬等非甾体抗炎药及丹参、银杏叶等中药可增强本品抗凝作用，增加出血风险。",
        PharmacologicalAndToxicological="本品为维生素K拮抗剂，抑制维生素K依赖的凝血因子Ⅱ、Ⅶ、Ⅸ、Ⅹ的合成。",
        Storage="遮光，密封保存。",
        ApprovalNo="国药准字H31022123",
        Issued="2007年01月10日"),
    chem_detail(1004, 1200003, "otc", 2, 10000013,
        Indications="用于缓解轻至中度疼痛如头痛、关节痛、牙痛、痛经，也用于普通感冒或流行性感冒引起的发热。",
        Ingredients="本品主要成份为布洛芬。",
        Characters="本品内容物为白色球形小丸。",
        ActionCategory="本品为解热镇痛类非处方药药品。",
        Specification="0.3g",
        DosageAndAdministration="口服。成人一次1粒，一日2次（早晚各一次）。",
        AdverseReactions="少数病人可出现恶心、呕吐、胃烧灼感或轻度消化不良。",
        Contraindications="对其他非甾体抗炎药过敏者禁用；孕妇及哺乳期妇女禁用。",
        add2="与阿司匹林合用可能降低阿司匹林的心血管保护作用；与抗凝药合用增加出血风险。",
        PharmacologicalAndToxicological="本品通过抑制环氧化酶，减少前列腺素的合成，产生镇痛、抗炎作用。",
        Storage="密封保存。",
        ApprovalNo="国药准字H10900089",
        Issued="2007年02月01日"),
    chem_detail(1005, 1200004, "rx", 3, 10000014,
        Indications="高胆固醇血症；冠心病患者降低冠心病死亡及非致死性心肌梗死的危险性。",
        Ingredients="本品主要成份为辛伐他汀。",
        Characters="本品为薄膜衣片。",
        Specification="20mg",
        DosageAndAdministration="口服。起始剂量为每天20mg，晚间一次服用。",
        AdverseReactions="腹痛、便秘、胃肠胀气；罕见肌病和横纹肌溶解。",
        Contraindications="活动性肝炎或无法解释的持续血清转氨酶升高者禁用；禁止与强效CYP3A4抑制剂合用。",
        add2="克拉霉素、伊曲康唑等强效CYP3A4抑制剂可使本品血药浓度显著升高，增加肌病风险。",
        PharmacologicalAndToxicological="本品为HMG-CoA还原酶抑制剂。",
        Storage="30℃以下保存。",
        RegisterNo="H20130234",
        Issued="2008年05月06日"),
    chem_detail(1006, 1200005, "rx", 4, 10000020,
        Indications="适用于敏感菌所致的呼吸道感染、皮肤软组织感染等。",
        Ingredients="本品主要成份为克拉霉素。",
        Specification="0.25g",
        DosageAndAdministration="口服。成人一次0.25g，每12小时1次。",
        AdverseReactions="主要为胃肠道反应，如恶心、腹泻、腹痛。",
        Contraindications="对大环内酯类药物过敏者禁用；禁止与辛伐他汀等合用。",
        Storage="密封，在干燥处保存。",
        ApprovalNo="国药准字H20000123",
        Issued="2007年06月12日"),
    chem_detail(1007, 1200006, "otc", None, 10000012,
        Indications="用于普通感冒或流行性感冒引起的发热，也用于缓解轻至中度疼痛。",
        Ingredients="本品为复方制剂，每片含阿司匹林0.22g，咖啡因35mg。",
        Specification="复方",
        DosageAndAdministration="口服。一次1～2片，一日3次。",
        ApprovalNo="国药准字H31021234"),
    chem_detail(1008, 1200007, "rx", None, 10000020,
        Indications="用于发热及轻、中度疼痛。",
        Ingredients="本品主要成份为赖氨匹林。",
        Specification="0.5g",
        DosageAndAdministration="肌内注射或静脉注射。成人一次0.9～1.8g，一日2次。",
        ApprovalNo="国药准字H20033456"),
]

HERB = [
    (1800001, "复方丹参滴丸", "ffdsdw", "Compound Danshen Dripping Pills"),
    (1800002, "银杏叶片", "yxyp", "Ginkgo Leaf Tablets"),
    (1800003, "板蓝根颗粒", "blgkl", "Banlangen Granules"),
]

def herb_detail(id_, prep, trade, corp, client, **text):
    cols = dict(ID=id_, HerbPreparationID=prep, AllDrugTradeMarkID=trade, CorporationID=corp,
                ClientCorpID=client, InstructionsType="otc")
    cols.update(text)
    return cols

HERB_DETAILS = [
    herb_detail(2000001, 1800001, 5, 10000015, None,
        Ingredients="丹参、三七、冰片。",
        Characters="本品为棕色的滴丸；气香，味微苦。",
        ActionCategory="活血化瘀剂",
        EffectsAndIndications="活血化瘀，理气止痛。用于气滞血瘀所致的胸痹，症见胸闷、心前区刺痛；冠心病心绞痛见上述证候者。",
        Specification="每丸重25mg",
        DosageAndAdministration="吞服或舌下含服，一次10丸，一日3次。28天为一个疗程。",
        AdverseReactions="偶见胃肠道不适。",
        Contraindications="孕妇慎用。",
        Cautions="与华法林等抗凝药合用时应监测凝血指标。",
        add1="天士力医药集团股份有限公司生产",
        add2="与抗凝药、抗血小板药合用可能增加出血风险。",
        PharmacologicalAndToxicological="本品可扩张冠状动脉，增加冠脉血流量。",
        Storage="密封。",
        ApprovalNo="国药准字Z10950111",
        Issued="2008年01月01日"),
    herb_detail(2000002, 1800001, None, 10000016, None,
        Ingredients="丹参、三七、冰片。",
        EffectsAndIndications="活血化瘀，理气止痛。用于胸中憋闷、心绞痛。",
        DosageAndAdministration="口服或舌下含服，一次10丸，一日3次。",
        ApprovalNo="国药准字Z44023456"),
    herb_detail(2000003, 1800002, None, 10000017, None,
        Ingredients="银杏叶提取物。",
        EffectsAndIndications="活血化瘀通络。用于瘀血阻络引起的胸痹心痛、中风、半身不遂。",
        Indications="冠心病稳定型心绞痛、脑梗死见上述证候者。",
        DosageAndAdministration="口服。一次2片，一日3次；或遵医嘱。",
        Cautions="有出血倾向者慎用；与阿司匹林、华法林合用时注意出血。",
        ApprovalNo="国药准字Z20027948"),
    herb_detail(2000004, 1800003, None, 10000019, None,
        Ingredients="板蓝根。",
        EffectsAndIndications="清热解毒，凉血利咽。用于肺胃热盛所致的咽喉肿痛、口咽干燥；急性扁桃体炎见上述证候者。",
        DosageAndAdministration="开水冲服。一次5～10g，一日3～4次。",
        ApprovalNo="国药准字Z44021940"),
]

# name_view shows generic name (trade name); res_id < 90000000 marks a current label
DRUG_INFO = [
    (1200001, 1, 1001, "阿司匹林肠溶片(拜阿司匹灵)", "aspl1", "2007-03-08", "阿司匹林肠溶片", "Aspirin Enteric-coated Tablets", "asplcrp"),
    (1200001, 2, 1002, "阿司匹林肠溶片(上海信谊)", "aspl2", "2006-12-20", "阿司匹林肠溶片", "Aspirin Enteric-coated Tablets", "asplcrp"),
    (1200002, 1, 1003, "华法林钠片", "hflnp", "2007-01-10", "华法林钠片", "Warfarin Sodium Tablets", "hflnp"),
    (1200003, 1, 1004, "布洛芬缓释胶囊(芬必得)", "blf", "2007-02-01", "布洛芬缓释胶囊", "Ibuprofen Sustained Release Capsules", "blfhsjn"),
    (1200004, 1, 1005, "辛伐他汀片(舒降之)", "xftt", "2008-05-06", "辛伐他汀片", "Simvastatin Tablets", "xfttp"),
    (1200005, 1, 1006, "克拉霉素片(克拉仙)", "klms", "2007-06-12", "克拉霉素片", "Clarithromycin Tablets", "klmsp"),
    (1200006, 1, 1007, "复方阿司匹林片", "ffaspl", "", "复方阿司匹林片", "Compound Aspirin Tablets", "ffasplp"),
    (1200007, 1, 1008, "注射用赖氨匹林", "lapl", "", "注射用赖氨匹林", "Lysine Acetylsalicylate for Injection", "zsylapl"),
    (1800001, 1, 2000001, "复方丹参滴丸(天士力)", "ffdsdw1", "2008-01-01", "复方丹参滴丸", "Compound Danshen Dripping Pills", "ffdsdw"),
    (1800001, 2, 2000002, "复方丹参滴丸(白云山)", "ffdsdw2", "", "复方丹参滴丸", "Compound Danshen Dripping Pills", "ffdsdw"),
    (1800002, 1, 2000003, "银杏叶片", "yxyp", "", "银杏叶片", "Ginkgo Leaf Tablets", "yxyp"),
    (1800003, 1, 2000004, "板蓝根颗粒", "blgkl", "", "板蓝根颗粒", "Banlangen Granules", "blgkl"),
]

CATEGORIES = [
    # tree id, category id, code, name, english
    (1500001, 1, "H", "化学药品", "Chemical Drugs"),
    (1500002, 2, "H01", "解热镇痛抗炎药", "Antipyretics, Analgesics and Anti-inflammatories"),
    (1500003, 3, "H0101", "非甾体抗炎药", "NSAIDs"),
    (1500004, 4, "H02", "心血管系统用药", "Cardiovascular Drugs"),
    (1500005, 5, "H0201", "抗凝血药", "Anticoagulants"),
    (1500006, 6, "H0202", "调血脂药", "Lipid-regulating Drugs"),
    (1500007, 7, "H03", "抗微生物药", "Antimicrobials"),
    (1500008, 8, "H0301", "大环内酯类", "Macrolides"),
    (1500009, 9, "Z0291", "内科用药", "Internal Medicine"),
    (1500010, 10, "Z029101", "活血化瘀剂", "Blood-activating Formulas"),
    (1500011, 11, "Z02910101", "活血化瘀", "Activating Blood"),
    (1500012, 12, "Z0292", "外感用药", "Exogenous Diseases"),
    (1500013, 13, "Z029201", "清热剂", "Heat-clearing Formulas"),
    (1500014, 14, "Z02920101", "清热解毒", "Clearing Heat and Toxins"),
]
CLASSIFY = [
    (1200001, "H0101"), (1200003, "H0101"), (1200006, "H0101"), (1200007, "H0101"),
    (1200002, "H0201"), (1200004, "H0202"), (1200005, "H0301"),
    (1800001, "Z02910101"), (1800002, "Z02910101"), (1800003, "Z02920101"),
]

# DrugOneID < DrugTwoID; ids are parent drugs (14xxxxx), categories (15xxxxx) or crude herbs (16xxxxx)
CHECKS = [
    (1, 1400001, 1400002, "口服", "口服",
     "<药一>可抑制血小板聚集并损伤胃黏膜，<药二>抑制凝血因子合成，两者合用出血风险显著增加<参>1</参>。",
     "避免合用；确需合用时应使用低剂量<药一>，密切监测INR及出血征象<参>2</参>。", "慎用"),
    (2, 1400001, 1400003, "口服", "口服",
     "<药二>可竞争性阻断<药一>与血小板环氧化酶的结合，降低<药一>的抗血小板作用<参>3</参>。",
     "如需合用，应在服用<药一>至少30分钟后再服用<药二>。", "注意"),
    (3, 1400002, 1500003, "口服", "口服",
     "非甾体抗炎药可抑制血小板功能并引起胃肠道损伤，与<药一>合用增加出血风险。",
     "尽量避免合用；必须合用时密切监测INR和出血情况。", "慎用"),
    (4, 1400004, 1400005, "口服", "口服",
     "<药二>是强效CYP3A4抑制剂，可使<药一>血药浓度显著升高，增加肌病和横纹肌溶解的风险<参>4</参>。",
     "禁止合用；使用<药二>期间应暂停<药一>。", "禁用"),
    (5, 1400002, 1600001, "口服", "口服",
     "<药二>可增强<药一>的抗凝作用，合用可致INR升高及出血。",
     "合用时应加强INR监测，必要时调整<药一>剂量。", "慎用"),
    (6, 1400001, 1600002, "口服", "口服",
     "<药二>具有抑制血小板活化因子的作用，与<药一>合用可能增加出血风险。",
     "合用时注意观察出血征象。", "注意"),
]
CHECK_REFS = [
    (1, 1, "Aspirin and warfarin: bleeding risk", "Combined use raised major bleeding rates.", "Smith J, Lee K", "Am J Med 2005;118:612-7", ""),
    (1, 2, "抗栓治疗中出血风险的管理", "", "中华医学会心血管病学分会", "中华心血管病杂志 2013;41:3-9", ""),
    (2, 3, "Ibuprofen antagonizes the antiplatelet effect of aspirin", "", "Catella-Lawson F, et al.", "N Engl J Med 2001;345:1809-17", ""),
    (4, 4, "Statin-macrolide interactions and rhabdomyolysis", "", "Patel AM, et al.", "Ann Intern Med 2013;158:869-76", ""),
]


def png(width, height, rgb):
    """A plain one-colour PNG."""
    raw = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    def chunk(kind, data):
        c = kind + data
        return struct.pack(">I", len(data)) + c + struct.pack(">I", zlib.crc32(c) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def insert(db, table, row):
    cols = ",".join(row.keys())
    marks = ",".join("?" for _ in row)
    db.execute("INSERT INTO %s (%s) VALUES (%s)" % (table, cols, marks), list(row.values()))


def build(path):
    db = sqlite3.connect(path)
    db.executescript(SCHEMA)
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    db.executemany("INSERT INTO Corporation VALUES (?,?,?)", CORPORATIONS)
    db.executemany("INSERT INTO AllDrugTradeMark VALUES (?,?,?,?,?)", TRADEMARKS)
    db.executemany("INSERT INTO AllDrugAlias VALUES (?,?,?,?,?,?)", ALIASES)
    db.executemany("INSERT INTO ChemSubstance VALUES (?,?,?,?,?)", SUBSTANCES)
    db.executemany("INSERT INTO HerbCrudeDrug VALUES (?,?,?)", HERB_CRUDE)
    db.executemany("INSERT INTO ChemPreparation VALUES (?,?,?,?,?)", CHEM)
    db.executemany("INSERT INTO HerbPreparation VALUES (?,?,?,?)", HERB)
    db.executemany("INSERT INTO DrugActiveIngredients VALUES (?,?)", INGREDIENTS)
    for row in CHEM_DETAILS:
        insert(db, "ChemPreparationDetail", row)
    for row in HERB_DETAILS:
        insert(db, "HerbPreparationDetail", row)
    db.executemany("INSERT INTO drug_info VALUES (?,?,?,?,?,?,?,?,?)", DRUG_INFO)
    for tree_id, cat_id, code, name, english in CATEGORIES:
        db.execute("INSERT INTO DrugCategory VALUES (?,?,?,?)", (cat_id, name, name, english))
        db.execute("INSERT INTO DrugCategoryTree VALUES (?,?,?)", (tree_id, cat_id, code))
    tree_ids = {code: tree_id for tree_id, _, code, _, _ in CATEGORIES}
    for drug_id, code in CLASSIFY:
        db.execute("INSERT INTO drug_classify VALUES (?,?,?)", (drug_id, tree_ids[code], code))
    db.executemany("INSERT INTO DrugDrugCheck VALUES (?,?,?,?,?,?,?,?)", CHECKS)
    db.executemany("INSERT INTO DrugDrugCheckRefs VALUES (?,?,?,?,?,?,?)", CHECK_REFS)
    # version 1, so the app's helper (version 1) neither creates nor upgrades it
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.close()


def main():
    with tempfile.TemporaryDirectory() as tmp:
        db_path = os.path.join(tmp, "drugref.db")
        build(db_path)
        out = os.path.join(HERE, "drugref.zip")
        with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
            z.write(db_path, "drugref/drugref.db")
    res = os.path.join(HERE, "res", "struct")
    os.makedirs(res, exist_ok=True)
    with open(os.path.join(res, "aspirin.png"), "wb") as f:
        f.write(png(64, 48, (40, 40, 160)))
    print("wrote", out)


if __name__ == "__main__":
    main()
