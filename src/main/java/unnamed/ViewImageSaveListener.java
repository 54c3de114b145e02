/*
 * Each click builds a new ImageDownloadTask for the activity's image URL, stores it in the
 * activity and executes it, so every click starts another download.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.activity.ViewImageActivity;

public class ViewImageSaveListener implements View.OnClickListener {
    final ViewImageActivity activity;

    public ViewImageSaveListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewImageActivity.setDownloadTask(this.activity, this.activity.new ImageDownloadTask(ViewImageActivity.getImageUrl(this.activity)));
        ViewImageActivity.getDownloadTask(this.activity).execute();
    }
}
