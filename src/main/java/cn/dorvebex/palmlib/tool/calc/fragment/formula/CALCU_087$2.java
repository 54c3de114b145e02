/*
 * Handles taps on the four valve selector buttons of the valve-area calculator. Each tap first
 * clears the styling of all buttons, then highlights the tapped one. It also writes three
 * package-private fields of the owning fragment that its calculate() reads: the result prefix, the
 * label of the time-period input and the formula constant. It ends by recalculating so the shown
 * result uses the new constant at once.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.content.res.Resources;
import android.view.View;

import unnamed.AppResources.ColorRes;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.drawable;
import unnamed.AppResources.string;

class CALCU_087$2 implements View.OnClickListener {

    CALCU_087$2(CALCU_087 fragment) {
        owner = fragment;
    }

    /**
     * Resets all four buttons to their unselected background and black text first, so only the
     * button set below ends up highlighted; the left, middle and right drawables match each
     * button's position in the row.
     */
    public void onClick(View v) {
        owner.mitralButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_l_n);
        owner.aorticButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_m_n);
        owner.tricuspidButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_m_n);
        owner.pulmonicButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_r_n);
        Resources resources = owner.getResources();
        owner.mitralButton.setTextColor(resources.getColor(ColorRes.black));
        owner.aorticButton.setTextColor(resources.getColor(ColorRes.black));
        owner.tricuspidButton.setTextColor(resources.getColor(ColorRes.black));
        owner.pulmonicButton.setTextColor(resources.getColor(ColorRes.black));
        // Mitral selects the diastolic filling period label and 37.7, the only branch that uses
        // that constant; the other three branches use 44.3 and differ only in their labels.
        if (v.getId() == ViewIds.calcu_087_tv_mitral){
            owner.mitralButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_l_s);
            owner.mitralButton.setTextColor(resources.getColor(ColorRes.white));
            owner.valveAreaLabel = owner.getText(string.calcu_087_tv_mitral_valve_area).toString();
            owner.changeTextView.setText(string.calcu_087_tv_diastolic_filling_period);
            owner.constantFactor = 37.7f;
        } else if (v.getId() == ViewIds.calcu_087_tv_aortic) {
            owner.aorticButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_m_s);
            owner.aorticButton.setTextColor(resources.getColor(ColorRes.white));
            owner.valveAreaLabel = owner.getText(string.calcu_087_tv_aortic_valve_area).toString();
            owner.changeTextView.setText(string.calcu_087_tv_contraction_ejection_period);
            owner.constantFactor = 44.3f;
        } else if (v.getId() == ViewIds.calcu_087_tv_tricuspid) {
            owner.valveAreaLabel = owner.getText(string.calcu_087_tv_tricuspid_valve_area).toString();
            owner.tricuspidButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_m_s);
            owner.tricuspidButton.setTextColor(resources.getColor(ColorRes.white));
            owner.changeTextView.setText(string.calcu_087_tv_diastolic_filling_period);
            owner.constantFactor = 44.3f;
        } else {
            owner.valveAreaLabel = owner.getText(string.calcu_087_tv_pulmonic_valve_area).toString();
            owner.pulmonicButton.setBackgroundResource(drawable.tool_calcu_switch_button_3_r_s);
            owner.pulmonicButton.setTextColor(resources.getColor(ColorRes.white));
            owner.changeTextView.setText(string.calcu_087_tv_contraction_ejection_period);
            owner.constantFactor = 44.3f;
        }
        // Without this call the result would keep the old constant and label until the next text
        // edit.
        owner.calculate();
    }

    final CALCU_087 owner;
}
