/*
 * Sends the detail screen through its normal back-press handling when the view is clicked, instead
 * of finishing it directly.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;

//监听返回键的事件
public class DetailBackListener implements View.OnClickListener {
    final CalcDetailActivity activity;

    public DetailBackListener(CalcDetailActivity activity) {
        this.activity = activity;
    }

    //按返回键关闭
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
