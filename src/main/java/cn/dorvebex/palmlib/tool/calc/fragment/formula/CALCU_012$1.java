/*
 * Text watcher shared by all four percentage inputs; each finished edit reruns calculate, which
 * refreshes all five result views. The before-change and on-change hooks are left empty.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class CALCU_012$1 implements TextWatcher {

    final CALCU_012 fragment;

    CALCU_012$1(CALCU_012 calcu_012) {
        fragment = calcu_012;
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
