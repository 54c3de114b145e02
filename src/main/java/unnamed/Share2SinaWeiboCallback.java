/*
 * Result listener for a Weibo request that reports back to the share activity by sending a new
 * Message to its result handler. It sends what 9 on completion, 11 when the error's a() returns
 * 20019, and 10 for any other error.
 */
package unnamed;

import android.os.Message;

import cn.dorvebex.palmlib.horizon.Share2SinaWeiboActivity;

public class Share2SinaWeiboCallback implements WeiboRequestListener {

    final Share2SinaWeiboActivity share2SinaWeiboActivity;

    public Share2SinaWeiboCallback(final Share2SinaWeiboActivity share2SinaWeiboActivity) {
        this.share2SinaWeiboActivity = share2SinaWeiboActivity;
    }

    @Override
    public void onComplete(String s) {
        Message message = new Message();
        message.what = 9;
        Share2SinaWeiboActivity.getResultHandler(this.share2SinaWeiboActivity).sendMessage(message);
    }

    @Override
    public void onError(final bbn e) {
        Message message = new Message();
        if (e.a() == 20019) {
            message.what = 11;
        } else {
            message.what = 10;
        }
        Share2SinaWeiboActivity.getResultHandler(this.share2SinaWeiboActivity).sendMessage(message);
    }
}
