/*
 * Close-button handler for the Sina Weibo share screen. It finishes the activity at once, with no
 * confirmation and no message to the result handler.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.Share2SinaWeiboActivity;

public class Share2SinaWeiboCloseListener implements View.OnClickListener {

    final Share2SinaWeiboActivity share2SinaWeiboActivity;

    public Share2SinaWeiboCloseListener(final Share2SinaWeiboActivity share2SinaWeiboActivity) {
        this.share2SinaWeiboActivity = share2SinaWeiboActivity;
    }

    @Override
    public void onClick(View v) {
        this.share2SinaWeiboActivity.finish();
    }
}
