/*
 * Submit handler for the Sina Weibo share screen. It hides the keyboard and reads the text box. It
 * then checks three things in order: token present, token time against now, and content length.
 * Each failed check sends one code to the result handler; passing all three calls shareToWeibo.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import cn.dorvebex.palmlib.horizon.Share2SinaWeiboActivity;

public class Share2SinaWeiboSubmitListener implements View.OnClickListener {

    final Share2SinaWeiboActivity share2SinaWeiboActivity;

    public Share2SinaWeiboSubmitListener(final Share2SinaWeiboActivity share2SinaWeiboActivity) {
        this.share2SinaWeiboActivity = share2SinaWeiboActivity;
    }

    @Override
    public void onClick(View v) {
        Share2SinaWeiboActivity.hideKeyboard5(this.share2SinaWeiboActivity, Share2SinaWeiboActivity.getInputMethodManager(this.share2SinaWeiboActivity), Share2SinaWeiboActivity.getContentEditText(this.share2SinaWeiboActivity));
        String content = Share2SinaWeiboActivity.getContentEditText(this.share2SinaWeiboActivity).getText().toString();
        Message message = new Message();
        message.what = 10;
        // With no token, the handler receives what 4 and nothing is shared.
        if (Share2SinaWeiboActivity.getOauthToken(this.share2SinaWeiboActivity) == null) {
            message.what = 4;
            Share2SinaWeiboActivity.getResultHandler(this.share2SinaWeiboActivity).sendMessage(message);
        } else {
            long expires_in = Share2SinaWeiboActivity.getOauthToken(this.share2SinaWeiboActivity).d();
            // expires_in comes from the token's d() and is compared with
            // System.currentTimeMillis(), so it is read as an absolute time in milliseconds. A
            // time already passed sends what 5.
            if (expires_in < System.currentTimeMillis()) {
                message.what = 5;
                Share2SinaWeiboActivity.getResultHandler(this.share2SinaWeiboActivity).sendMessage(message);
            } else {
                // 6 means the content passed the check
                int result = ProgressHelper.checkContentLength(content);
                // Any other result is forwarded unchanged as what and the share is skipped. Only 6
                // reaches shareToWeibo, along with the activity's share extra.
                if (result != 6) {
                    message.what = result;
                    Share2SinaWeiboActivity.getResultHandler(this.share2SinaWeiboActivity).sendMessage(message);
                    return;
                }
                Share2SinaWeiboActivity.shareToWeibo(this.share2SinaWeiboActivity, content, Share2SinaWeiboActivity.getShareExtra(this.share2SinaWeiboActivity));
            }
        }
    }
}
