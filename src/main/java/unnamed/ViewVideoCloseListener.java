/*
 * Finishes the ViewVideoActivity it holds when the attached view is clicked, closing the video
 * screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.activity.ViewVideoActivity;

public class ViewVideoCloseListener implements View.OnClickListener {
    final ViewVideoActivity activity;

    public ViewVideoCloseListener(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
