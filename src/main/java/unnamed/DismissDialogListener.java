/*
 * Dismisses the detail activity's current dialog on click; the null check makes a click harmless
 * when no dialog has been created.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 关闭对话框事件绑定
 */
public class DismissDialogListener implements View.OnClickListener {

    final GuidelineDetailActivity activity;

    public DismissDialogListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (GuidelineDetailActivity.getDialog(activity) != null)
            GuidelineDetailActivity.getDialog(activity).dismiss();
    }
}
