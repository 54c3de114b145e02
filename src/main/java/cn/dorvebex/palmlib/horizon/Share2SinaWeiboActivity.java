/*
 * Lets the user edit text and post it to Sina Weibo. onCreate reads the item to share from extras,
 * fills the edit box, loads a saved token, and starts authorization when none is valid;
 * AuthListener keeps and saves the token it receives. The submit listener, the close listener and
 * the Weibo callback reach the activity through its static accessors. Outcomes arrive as numbered
 * messages on ResultHandler, which shows a toast. On success it returns RESULT_OK with a detail
 * intent chosen by data type and closes.
 */
package cn.dorvebex.palmlib.horizon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

import java.lang.ref.WeakReference;

import unnamed.AddCreditTask;
import unnamed.AppConfig;
import unnamed.AppResources;
import unnamed.DownloadRecord;
import unnamed.Oauth2AccessToken;
import unnamed.RequestTask2;
import unnamed.Share2SinaWeiboCallback;
import unnamed.Share2SinaWeiboCloseListener;
import unnamed.Share2SinaWeiboSubmitListener;
import unnamed.StatusesAPI;
import unnamed.WeiboAuthListener;
import unnamed.WeiboDialogError;
import unnamed.WeiboException;

public class Share2SinaWeiboActivity extends BaseActivity {
	private static final String TAG = Share2SinaWeiboActivity.class.getName();
	/**
	 * Created in onCreate; AuthListener and outside callbacks post numeric codes to it.
	 */
	private ResultHandler resultHandler;
	private Context context;
	private InputMethodManager inputMethodManager;

	private RequestTask2 authHelper;
	/**
	 * Null until it is restored from storage or returned by authorization; publishShare builds its
	 * StatusesAPI from it.
	 */
	private Oauth2AccessToken oauthToken;

	/**
	 * Cancelled and cleared in onDestroy when set.
	 */
	private AddCreditTask shareTask;// 分享积分任务

	private EditText contentEditText;// 分享内容编辑框
	private Button backButton;
	private Button submitButton;

	private String shareExtra;
	private String shareContent;
	private long shareContentId;
	/**
	 * Picks the detail screen returned on success: 1 and 3 give news, 2 gives guideline.
	 */
	private int dataType;

	public static InputMethodManager getInputMethodManager(Share2SinaWeiboActivity me) {
		return me.inputMethodManager;
	}

	/**
	 * Static bridges for listener classes: hideKeyboard5 delegates to hidenSoftInput and
	 * shareToWeibo to publishShare.
	 */
	public static void hideKeyboard5(Share2SinaWeiboActivity me, InputMethodManager imm, View v) {
		me.hidenSoftInput(imm, v);
	}

	public static void shareToWeibo(Share2SinaWeiboActivity me, String content, String pic) {
		me.publishShare(content, pic);
	}

	public static EditText getContentEditText(Share2SinaWeiboActivity me) {
		return me.contentEditText;
	}

	public static Oauth2AccessToken getOauthToken(Share2SinaWeiboActivity me) {
		return me.oauthToken;
	}

	public static ResultHandler getResultHandler(Share2SinaWeiboActivity me) {
		return me.resultHandler;
	}

