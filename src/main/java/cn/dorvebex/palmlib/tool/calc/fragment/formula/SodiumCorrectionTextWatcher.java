/*
 * Recalculates CALCU_071 after each edit to the weight or sodium input, with one instance shared
 * by both. The before and during callbacks are empty, so only the finished text triggers work.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class SodiumCorrectionTextWatcher implements TextWatcher {

   final CALCU_071 fragment;

    SodiumCorrectionTextWatcher(CALCU_071 calcu_071) {
        this.fragment = calcu_071;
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
