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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the fragment's item list directly, which must match the adapter's
        // order.
        FormulaItem formulaItem = (FormulaItem) TabFormulaFragment.getItems(fragment).get(position);
        Intent intent = new Intent(this.fragment.getActivity(), CalcDetailActivity.class);
        intent.putExtra("FORMULA_NAME_CN", formulaItem.getName_cn());
        intent.putExtra("FORMULA_NAME_EN", formulaItem.getName_en());
        intent.putExtra("FORMULA_CLASS_NAME", formulaItem.getClass_name());
        // Request code 1; the classify listener uses 2 for its own activity.
        fragment.startActivityForResult(intent, 1);
    }
}
