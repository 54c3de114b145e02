/*
 * Receives WeChat share results. A handler created in onCreate, and reused for each new intent,
 * dispatches the intent back to onResp. onResp reads and clears the pending share record in
 * AppPrefs.userConfig, shows a toast for the result code, then finishes, so the activity lives for
 * one response.
 */
package cn.dorvebex.palmneuro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.dorvebex.palmneuro.R;

import unnamed.AddCreditTask;
import unnamed.ShareRequest;
import unnamed.ShareResponse;
import unnamed.ShareApi;
import unnamed.WXEventHandler;
import unnamed.AppShareHelper;
import unnamed.AppPrefs;

/**
 * 接收微信分享结果的回调
 *
 */
public class WXEntryActivity extends Activity implements WXEventHandler {

	private ShareApi weChatApi;

    private boolean shareSucceeded = false;
	private long shareTime;
	private int shareType;
	private AddCreditTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weChatApi = AppShareHelper.createHandler(this,
				this.getResources().getString(R.string.WX_APPID), false);
		this.weChatApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any credit task still pending when the activity is destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent now being handled.
		this.setIntent(intent);
		this.weChatApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(final ShareRequest req) {
		// do nothing
	}

	@Override
	public void onResp(final ShareResponse resp) {

		String shareInfo = AppPrefs.userConfig.getString("user_share_last_to_weixin", null);
		if(!TextUtils.isEmpty(shareInfo)){
			try{
				String[] infoStr = shareInfo.split("_");
				// The record has the form "type_time". For example, "3_12345" sets shareType 3 and
				// shareTime 12345. Any other shape leaves both fields unchanged, and bad numbers
				// are caught below.
				if(infoStr.length==2){
					shareType = Integer.parseInt(infoStr[0]);
					shareTime = Long.parseLong(infoStr[1]);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		int tipMsg;
		// Maps the result code to a toast: -4 means authorization was refused, -2 means cancelled,
		// 0 means success, and any other code means failure.
		switch (resp.errCode) {
		case -4: // 授权被拒绝
			tipMsg = R.string.share_result_no_auth;
			break;
		case -2: // 用户取消
			tipMsg = R.string.share_result_cancel;
			break;
		case 0:
            tipMsg = R.string.share_result_succeed;
            shareSucceeded	= true; // 标记分享成功
			break;
		default:
			tipMsg = R.string.share_result_error;
			break;
		}
		Toast.makeText(this, tipMsg, Toast.LENGTH_LONG).show();

		SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
		editor.remove("user_share_last_to_weixin");
		// commit() writes synchronously, so the record is removed before finish() returns control.
		editor.commit();
		this.finish();
	}
}
