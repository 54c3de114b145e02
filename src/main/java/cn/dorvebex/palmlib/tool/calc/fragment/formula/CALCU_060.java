/*
 * Computes a score from bilirubin, albumin and INR entries plus an age-group switch and a
 * growth-failure switch, and writes it into scoreView. onCreateView inflates the layout. bindViews
 * looks up the widgets and applies the saved default unit, and bindListeners hooks every input so
 * that any change ends in calculate. The unit switch sets two factors and the unit labels through
 * updateUnits. The other switches copy their selection into ageGroup and growthFailure, which
 * calculate reads. Nothing is written until all three number fields hold text that parses.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;
import unnamed.AppPrefs;

/**
 * 评分计算（CALCU_060）
 *
 */
public class CALCU_060 extends CalcuBaseFragment {

    /*-----------------------------------------AppResources.LayoutIds.calcu_060
    国际化单位制/美制单位                              sb_unit
    年龄分组                                        sb_age
    胆红素                                          et_serum_bilirubin
    白蛋白                                          et_albumin
    INR                                             et_inr
    存在生长障碍                                      sb_growth_failure
    评分                                            tv_score
    -----------------------------------------AppResources.LayoutIds.calcu_060*/

    private SwitchButton unitSwitch;//国际化单位制/美制单位
    SwitchButton ageSwitch;//年龄分组
    private EditText serumBilirubinEdit;//胆红素 Editview
    private TextView serumBilirubinUnitView;//胆红素单位
    private EditText albuminEdit;//白蛋白
    private TextView albuminUnitView;//白蛋白单位
    private EditText inrEdit;//INR
    SwitchButton growthFailureSwitch;//存在生长障碍
    private TextView scoreView;//评分

    private String bilirubinUnitText;//胆红素单位显示文本mgdL/umolL
    private String albuminUnitText;//白蛋白单位显示文本
    private String scoreUnitText;//评分单位

