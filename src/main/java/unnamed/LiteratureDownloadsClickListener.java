/*
 * On click, opens MyDownloadActivity from the literature detail screen. It passes no extras and
 * does not check whether the detail has loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyDownloadActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureDownloadsClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;

    public LiteratureDownloadsClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(LiteratureDetailActivity.getContext(activity), MyDownloadActivity.class);
        activity.startActivity(intent);
    }
}
