/*
 * Opens CalcDetailActivity for the tapped row. It passes the formula's Chinese name, English name
 * and class name as extras. position indexes the activity's formula list directly, so that list
 * must match the adapter's rows in order and size.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.calc.activity.CalcClassifyFormulaActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;

//列表监听器
public class FormulaItemClickListener implements AdapterView.OnItemClickListener {
    final CalcClassifyFormulaActivity activity;

    public FormulaItemClickListener(CalcClassifyFormulaActivity activity) {
        this.activity = activity;
    }


    @Override
    //实现了父类的方法
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取对应位置上的FormulaItem
        FormulaItem formulaItem = (FormulaItem) CalcClassifyFormulaActivity.getFormulaList(activity).get(position);
        //创建显示详情的界面
        Intent intent = new Intent(activity, CalcDetailActivity.class);
        intent.putExtra("FORMULA_NAME_CN", formulaItem.getName_cn());
        intent.putExtra("FORMULA_NAME_EN", formulaItem.getName_en());
        intent.putExtra("FORMULA_CLASS_NAME", formulaItem.getClass_name());
        // Started for a result with request code 2 rather than with a plain startActivity.
        activity.startActivityForResult(intent, 2);
    }
}
