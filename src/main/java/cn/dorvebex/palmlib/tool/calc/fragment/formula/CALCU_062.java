/*
 * Computes a value from an INR entry, a bilirubin entry and a creatinine-clearance option, and
 * shows it with a unit in resultView. bindViews applies the saved default unit and calls
 * updateUnits, which sets the unit labels, the result unit and two scale factors. A change to
 * either number field or either switch ends in calculate. calculate reads the factors and
 * creatinineClearanceFlag and converts the result back into the selected unit.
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
import unnamed.CheckUtils;
import unnamed.AppPrefs;

/**
 * 评分计算（CALCU_062）
 */
public class CALCU_062 extends CalcuBaseFragment {

    /*-----------------------------------------AppResources.LayoutIds.calcu_062
    国际化单位制/美制单位                 sb_unit
    肌酐清除率选项                        sb_patient_calculated_creatinine_clearance
    INR                                 et_inr
    胆红素                               et_serum_bilirubin
    计算结果                              tv_result
    -----------------------------------------AppResources.LayoutIds.calcu_062*/

    private SwitchButton unitSwitch;//国际化单位制/美制单位
    SwitchButton creatinineClearanceSwitch;//肌酐清除率选项
    private EditText inrEdit;//INR
    private TextView inrUnitView;//INR单位
    private EditText bilirubinEdit;//总胆红素
    private TextView bilirubinUnitView;//总胆红素单位
    private TextView resultView;//计算结果

    private String inrUnitText;//INR单位显示文本（mgL/umolL）
    private String bilirubinUnitText;//胆红素单位显示文本（gdL/gL）
    private String resultUnitText;//结果单位显示文本

    private float inrFactor;//INR换算系数
    private float bilirubinFactor;//胆红素换算系数
    /**
     * Copied from the switch only on click; it is 0 until then, which calculate treats like any
     * value other than 1 and so uses 0.2.
     */
    int creatinineClearanceFlag;//肌酐清除率选项

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.calcu_062, container, false);

        //绑定组件
        bindViews(view);
        //绑定事件
        bindListeners();

        return view;
    }

    private View bindViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_062_sb_unit);
        // Falls back to 1 when no default_units preference is stored; the selection decides which
        // branch updateUnits takes.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        creatinineClearanceSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_062_sb_patient_calculated_creatinine_clearance);
        inrEdit = (EditText) view.findViewById(AppResources.id.calcu_062_et_inr);
        inrUnitView = (TextView) view.findViewById(AppResources.id.calcu_062_tv_inr_unit);
        bilirubinEdit = (EditText) view.findViewById(AppResources.id.calcu_062_et_serum_bilirubin);
        bilirubinUnitView = (TextView) view.findViewById(AppResources.id.calcu_062_tv_serum_bilirubin_unit);
        resultView = (TextView) view.findViewById(AppResources.id.calcu_062_tv_result);
        // Runs after every view above is assigned, because it writes both unit labels and calls
        // calculate, which reads the edits and resultView.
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
        creatinineClearanceSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                creatinineClearanceFlag = creatinineClearanceSwitch.getSelectedValue();
                calculate();
            }
        });
        inrEdit.addTextChangedListener(textWatcher);
        bilirubinEdit.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        // In the first mode entries are used as typed; otherwise INR is scaled by 1/3.96 and
        // bilirubin by 1/10, and the result unit label changes to match.
        if (unitSwitch.isFirstValueSelected()) {
            inrUnitText = getResources().getString(AppResources.string.unit_mgL);
            bilirubinUnitText = getResources().getString(AppResources.string.unit_gdL);
            resultUnitText = getResources().getString(AppResources.string.unit_mgl);
            inrFactor = 1f;
            bilirubinFactor = 1f;
        } else {
            inrUnitText = getResources().getString(AppResources.string.unit_umolL);
            bilirubinUnitText = getResources().getString(AppResources.string.unit_gL);
            resultUnitText = getResources().getString(AppResources.string.unit_umolL);
            inrFactor = 1 / 3.96f;
            bilirubinFactor = 1 / 10f;
        }
        inrUnitView.setText(inrUnitText);
        bilirubinUnitView.setText(bilirubinUnitText);
        calculate();
    }

    @Override
    protected void calculate() {
        // Both fields must be non-empty and parse as floats; otherwise the method returns and
        // resultView keeps its earlier text.
        if (!TextUtils.isEmpty(inrEdit.getText()) && !TextUtils.isEmpty(bilirubinEdit.getText())) {
            float finalInr;
            float finalBilirubin;
            try {
                finalInr = Float.parseFloat(inrEdit.getText().toString());
                finalBilirubin = Float.parseFloat(bilirubinEdit.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }

            float inr = inrFactor * finalInr;
            float bilirubin = finalBilirubin * bilirubinFactor;
            float creatinineClearance;

            // Flag 1 selects 0.1 and every other value selects 0.2, the weight on bilirubin in the
            // denominator.
            if(creatinineClearanceFlag == 1 ){
                creatinineClearance = 0.1f ;
            }else {
                creatinineClearance = 0.2f;
            }

              // Example in the first mode: INR 2, bilirubin 1 and flag 0 give 2 / (0.2 × 1 + 0.1),
              // about 6.67 before rounding.
              float correctFormulas = (float) (inr/(creatinineClearance*bilirubin + 0.1));
              // 换算回所选单位，保留一位小数
              float scoreToCorrect =  CheckUtils.round( correctFormulas / inrFactor ,1 );
              String  text1 = String.format(getResources().getString(AppResources.string.calcu_062_final_result), scoreToCorrect ,resultUnitText);
                resultView.setText(text1  );
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit of either number field recomputes, so the shown value follows typing
            // without a button press.
            calculate();
        }
    };

}
