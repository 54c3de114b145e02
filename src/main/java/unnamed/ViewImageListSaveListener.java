/*
 * Downloads the image the view pager currently shows by storing a new ImageDownloadTask for that
 * page's URL in the activity and executing it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.activity.ViewImageListActivity;

public class ViewImageListSaveListener implements View.OnClickListener {
    final ViewImageListActivity activity;

    public ViewImageListSaveListener(ViewImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The page index must be stored first, because the next line reads it back to pick the
        // URL.
        ViewImageListActivity.setPageIndex(this.activity, ViewImageListActivity.getViewPager(this.activity).getCurrentItem());
        ViewImageListActivity.setDownloadTask(this.activity, this.activity.new ImageDownloadTask((String) ViewImageListActivity.getImageUrls(this.activity).get(ViewImageListActivity.getPageIndex(this.activity))));
        ViewImageListActivity.getDownloadTask(this.activity).execute();
    }
}
