/*
 * An Android screen that lets the user edit text and share it to Tencent Weibo. onCreate reads the
 * share id, text and data type from the intent extras, fills the editor and wires the header
 * buttons. If no stored token exists, it starts the authorization web view for a result; otherwise
 * it refreshes the shared session from the stored record. A successful authorization result is
 * saved through AppApplication. Static accessors expose private fields and the soft-input helper
 * to code outside the class, and ShareHandler turns integer message codes into toasts, finishing
 * the screen with a result when code 9 arrives.
 */
package cn.dorvebex.palmlib.horizon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.lang.ref.WeakReference;

import unnamed.AddCreditTask;
import unnamed.AppResources;
import unnamed.DownloadRecord;
import unnamed.SessionInfo;
import unnamed.WeiboTextValidator;
import unnamed.ShareWeiboClickListener;
import unnamed.Share2TencentWeiboCloseListener;

/**
 * 分享到微博
 * 
 */
public class Share2TencentWeiboActivity extends BaseActivity {
	/**
	 * Log tag, used when saving the returned token fails.
	 */
	private static final String TAG = Share2TencentWeiboActivity.class.getName();
	private Context context;
	
	// 软键盘管理
	private InputMethodManager inputMethodManager;
	// 顶部条
	private Button  headerLeftButton, headerRightButton;
	// 微博分享内容
	private EditText contentEdit;
	/**
	 * These stay at their defaults (null, 0, 0) when the intent carries no extras.
	 */
	private String  shareContent;
	private long    shareContentId;
	/**
	 * Chooses the detail screen returned after a successful share: 1 or 3 gives
	 * NewsDetailActivity, 2 gives GuidelineDetailActivity, and any other value gives no intent.
	 */
	private int     dataType;
	
	/**
	 * Cancelled with interruption and cleared in onDestroy if it is set.
	 */
	private AddCreditTask shareTask;
	/**
	 * Session taken either from the stored token record or from the authorization screen's result.
	 */
	private SessionInfo oauth;
	/**
	 * Created in onCreate before the listeners are attached, so it exists before any button can be
	 * pressed.
	 */
	private ShareHandler shareHandler;
	
	public static InputMethodManager getInputMethodManager(Share2TencentWeiboActivity activity) {
		return activity.inputMethodManager;
	}
	
	/**
	 * Delegates to the inherited hidenSoftInput helper.
	 */
	public static void hideSoftInput(Share2TencentWeiboActivity activity, InputMethodManager manager, View view) {
		activity.hidenSoftInput(manager, view);
	}
	
	public static EditText getContentEdit(Share2TencentWeiboActivity activity) {
		return activity.contentEdit;
	}
	
	public static SessionInfo getOauth(Share2TencentWeiboActivity activity) {
		return activity.oauth;
	}
	
	public static ShareHandler getShareHandler(Share2TencentWeiboActivity activity) {
		return activity.shareHandler;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.horizon_share2third);
        
        // Extras must be read before initViews, because initViews copies shareContent into the
        // editor.
        Bundle b = getIntent().getExtras();
        if (b != null) {
        	shareContentId = b.getLong("share_contentid");
        	shareContent = b.getString("share_content");
        	dataType = b.getInt("data_type");
        }
        
        context = this;
        
        inputMethodManager = (InputMethodManager)getSystemService(
        		Context.INPUT_METHOD_SERVICE);
        
        // The handler holds the activity only through a weak reference.
        shareHandler = new ShareHandler(this);
        
        // Views must be looked up before setListeners attaches click listeners to the header
        // buttons.
        initViews();
        setListeners();
        
