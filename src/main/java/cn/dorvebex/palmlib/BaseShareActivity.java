/*
 * Activity base class that shows a share dialog with five targets: Sina, Tencent, WeChat session,
 * WeChat timeline and a "more" option. The dialog and its five row views are created on the first
 * showShareDialog call and kept; every call then binds fresh listeners that carry that call's
 * title, url, type and id. onDestroy dismisses and drops the dialog. Static helpers expose the
 * dialog and the timestamped title to outside classes.
 */
package cn.dorvebex.palmlib;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AppResources;
import unnamed.MoreShareClickListener;
import unnamed.ShareClickListener2;
import unnamed.TencentWeiboShareClickListener;
import unnamed.WeixinSessionShareClickListener;
import unnamed.WeixinTimelineShareClickListener;
import unnamed.ShareApi;

public class BaseShareActivity extends BaseActivity {
	
	/**
	 * Public field for the share helper; this class only declares it.
	 */
	public ShareApi shareHelper;

	// 分享窗口
	private AlertDialog shareDialog;
	private LinearLayout sinaLayout;
	private LinearLayout qqLayout;
	private LinearLayout weixinLayout;
	private LinearLayout weixinTimelineLayout;
	private LinearLayout moreLayout;

	/**
	 * 在 onDestroy 中关闭 ShareDialog 并设置为空
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}

	/**
	 * 显示分享对话框
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param type
	 * @param id
	 */
	public void showShareDialog(Context context, String title, String url, int type, long id) {
		// The dialog is built only on the first call. After that the same dialog is reshown.
		if (shareDialog == null) {
			shareDialog = new AlertDialog.Builder(context).create();
			// show() comes before setContentView because AlertDialog installs its own layout when
			// first shown, which would replace a view set earlier.
			shareDialog.show();
			View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_share, null);
			shareDialog.setContentView(view);
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.getCurrentFocus();

			sinaLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.layout_share_sina);
			qqLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.layout_share_qq);
			weixinLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.layout_share_weixin);
			weixinTimelineLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.layout_share_weixin_timeline);
			moreLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.layout_share_more);
		} else {
			shareDialog.show();
		}
		// The listeners are bound on every call, so a reshown dialog shares this call's item.
		sinaLayout.setOnClickListener(new ShareClickListener2(this, title, url, type, id, context));
		qqLayout.setOnClickListener(new TencentWeiboShareClickListener(this, title, url, type, id, context));
		weixinLayout.setOnClickListener(new WeixinSessionShareClickListener(this, type, id, url, title));
		weixinTimelineLayout.setOnClickListener(new WeixinTimelineShareClickListener(this, type, id, url, title));
		moreLayout.setOnClickListener(new MoreShareClickListener(this, title, url));
	}

	/**
	 * A null title gives just the current millis; otherwise the millis are appended, e.g. "abc" at
	 * 12345 gives "abc12345".
	 */
	private String appendTimestamp(String title) {
		Long time = System.currentTimeMillis();
		if (title == null) {
			return time.toString();
		}
		title += time;
		return title;
	}
	/**
	 * Static access to the private dialog; null before the first showShareDialog and again after
	 * onDestroy.
	 */
	public static AlertDialog getShareDialog(BaseShareActivity base){
		return base.shareDialog;
	}
	public static String appendTimestampStatic(BaseShareActivity base, String title){
		return base.appendTimestamp(title);
	}
}
