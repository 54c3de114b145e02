/*
 * Finishes the ViewImageListActivity it holds when the attached view is clicked, closing the
 * image-list screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.activity.ViewImageListActivity;

public class ViewImageListCloseListener implements View.OnClickListener {
    final ViewImageListActivity activity;

    public ViewImageListCloseListener(ViewImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
