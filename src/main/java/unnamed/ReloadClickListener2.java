/*
 * Dismisses the dialog and restarts the activity's exchange request.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;

public class ReloadClickListener2 implements View.OnClickListener {
    final ToolHomeActivity activity;

    public ReloadClickListener2(ToolHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToolHomeActivity.getDialog(activity).dismiss();
        if (ToolHomeActivity.getExchangeTask(activity) != null)
            ToolHomeActivity.getExchangeTask(activity).cancel(true);
        // An AsyncTask can execute only once, so any running task is cancelled with interruption
        // and a fresh ExchangeTask is stored and executed.
        ToolHomeActivity.setExchangeTask(activity,activity.new ExchangeTask());
        ToolHomeActivity.getExchangeTask(activity).execute();
    }
}
