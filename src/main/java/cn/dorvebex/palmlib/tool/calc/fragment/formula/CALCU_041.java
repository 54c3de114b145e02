/*
 * Shows a liver transplant recommendation text built from six yes/no switches. The layout is
 * inflated and each switch is reset to 0, with its matching int field zeroed. calculate then runs
 * once, and after that click listeners copy each switch's selected value into its field and rerun
 * calculate. The pH, INR, creatinine and encephalopathy fields are added into one sum that picks
 * the main message. Lactate and phosphorus only append extra paragraphs, and only when they equal
 * 1. All state lives in the six int fields, which calculate reads but never writes.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

public class CALCU_041 extends CalcuBaseFragment {

    /**
     * Each switch has a matching int field below. calculate reads only the fields, so a switch
     * change reaches the result only through its listener copying the value across.
     */
    SwitchButton lactateSwitch;
    SwitchButton phSwitch;
    SwitchButton inrVolumeSwitch;
    SwitchButton creatinineSwitch;
    SwitchButton hepaticEncephalopathySwitch;
    SwitchButton phosphorusSwitch;
    int lactateValue;
    int phValue;
    int inrVolumeValue;
    int creatinineValue;
    int hepaticEncephalopathyValue;
    int phosphorusValue;
    private TextView conclusionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.calcu_041, container, false);
        // initViews must run before bindListeners because the listeners attach to the switches it
        // looks up. Its own calculate call produces the first result before any click.
        initViews(v);
        bindListeners();
        return v;
    }

    private View initViews(View v) {
        lactateSwitch = v.findViewById(AppResources.id.calcu_041_sb_lactate);
        lactateSwitch.setSelectedValue(0);
        phSwitch = v.findViewById(AppResources.id.calcu_041_sb_ph);
        phSwitch.setSelectedValue(0);
        inrVolumeSwitch = v.findViewById(AppResources.id.calcu_041_sb_inr_volume);
        inrVolumeSwitch.setSelectedValue(0);
        creatinineSwitch = v.findViewById(AppResources.id.calcu_041_sb_creatinine);
        creatinineSwitch.setSelectedValue(0);
        hepaticEncephalopathySwitch = v.findViewById(AppResources.id.calcu_041_sb_hepatic_encephalopathy);
        hepaticEncephalopathySwitch.setSelectedValue(0);
        phosphorusSwitch = v.findViewById(AppResources.id.calcu_041_sb_phosphorus);
        phosphorusSwitch.setSelectedValue(0);

        conclusionText = v.findViewById(AppResources.id.calcu_041_tv_conclusion);

        lactateValue = 0;
        phValue = 0;
        inrVolumeValue = 0;
        creatinineValue = 0;
        hepaticEncephalopathyValue = 0;
        phosphorusValue = 0;

        // Runs after the fields are zeroed and conclusionText is found, so with every value at 0
        // the first text shown is the sum-below-3 message.
        calculate();
        return v;
    }

    private void bindListeners() {
        // Every listener follows the same pattern: copy the clicked switch's value into its field,
        // then rebuild the whole text from all six fields.
        lactateSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                lactateValue = lactateSwitch.getSelectedValue();
                calculate();
            }
        });
        phSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                phValue = phSwitch.getSelectedValue();
                calculate();
            }
        });
        inrVolumeSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                inrVolumeValue = inrVolumeSwitch.getSelectedValue();
                calculate();
            }
        });
        creatinineSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                creatinineValue = creatinineSwitch.getSelectedValue();
                calculate();
            }
        });
        hepaticEncephalopathySwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                hepaticEncephalopathyValue = hepaticEncephalopathySwitch.getSelectedValue();
                calculate();
            }
        });
        phosphorusSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                phosphorusValue = phosphorusSwitch.getSelectedValue();
                calculate();
            }
        });
    }

    @Override
    protected void calculate() {
        int sum = 0;
        // Lactate and phosphorus are left out of the sum. With pH, INR and creatinine at 1 and
        // encephalopathy at 0, the sum is 3 and the first branch is taken; one more switch at 1
        // gives 4 and the second branch.
        sum = phValue + inrVolumeValue + creatinineValue;
        sum += hepaticEncephalopathyValue;
        String result = "";
        // The three comparisons cover every sum and exclude each other, so exactly one base
        // message is set before the optional appends.
        if (sum == 3) {
            result = "如果INR，肌酸酐和脑病指示剂全在24小时内显现，转移至移植中心准备移植";
        }
        if (sum > 3) {
            result = "转移至移植中心，准备移植";
        }
        if (sum < 3) {
            result = "不符合移植标准";
        }
        // Appended after the base message, each after a blank line, so both extras can show
        // together. A value other than 1 adds nothing.
        if (lactateValue == 1) {
            result += "\n\n慎重考虑转至移植中心，准备移植";
        }
        if (phosphorusValue == 1) {
            result += "\n\n不符合国王学院标准的，根据Goldfrank's，血清磷酸盐是在预测接受移植或死于肝毒性醋氨酚时是敏感的特效药";
        }

        conclusionText.setText(result);
    }

}
