/*
 * Flips the activity's autoPlay flag on each click and sets the header layout's visibility from
 * it. A true flag hides the header and becomes false, while a false flag shows the header and
 * becomes true.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.activity.ViewVideoActivity;

public class ViewVideoToggleListener implements View.OnClickListener {
    final ViewVideoActivity activity;

    public ViewVideoToggleListener(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewVideoActivity.isAutoPlay(this.activity)) {
            ViewVideoActivity.getHeaderLayout(this.activity).setVisibility(View.GONE);
            ViewVideoActivity.setAutoPlay(this.activity, false);
            return;
        }
        ViewVideoActivity.getHeaderLayout(this.activity).setVisibility(View.VISIBLE);
        ViewVideoActivity.setAutoPlay(this.activity, true);
    }
}
