/*
 * Empties the formula fragment's search input whenever the custom edit text reports its clear
 * action, setting an empty string.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabFormulaFragment;

import com.dravonex.common.widget.CustomEditText;

/**
 * TabFormulaFragment输入框的清除监听器
 */
public class ClearTextListener implements CustomEditText.OnClearListener {

    final TabFormulaFragment fragment;

    public ClearTextListener(TabFormulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClear() {
        TabFormulaFragment.getSearchInput(fragment).setText("");
    }
}