	public static String getShareExtra(Share2SinaWeiboActivity me) {
		return me.shareExtra;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.horizon_share2third);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When these keys are absent the fields get 0, null and 0; a null shareContent leaves
			// the edit box empty.
			shareContentId = extras.getLong("share_contentid");
			shareContent = extras.getString("share_content");
			dataType = extras.getInt("data_type");
		}

		context = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		authHelper = RequestTask2.create(AppConfig.sinaKey, AppConfig.apiHost);
		// The handler must exist before authorization starts below, because authorization errors
		// post to it.
		resultHandler = new ResultHandler(this);
		setupViews();
		bindListeners();

		// 获取存储的token
		DownloadRecord token = AppApplication.getSinaToken();
		if (token != null) {
			// The stored key and timestamp rebuild the token; isSessionValid below decides whether
			// it is usable.
			oauthToken = new Oauth2AccessToken(token.getKey(), String.valueOf(token.getTimestamp()));
		}
		// 未授权先授权
		if (oauthToken == null || !oauthToken.isSessionValid()) {
			authHelper.authorize(context, new AuthListener());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shareTask != null) {
			shareTask.cancel(true);
			shareTask = null;
		}
	}

	private void setupViews() {
		setHeaderTitle(AppResources.ViewIds.tv_header_title, "分享到新浪微博");
		backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		submitButton = (Button) findViewById(AppResources.ViewIds.btn_header_right);
		submitButton.setText("提交");
		submitButton.setVisibility(View.VISIBLE);
		contentEditText = (EditText) findViewById(AppResources.ViewIds.et_content);
		// The edit box is prefilled with the shared text from the extras.
		contentEditText.setText(shareContent);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new Share2SinaWeiboCloseListener(this));
		submitButton.setOnClickListener(new Share2SinaWeiboSubmitListener(this));
	}

	/**
	 * 新浪微博授权监听器
	 * 
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// Both values are read as strings from the result bundle.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			oauthToken = new Oauth2AccessToken(token, expires_in);
			try {
				// A missing or non-numeric expires_in makes parseLong throw; the error is logged
				// and nothing is saved, but oauthToken is already set for this session.
				AppApplication.saveSinaToken(token, Long.parseLong(expires_in));
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
		}

		@Override
		public void onError(WeiboException e) {
			// Code 4 shows the access-token error toast; both onError overloads post the same
			// code.
			Message msg = new Message();
			msg.what = 4;
			getResultHandler(Share2SinaWeiboActivity.this).sendMessage(msg);

		}

		/**
		 * Cancelling posts nothing, so the screen stays open with whatever token it had.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onError(WeiboDialogError error) {
			Message msg = new Message();
			msg.what = 4;
			getResultHandler(Share2SinaWeiboActivity.this).sendMessage(msg);
		}
	};

	/**
	 * 新浪微博授权，分享到新浪微博，添加积分完成情况响应
	 * 
	 */
	public static class ResultHandler extends Handler {
		/**
		 * A weak reference keeps a pending message from holding a finished activity; handleMessage
		 * drops the message once the activity has been collected.
		 */
		WeakReference act;

		ResultHandler(Share2SinaWeiboActivity act) {
			this.act = new WeakReference(act);
		}

		@Override
		public void handleMessage(Message msg) {
			Share2SinaWeiboActivity act = (Share2SinaWeiboActivity) this.act.get();
			if (act == null) {
				return;
			}
			// Each code maps to a string resource for a short toast; 6 and any code outside 0 to
			// 11 reach the default case and are ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(act, act.getString(AppResources.string.OAUTH_ERROR), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(act, act.getString(AppResources.string.OAUTH_RequestToken_ACCESS), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(act, act.getString(AppResources.string.OAUTH_RequestToken_ERROR), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(act, act.getString(AppResources.string.OAUTH_AccessToken_ACCESS), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(act, act.getString(AppResources.string.OAUTH_AccessToken_ERROR), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(act, act.getString(AppResources.string.OAUTH_AccessToken_SXPIRED), Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(act, act.getString(AppResources.string.Weibo_Message_NULL), Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(act, act.getString(AppResources.string.Weibo_Message_LONG), Toast.LENGTH_SHORT).show();
				break;
			case 9:
				Toast.makeText(act, act.getString(AppResources.string.Weibo_Share_Success), Toast.LENGTH_SHORT).show();
				Intent intent = null;
				// For example, dataType 2 returns GuidelineDetailActivity. Any other value leaves
				// the intent null, but RESULT_OK is still set.
				switch (act.dataType) {
				case 1:
					intent = new Intent(act, NewsDetailActivity.class);
					break;
				case 2:
					intent = new Intent(act, GuidelineDetailActivity.class);
					break;
				case 3:
					intent = new Intent(act, NewsDetailActivity.class);
					break;
				default:
					break;
				}
				// setResult runs before finish so the caller receives the result.
				act.setResult(Activity.RESULT_OK, intent);
				act.finish();
				break;
			case 10:
				Toast.makeText(act, act.getString(AppResources.string.Weibo_Share_Error), Toast.LENGTH_SHORT).show();
				break;
			case 11:
				Toast.makeText(act, act.getString(AppResources.string.Weibo_Share_Repeat), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 分享到新浪微博
	 */
	private void publishShare(String say, String imageurl) {
		// A new StatusesAPI is built per call from the current oauthToken. update is issued only
		// when imageurl is null or empty, passing the text and two nulls, and
		// Share2SinaWeiboCallback receives the outcome.
		StatusesAPI statusesAPI = new StatusesAPI(oauthToken);
		if (TextUtils.isEmpty(imageurl)) {
			statusesAPI.update(say, null, null, new Share2SinaWeiboCallback(this));
		}
	}

}
