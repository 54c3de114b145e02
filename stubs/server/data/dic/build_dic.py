#!/usr/bin/env python3
"""Builds the dictionary data in the engine stand-in's plain format (see
stubs/shadows/com/dravonex/meddic/ShadowRSDicSDK.java):
  - src/main/assets/tool_dic/Documents.zip: the engine root (MedDicSDK.ini, the free-edition word
    list, and a small built-in dictionary), unpacked by the app on first run;
  - stubs/server/data/dic/{medec,medce,tyec,tyce}.zip: the packs served for download.
Each zip holds one top folder, which the app drops when it unpacks."""
import os
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.abspath(os.path.join(HERE, "..", "..", "..", ".."))

DICS = {
    "base": (12295, "基础医学词汇", 256, [
        ("blood", "blʌd", "n. 血，血液\\n血液循环 blood circulation"),
        ("cell", "sel", "n. 细胞\\n干细胞 stem cell"),
        ("fever", "ˈfiːvə", "n. 发热，发烧"),
        ("heart", "hɑːt", "n. 心，心脏\\n心力衰竭 heart failure"),
        ("virus", "ˈvaɪərəs", "n. 病毒"),
    ]),
    "medec": (12296, "英汉医学词典", 256, [
        ("anemia", "əˈniːmiə", "n. 贫血\\n缺铁性贫血 iron deficiency anemia"),
        ("arrhythmia", "əˈrɪðmiə", "n. 心律失常"),
        ("hypertension", "ˌhaɪpəˈtenʃn", "n. 高血压\\n原发性高血压 essential hypertension"),
        ("insulin", "ˈɪnsjəlɪn", "n. 胰岛素"),
        ("myocardium", "ˌmaɪəʊˈkɑːdiəm", "n. 心肌"),
        ("neuron", "ˈnjʊərɒn", "n. 神经元，神经细胞"),
        ("stroke", "strəʊk", "n. 卒中，中风\\n缺血性卒中 ischemic stroke"),
        ("tachycardia", "ˌtækɪˈkɑːdiə", "n. 心动过速"),
    ]),
    "medce": (12297, "汉英医学词典", 0, [
        ("高血压", "gāo xuè yā", "hypertension"),
        ("贫血", "pín xuè", "anemia"),
        ("心肌", "xīn jī", "myocardium"),
        ("神经元", "shén jīng yuán", "neuron"),
        ("中风", "zhòng fēng", "stroke; apoplexy"),
    ]),
    "tyec": (12298, "英汉通用词典", 256, [
        ("apple", "ˈæpl", "n. 苹果"),
        ("book", "bʊk", "n. 书\\nv. 预订"),
        ("doctor", "ˈdɒktə", "n. 医生；博士"),
        ("hospital", "ˈhɒspɪtl", "n. 医院"),
        ("water", "ˈwɔːtə", "n. 水\\nv. 浇水"),
    ]),
    "tyce": (12299, "汉英通用词典", 0, [
        ("书", "shū", "book"),
        ("水", "shuǐ", "water"),
        ("医生", "yī shēng", "doctor"),
        ("医院", "yī yuàn", "hospital"),
    ]),
}

# Words the free edition may not look up (DicTextFilter).
FREE_BLOCK = ["arrhythmia"]

INI = "[SDK]\nVersion=1.0\nDicPath=dic\n"


def dic_text(key):
    dic_id, name, lang, words = DICS[key]
    lines = ["id=%d" % dic_id, "name=%s" % name, "lang=%d" % lang, "---"]
    lines += ["%s\t%s\t%s" % w for w in words]
    return "\n".join(lines) + "\n"


def write_zip(path, entries):
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        for name, text in entries:
            info = zipfile.ZipInfo(name, date_time=(2013, 3, 11, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            z.writestr(info, text.encode("utf-8"))


def main():
    write_zip(os.path.join(ROOT, "src", "main", "assets", "tool_dic", "Documents.zip"), [
        ("Documents/MedDicSDK.ini", INI),
        ("Documents/free_block.txt", "\n".join(FREE_BLOCK) + "\n"),
        ("Documents/dic/base.dic", dic_text("base")),
    ])
    for key in ("medec", "medce", "tyec", "tyce"):
        write_zip(os.path.join(HERE, key + ".zip"), [("%s/%s.dic" % (key, key), dic_text(key))])


if __name__ == "__main__":
    main()
