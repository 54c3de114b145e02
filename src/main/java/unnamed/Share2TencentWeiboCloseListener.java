/*
 * Close-button handler for the Tencent Weibo share screen. A click just finishes the activity, as
 * the Sina Weibo close listener does for its screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.Share2TencentWeiboActivity;

public class Share2TencentWeiboCloseListener implements View.OnClickListener {

    final Share2TencentWeiboActivity share2TencentWeiboActivity;

    public Share2TencentWeiboCloseListener(final Share2TencentWeiboActivity share2TencentWeiboActivity) {
        this.share2TencentWeiboActivity = share2TencentWeiboActivity;
    }

    @Override
    public void onClick(View v) {
        this.share2TencentWeiboActivity.finish();
    }
}
