package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;
import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabFormulaFragment;

/**
 * TabFormulaFragment的OnItemClickListener监听器
 */
public class FormulaItemClickListener2 implements AdapterView.OnItemClickListener {

    final TabFormulaFragment fragment;

    public FormulaItemClickListener2(TabFormulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the fragment's item list directly, which must match the adapter's
        // order.
        FormulaItem formulaItem = (FormulaItem) TabFormulaFragment.getItems(fragment).get(i);
        Intent it = new Intent(this.fragment.getActivity(), CalcDetailActivity.class);
        it.putExtra("FORMULA_NAME_CN", formulaItem.getName_cn());
        it.putExtra("FORMULA_NAME_EN", formulaItem.getName_en());
        it.putExtra("FORMULA_CLASS_NAME", formulaItem.getClass_name());
        // Request code 1, the same code the classify listener uses for its own activity.
        fragment.startActivityForResult(it, 1);
    }
}
