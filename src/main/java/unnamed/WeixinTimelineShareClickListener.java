/*
 * Shares a web page link to the WeChat timeline. It follows the same steps as the chat share
 * listener, but also refuses to send when the installed WeChat SDK version is below a fixed
 * threshold, showing an upgrade toast instead.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.dorvebex.palmlib.BaseShareActivity;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinTimelineShareClickListener implements View.OnClickListener {
    final BaseShareActivity activity;
    final int shareType;
    final long contentId;
    final String url;
    final String title;

    public WeixinTimelineShareClickListener(BaseShareActivity activity, int shareType, long contentId, String url, String title) {
        this.activity = activity;
        this.shareType = shareType;
        this.contentId = contentId;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // Without WeChat a toast is shown and nothing is stored or sent.
        if (!activity.shareHelper.isWxInstalled()) {
            activity.showToast("请安装微信");
            return;
        }
        // lowest WeChat version that supports sharing to the timeline
        int timelineSupportedVersion = 553779201;
        // Any version code below the threshold returns before the preference write, so a rejected
        // share leaves the last-shared tag unchanged.
        int versionCode = activity.shareHelper.getWxSdkVersion();
        if (versionCode < timelineSupportedVersion) {
            activity.showToast("您安装的微信版本不支持分享到朋友圈，请升级");
            return;
        }
        // The tag is share type and content id joined by an underscore, e.g. 3 and 8 give "3_8";
        // commit() stores it synchronously.
        String createTag = shareType + "_" + contentId;
        SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
        editor.putString("user_share_last_to_weixin", createTag);
        editor.commit();
        // init WXWebpageObject
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        msg.thumbData = ThumbnailUtil.createThumb(thumb, true);
        WxApiRequestHelper.SendMessageRequest req = new WxApiRequestHelper.SendMessageRequest();
        // The transaction string comes from appendTimestampStatic applied to "webpage".
        req.transaction = BaseShareActivity.appendTimestampStatic(activity, "webpage");
        req.message = msg;
        // Scene 1 is what separates this request from the chat share, which uses 0.
        req.scene = 1;
        activity.shareHelper.sendRequest(req);
        // The dialog is dismissed only after the request is sent; both early returns leave it
        // open.
        BaseShareActivity.getShareDialog(activity).dismiss();
    }
}
