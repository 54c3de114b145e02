/*
 * Shares a web page link to a WeChat chat. On click it checks that WeChat is installed, records
 * which item was shared in the user preferences, builds a webpage message with the launcher icon
 * as thumbnail, sends it through the activity's share helper and dismisses the share dialog.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.dorvebex.palmlib.BaseShareActivity;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinSessionShareClickListener implements View.OnClickListener {
    final BaseShareActivity activity;
    final int shareType;
    final long contentId;
    final String url;
    final String title;

    public WeixinSessionShareClickListener(BaseShareActivity activity, int shareType, long contentId, String url, String title) {
        this.activity = activity;
        this.shareType = shareType;
        this.contentId = contentId;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // Without WeChat a toast is shown and nothing is recorded or sent.
        if (!activity.shareHelper.isWxInstalled()) {
            activity.showToast("请安装微信");
            return;
        }
        // The tag joins share type and content id, e.g. type 2 and id 15 give "2_15"; commit()
        // writes it synchronously before the request is sent.
        String createTag = shareType + "_" + contentId;
        SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
        editor.putString("user_share_last_to_weixin", createTag);
        editor.commit();
        // initialize a new object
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
        // Scene 0 here, against 1 in WeixinTimelineShareClickListener, is where the two requests
        // differ.
        req.scene = 0;
        activity.shareHelper.sendRequest(req);
        // The dialog is dismissed only after sending; the early return leaves it open.
        BaseShareActivity.getShareDialog(activity).dismiss();
    }
}
