/*
 * Closes the formula list screen by finishing the activity when the back view is clicked, without
 * going through onBackPressed.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.calc.activity.CalcClassifyFormulaActivity;

public class FormulaBackListener implements View.OnClickListener {
    final CalcClassifyFormulaActivity activity;

    public FormulaBackListener(CalcClassifyFormulaActivity activity) {
        this.activity = activity;
    }

    @Override
    //实现了父类的点击事件
    public void onClick(View view) {
        activity.finish();
    }
}
