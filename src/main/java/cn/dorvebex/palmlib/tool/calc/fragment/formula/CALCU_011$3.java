/*
 * Text watcher shared by the weight, height and age fields, so each finished edit to any of them
 * triggers a full recalculation; the before-change and on-change hooks are left empty.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class CALCU_011$3 implements TextWatcher {

    final CALCU_011 fragment;

    CALCU_011$3(CALCU_011 calcu_011) {
        fragment = calcu_011;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // calculate
        fragment.calculate();
    }
}
