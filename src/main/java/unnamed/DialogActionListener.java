/*
 * Always dismisses the ToolHomeActivity dialog on click. It then starts nextIntent, but only when
 * code is positive and an intent was given. A code of 0 or below, or a null intent, just closes
 * the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;

public class DialogActionListener implements View.OnClickListener {
    final ToolHomeActivity activity;
    final int code;
    final Intent nextIntent;

    public DialogActionListener(ToolHomeActivity activity, int code, Intent nextIntent) {
        this.activity = activity;
        this.code = code;
        this.nextIntent = nextIntent;
    }

    @Override
    public void onClick(View v) {
        ToolHomeActivity.getDialog(activity).dismiss();
        if(this.code>0 && this.nextIntent != null){
            activity.startActivity(this.nextIntent);
        }
    }
}
