/*
 * Opens the user's download list: a click starts MyDownloadActivity whether or not the guideline
 * has loaded. The detail activity is not finished, so it stays beneath the new screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyDownloadActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 我的下载点击事件
 */
public class MyDownloadClickListener implements View.OnClickListener {

    final GuidelineDetailActivity activity;

    public MyDownloadClickListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(GuidelineDetailActivity.getContext(activity), MyDownloadActivity.class);
        activity.startActivity(intent);
    }
}
