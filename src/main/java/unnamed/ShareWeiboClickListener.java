/*
 * Validates a share text and reports the outcome to the activity's share handler as exactly one
 * Message whose what code is chosen in order: 4 with no OAuth object, the length check's own code
 * unless it is 6, 9 when checkApiResult returns true, otherwise 10.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import cn.dorvebex.palmlib.horizon.Share2TencentWeiboActivity;

public class ShareWeiboClickListener
        implements View.OnClickListener
{
    final Share2TencentWeiboActivity activity;

    public ShareWeiboClickListener(Share2TencentWeiboActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The soft keyboard is hidden before any check, so it closes even when sharing stops
        // early.
        Share2TencentWeiboActivity.hideSoftInput(this.activity, Share2TencentWeiboActivity.getInputMethodManager(this.activity), Share2TencentWeiboActivity.getContentEdit(this.activity));
        String content = Share2TencentWeiboActivity.getContentEdit(this.activity).getText().toString();
        Message message = new Message();
        if (Share2TencentWeiboActivity.getOauth(this.activity) == null)
        {
            message.what = 4;
            Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(message);
            return;
        }
        int lengthCheck = WeiboTextValidator.checkContentLength(content);
        // Only 6 from checkContentLength lets the flow continue; any other value is forwarded as
        // the message code itself.
        if (lengthCheck != 6)
        {
            message.what = lengthCheck;
            Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(message);
            return;
        }
        if (WeiboTextValidator.checkApiResult(Share2TencentWeiboActivity.getOauth(this.activity), content))
        {
            message.what = 9;
            Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(message);
            return;
        }
        message.what = 10;
        Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(message);
    }
}
