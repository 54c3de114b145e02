/*
 * Finishes the ToolHomeActivity when the back view is clicked, closing it directly rather than
 * through onBackPressed.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;

public class ToolHomeBackListener implements View.OnClickListener {
    final ToolHomeActivity activity;

    //构造函数，拿到上下文对象
    public ToolHomeBackListener(ToolHomeActivity activity) {
        this.activity = activity;
    }


    @Override
    //实现了父类的点击事件
    public void onClick(View view) {
        activity.finish();
    }
}
