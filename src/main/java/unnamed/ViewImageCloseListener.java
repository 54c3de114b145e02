/*
 * Finishes the ViewImageActivity it holds when the attached view is clicked, closing the
 * single-image screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.activity.ViewImageActivity;

public class ViewImageCloseListener implements View.OnClickListener {
    final ViewImageActivity activity;

    public ViewImageCloseListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
