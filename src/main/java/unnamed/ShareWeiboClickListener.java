package unnamed;

import android.os.Message;
import android.view.View;

import cn.dorvebex.palmlib.horizon.Share2TencentWeiboActivity;

public class ShareWeiboClickListener
        implements View.OnClickListener
{
    final Share2TencentWeiboActivity activity;

    public ShareWeiboClickListener(Share2TencentWeiboActivity paramTencentShareActivity)
    {
        this.activity = paramTencentShareActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        Share2TencentWeiboActivity.hideSoftInput(this.activity, Share2TencentWeiboActivity.getInputMethodManager(this.activity), Share2TencentWeiboActivity.getContentEdit(this.activity));
        String str = Share2TencentWeiboActivity.getContentEdit(this.activity).getText().toString();
        Message localMessage = new Message();
        if (Share2TencentWeiboActivity.getOauth(this.activity) == null)
        {
            localMessage.what = 4;
            Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(localMessage);
            return;
        }
        int i = WeiboTextValidator.checkContentLength(str);
        if (i != 6)
        {
            localMessage.what = i;
            Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(localMessage);
            return;
        }
        if (WeiboTextValidator.checkApiResult(Share2TencentWeiboActivity.getOauth(this.activity), str))
        {
            localMessage.what = 9;
            Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(localMessage);
            return;
        }
        localMessage.what = 10;
        Share2TencentWeiboActivity.getShareHandler(this.activity).sendMessage(localMessage);
    }
}
