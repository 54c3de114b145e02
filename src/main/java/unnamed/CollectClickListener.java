/*
 * Toggles whether the current formula of a CalcDetailActivity is saved as a favourite, using the
 * activity's static accessors for its flag, DAO and formula. In either branch the collected flag
 * changes only when the DAO returns a positive result, and a matching success or failure message
 * is shown.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;

public class CollectClickListener implements View.OnClickListener {

    final CalcDetailActivity activity;

    public CollectClickListener(CalcDetailActivity activity){
        this.activity = activity;
    }
    /**
     * 点击事件
     * 点击后首先需要判断是否已收藏，未收藏则添加，已收藏则移除
     */
    @Override
    public void onClick(View v) {

        //判断是否收藏
        if (CalcDetailActivity.isCollected(activity)) { // 已收藏
            // Deletes by the formula's class name, not by a row id; only a positive return counts
            // as a successful removal.
            long result = CalcDetailActivity.getFormulaDao(activity).deleteByClassName(CalcDetailActivity.getFormula(activity).getClass_name());
            if (result > 0) {
                CalcDetailActivity.setCollected(activity,false);
                CalcDetailActivity.showMessage(activity, R.string.msg_cancel_collection_success);
            } else {
                CalcDetailActivity.showMessage(activity,R.string.msg_cancel_collection_fail);
            }
        } else {
            // The registration time is set on the formula before the insert so the saved row
            // carries the moment it was collected.
            CalcDetailActivity.getFormula(activity).setReg_dt(System.currentTimeMillis());
            long result = CalcDetailActivity.getFormulaDao(activity).insert(CalcDetailActivity.getFormula(activity));
            if (result > 0) {
                CalcDetailActivity.setCollected(activity,true);
                CalcDetailActivity.showMessage(activity, R.string.msg_collection_success);
            } else {
                CalcDetailActivity.showMessage(activity, R.string.msg_collection_fail);
            }
        }
        // Runs after both success and failure so the icon always reflects the flag, which only
        // changes on success.
        CalcDetailActivity.refreshCollectIcon(activity);

    }
}