        //读取微博的 oauth
        DownloadRecord  dr = AppApplication.getTencentToken();
        // With no stored token, the authorization web view opens with request code 2.
        // onActivityResult handles the outcome, and oauth stays null until then.
        if (dr==null) {
        	Intent intent = new Intent(context, OAuthV2AuthorizeWebView.class);
        	// Hands the shared static session object to the authorization screen under the "oauth"
        	// extra.
        	intent.putExtra("oauth", WeiboTextValidator.sessionInfo);
        	startActivityForResult(intent, 2);
	    }
        else {
	        //重新更新本次的tokent和用户id	        
	        WeiboTextValidator.updateSession(dr.getKey(), dr.getTimestamp(), dr.getValue());
            // oauth points at the same shared session object that was just updated, and the three
            // fields below are then set on it directly.
            oauth = WeiboTextValidator.sessionInfo;
            
            oauth.setAccessToken(dr.getKey());
            // The stored timestamp is kept as a string, so 7776000 becomes "7776000".
            // onActivityResult parses it back with Long.parseLong.
            oauth.setExpiresIn(String.valueOf(dr.getTimestamp()));
            oauth.setOpenId(dr.getValue());
	    }
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shareTask != null) {
			// Passing true allows a running background task to be interrupted.
			shareTask.cancel(true); 
			shareTask = null; 
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must be 2. Any other result is ignored and
		// oauth is left unchanged.
		if ((requestCode == 2) && (resultCode == 2)) {
		    oauth = (SessionInfo) data.getExtras().getSerializable("oauth");
		    // A non-zero status counts as a login failure: a toast is shown and nothing is saved.
		    if (oauth.getStatus() != 0) {
		    	Toast.makeText(context, "登录错误", Toast.LENGTH_SHORT).show();
            } 
		    else {
                String token = oauth.getAccessToken();		
                // Saves token, expiry and open id in the same order as the stored record read in
                // onCreate. A non-numeric expiry makes parseLong throw, which is logged, and the
                // token is not saved.
                try {
                    AppApplication.saveTencentToken(token,
                            Long.parseLong(oauth.getExpiresIn()), oauth.getOpenId());
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
		}
	}
	
	private void initViews() {
		// 顶部条
		setHeaderTitle(AppResources.ViewIds.tv_header_title, "分享到腾讯微博");
		headerLeftButton = (Button) this.findViewById(
				AppResources.ViewIds.btn_header_left);
		headerLeftButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		headerLeftButton.setVisibility(View.VISIBLE);
		headerRightButton = (Button) this.findViewById(
				AppResources.ViewIds.btn_header_right);
		headerRightButton.setText("提交");
		headerRightButton.setVisibility(View.VISIBLE);

		contentEdit = (EditText) findViewById(
				AppResources.ViewIds.et_content);
		// Pre-fills the editor with the shared text from the extras.
		contentEdit.setText(shareContent);
	}
	
	private void setListeners() {
		headerLeftButton.setOnClickListener(
				new Share2TencentWeiboCloseListener(this));
		headerRightButton.setOnClickListener(
				new ShareWeiboClickListener(this));
	}
	
	/**
	 * Static and weakly referencing the activity, so queued messages do not keep a finished
	 * activity alive.
	 */
	public static class ShareHandler extends Handler {

        WeakReference activityRef;

        ShareHandler(Share2TencentWeiboActivity activity) {
            activityRef = new WeakReference(activity);           
        }
        
        @Override
        public void handleMessage(Message msg) {
            Share2TencentWeiboActivity activity = (Share2TencentWeiboActivity) activityRef
                    .get();
            // The activity has been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            // Codes 0–5 and 7–11 each show a toast; code 6 and unlisted values do nothing.
            switch (msg.what) {
            case 0:
                Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.OAUTH_ERROR),
                        Toast.LENGTH_SHORT).show();
                break;
            // requestToken有效
            case 1:
                Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.OAUTH_RequestToken_ACCESS),
                        Toast.LENGTH_SHORT).show();
                break;
            // requestToken没有设定
            case 2:
                Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.OAUTH_RequestToken_ERROR),
                        Toast.LENGTH_SHORT).show();
                break;
            // accessToken有效
            case 3:
                Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.OAUTH_AccessToken_ACCESS),
                        Toast.LENGTH_SHORT).show();
                break;
            // accessToken错误
            case 4:
                Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.OAUTH_AccessToken_ERROR),
                        Toast.LENGTH_SHORT).show();
                break;
            // accessToKen过期
            case 5:
                Toast.makeText(
                        activity,
                        activity.getString(AppResources.StringIds.OAUTH_AccessToken_SXPIRED),
                        Toast.LENGTH_SHORT).show();
                break;
            // 消息体为空
            case 7:
                Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.Weibo_Message_NULL),
                        Toast.LENGTH_SHORT).show();
                break;
            case 8:
            	Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.Weibo_Message_LONG),
                        Toast.LENGTH_SHORT).show();
            	break;
            case 9:
            	Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.Weibo_Share_Success),
                        Toast.LENGTH_SHORT).show();

            	// Stays null for an unmatched dataType; setResult then reports RESULT_OK with no
            	// data intent.
            	Intent intent = null;
            	switch (activity.dataType) {
            	case 1:
            		intent = new Intent(activity, NewsDetailActivity.class);
                	break;
            	case 2:
            		intent = new Intent(activity, GuidelineDetailActivity.class);
                	break;
            	case 3:
            		intent = new Intent(activity, NewsDetailActivity.class);
                	break;
            	default:
            		break;
            	}
            	activity.setResult(Activity.RESULT_OK, intent);
            	// Closes the share screen only on success; every other code leaves it open so the
            	// user can retry.
            	activity.finish();
            	break;
            case 10:
            	Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.Weibo_Share_Error),
                        Toast.LENGTH_SHORT).show();
            	break;
            case 11:
            	Toast.makeText(activity,
                        activity.getString(AppResources.StringIds.Weibo_Share_Repeat),
                        Toast.LENGTH_SHORT).show();
            	break;
            }
        }        
    }
}
