/*
 * Recalculates CALCU_069 after any edit. One instance serves all four inputs, so it never checks
 * which field changed, and the before and during callbacks do nothing.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class SerumOsmolalityTextWatcher implements TextWatcher {

   final CALCU_069 fragment;

    SerumOsmolalityTextWatcher(CALCU_069 calcu_069) {
        this.fragment = calcu_069;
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
