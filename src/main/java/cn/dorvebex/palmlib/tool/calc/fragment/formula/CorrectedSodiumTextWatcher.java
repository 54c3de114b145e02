/*
 * Recalculates the CALCU_070 fragment after every edit. The before and during callbacks do
 * nothing, so calculate sees the finished text. One instance serves both the sodium and glucose
 * inputs.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class CorrectedSodiumTextWatcher implements TextWatcher {

   final CALCU_070 fragment;

    CorrectedSodiumTextWatcher(CALCU_070 calcu_070) {
        this.fragment = calcu_070;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.calculate();
    }
}
