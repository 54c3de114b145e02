package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher shared by the weight and height fields; each finished edit reruns calculate so both
 * results follow the latest input. The before-change and on-change hooks are left empty.
 */
class CALCU_014$2 implements TextWatcher {

    final CALCU_014 fragment;

    CALCU_014$2(CALCU_014 calcu_014) {
        fragment = calcu_014;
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