    /**
     * updateUnits sets it to 1 in the first unit mode and to 1/10 in the other; calculate
     * multiplies the albumin entry by it.
     */
    private float bilirubinFactor;//白蛋白换算系数
    /**
     * updateUnits sets it to 1 or 1/17.1; calculate multiplies the bilirubin entry by it.
     */
    private float albuminFactor;//胆红素换算系数
    /**
     * Refreshed from ageSwitch only on click, so it stays 0 until then and calculate takes its
     * last branch, adding 0.436 and the notice1 text.
     */
    float ageGroup;//年龄分组
    /**
     * Refreshed from growthFailureSwitch only on click; calculate adds 0.667 only when it equals
     * exactly 1.
     */
    float growthFailure;//存在生长障碍

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.calcu_060, container, false);

        //绑定组件
        bindViews(view);
        //绑定事件
        bindListeners();

        return view;
    }

    private View bindViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_060_sb_unit);
        // Falls back to 1 when no default_units preference is stored; the selection decides which
        // branch updateUnits takes.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        ageSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_060_sb_age);
        serumBilirubinEdit = (EditText) view.findViewById(AppResources.id.calcu_060_et_serum_bilirubin);
        serumBilirubinUnitView = (TextView) view.findViewById(AppResources.id.calcu_060_tv_serum_bilirubin_unit);
        albuminEdit = (EditText) view.findViewById(AppResources.id.calcu_060_et_albumin);
        albuminUnitView = (TextView) view.findViewById(AppResources.id.calcu_060_tv_albumin_unit);
        inrEdit = (EditText) view.findViewById(AppResources.id.calcu_060_et_inr);
        growthFailureSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_060_sb_growth_failure);
        growthFailureSwitch.setSelectedValue(0);
        scoreView = (TextView) view.findViewById(AppResources.id.calcu_060_tv_score);
        // Must follow every lookup above, because updateUnits writes both unit labels and calls
        // calculate, which reads the three edits and scoreView.
        updateUnits();
        return view;
    }

    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnits();
            }
        });
        // Each switch listener stores the new selection in its field before calling calculate,
        // because calculate reads the fields, not the switches.
        ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                ageGroup =  ageSwitch.getSelectedValue();
                calculate();
            }
        });
        growthFailureSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                growthFailure =  growthFailureSwitch.getSelectedValue();
                calculate();
            }
        });
        // One watcher serves all three fields, so every edit recomputes, including partial input
        // that calculate then ignores.
        serumBilirubinEdit.addTextChangedListener(textWatcher);
        albuminEdit.addTextChangedListener(textWatcher);
        inrEdit.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        // In the first mode entries are used as typed; otherwise the labels become the unit_umolL
        // and unit_gL resources and the factors become 1/10 and 1/17.1.
        if (unitSwitch.isFirstValueSelected()) {
            bilirubinUnitText = getResources().getString(AppResources.string.unit_mgdL);
            albuminUnitText = getResources().getString(AppResources.string.unit_gdL);
            bilirubinFactor = 1.0f;
            albuminFactor = 1.0f;
        } else {
            bilirubinUnitText = getResources().getString(AppResources.string.unit_umolL);
            albuminUnitText = getResources().getString(AppResources.string.unit_gL);
            bilirubinFactor = 1 / 10f;
            albuminFactor = 1 / 17.1f;
        }
        serumBilirubinUnitView.setText(bilirubinUnitText);
        albuminUnitView.setText(albuminUnitText);
        calculate();
    }

    @Override
    protected void calculate() {
        // With any field empty the method returns and scoreView keeps whatever it showed before.
        if (!TextUtils.isEmpty(serumBilirubinEdit.getText()) &&
                !TextUtils.isEmpty(albuminEdit.getText()) && !TextUtils.isEmpty(inrEdit.getText())) {
            float serumBilirubin;
            float albumin;
            float inr;
            try {
                serumBilirubin = Float.parseFloat(serumBilirubinEdit.getText().toString());
                albumin = Float.parseFloat(albuminEdit.getText().toString());
                inr = Float.parseFloat(inrEdit.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }

            float finalAlbumin = albumin * bilirubinFactor;
            float finalSerumBilirubin = serumBilirubin * albuminFactor;
            float finalGrowthFailure;

            if(growthFailure == 1.0f ) {
                finalGrowthFailure = 0.667f;
            }else {
                finalGrowthFailure = 0.0f;
            }

            // ageGroup 3 shows only the notice2 text and no score; 2 computes without the 0.436
            // term; any other value, including the initial 0, adds 0.436 and appends notice1 on a
            // new line.
            if (ageGroup == 3) {
                String text=getResources().getString(AppResources.string.calcu_060_notice2);
                scoreView.setText(text);
            }else if (ageGroup == 2) {
                double score = 0;
                // Math.log is the natural log, so an entry of 1 adds nothing: INR, bilirubin and
                // albumin all 1 with growth failure give 0.667, times 10 is 6.67, rounded to 7.
                score = 1.857 *(Math.log(inr))+ 0.48*(Math.log(finalSerumBilirubin) )  - 0.687*(Math.log(finalAlbumin)) +finalGrowthFailure;
                score = score*10;
                score = Math.round((float) score);
                scoreUnitText = getResources().getString(AppResources.string.unit_pointhan);
                String finalResult = String.format(getResources().getString(AppResources.string.calcu_060_score_result),
                        (float) (score),  scoreUnitText);
                scoreView.setText(finalResult);
            } else {
                double score = 0;
                // With the same inputs but no growth failure this is 0.436, times 10 is 4.36,
                // rounded to 4.
                score = 1.857*(Math.log(inr))+ 0.48*(Math.log(finalSerumBilirubin) )  - 0.687*(Math.log(finalAlbumin)) + 0.436f+finalGrowthFailure;
                score = score*10;
                String text = getResources().getString(AppResources.string.calcu_060_notice1);
                score = Math.round((float) score);
                scoreUnitText = getResources().getString(AppResources.string.unit_pointhan);
                String finalResult = String.format(getResources().getString(AppResources.string.calcu_060_score_result),
                        (float) (score),  scoreUnitText) + "\n" + text;
                scoreView.setText(finalResult);
            }
       }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            calculate();
        }
    };
}
