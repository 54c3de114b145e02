/*
 * Receives callbacks from the push library and acts on two of them. One stores the registration
 * ids and the current time in shared preferences. The other parses pass-through message text as
 * JSON. A status bar message goes through showNotification, which enforces quiet hours. It then
 * either opens a url, or asks buildLaunchIntent to map the custom content's type and id onto a
 * detail screen, or onto the app's launch intent when the app is not running. The chosen intent
 * sits behind a single replaceable notification.
 */
package cn.dorvebex.palmneuro.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;
import cn.dorvebex.palmneuro.R;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AppPrefs;
import unnamed.DateUtils;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * Stores the app id, channel id and user id passed to this callback, plus the current time in
     * milliseconds, in shared preferences. commit writes synchronously, so the values are saved
     * before the method returns.
     */
    @Override
    public void a(Context context, int errorCode, String appid,
                               String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, "responseString = " + responseString);
        //保存推送绑定信息
        SharedPreferences.Editor editor = AppPrefs.preferences.edit();
        editor.putString("bd_appid", appid);
        editor.putString("bd_channel_id", channelId);
        editor.putString("bd_user_id", userId);
        editor.putLong("bd_push_last_start_work_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Parses the message as a JSON object and routes it by message_type. A value of 1, which is
     * also the default when the key is missing, goes to the status bar. A value of 2 goes in-app,
     * and any other value is dropped. An empty message does nothing, and malformed JSON is printed
     * and ignored.
     */
    @Override
    public void a(Context context, String message, String customContentString) {
        String messageString = "透传消息 message=" + message;

        messageString += " customContentString=" + customContentString;
        Log.d(TAG, messageString);

        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                // 消息类型：1通知栏展示；2应用内展示
                int message_type = json.optInt("message_type", 1);
                // notification通知栏消息点击类型：1打开网页；其他打开相应模块
                int open_type = json.optInt("open_type", 0);
                // optString returns an empty string for a missing key, so url, title, content and
                // custom_content are never null below.
                String url = json.optString("url");
                String title = json.optString("title");
                if (TextUtils.isEmpty(title)) {
                    title = "神彩EE";
                }
                String content = json.optString("content");
                String custom_content = json.optString("custom_content");

                switch (message_type) {
                    case 1: //通知栏消息
                        showNotification(context, open_type, url, title, content, custom_content);
                        break;
                    case 2: //应用内展示消息
                        showInAppMessage(context, title, content, custom_content);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void a(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void a(Context context, int errorCode, List<String> successTags, String requestId) {
    }

    @Override
    public void a(Context context, String userId, String channelId, String requestId) {
    }

    @Override
    public void b(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void a(Context context, int errorCode, String requestId) {
    }

    /**
     * 在通知栏显示通知
     */
    private void showNotification(Context context, int open_type, String url, String title, String content, String custom_content) {
        // Hours 0 through 7 and 23 return early, so only hours 8 through 22 notify. For example,
        // hour 7 is dropped and hour 8 is shown.
        int hour = DateUtils.getCurrentHour();
        if( (hour >=0 && hour <= 7 ) || hour >= 23 ) {
            //不推送 23 点 到次日 8 点
            return;
        }

        // The caller already defaults the title, so in practice an empty content is what drops the
        // message here.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        Intent notificationIntent = null;
        // A url is opened only when open_type is 1 and the url is non-empty. open_type 1 with an
        // empty url falls back to the custom content route.
        if (open_type == 1 && !TextUtils.isEmpty(url)) {
            //打开指定的网页链接
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(url));
        } else {
            notificationIntent = buildLaunchIntent(context, custom_content);
        }

        if(notificationIntent!=null) {
            //创建一个PendingIntent对象
            PendingIntent pi = PendingIntent.getActivity(context, R.id.notification,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            //创建一个Notification 状态栏通知
            Notification notification = new Notification();
            // The plain Notification only holds the icon and default sound, which are then fed
            // into the Builder that produces the notification actually posted.
            notification.icon = R.drawable.ic_launcher;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults  = Notification.DEFAULT_SOUND;

            notification = new Notification.Builder(context).setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setContentTitle(title).setContentText(content).setContentIntent(pi).build();

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The same resource id is used as the PendingIntent request code and as the
            // notification id. Each new push therefore replaces the previous notification, and
            // FLAG_UPDATE_CURRENT refreshes the stored intent's extras.
            notificationManager.notify(R.id.notification, notification);
        }
    }

    /**
     * 在应用内显示消息
     */
    private void showInAppMessage(Context context, String title, String content, String custom_content) {

    }

    /**
     * 根据自定义内容构建点击通知后启动的 Intent
     */
    private Intent buildLaunchIntent(Context context, String custom_content) {
        // Returns null when custom_content is empty or is not valid JSON. It also returns null
        // when the type is missing, or when the id is missing or not positive, since optLong
        // defaults to 0.
        Intent intent = null;
        if(TextUtils.isEmpty(custom_content)) {
            return intent;
        }

        try {
            JSONObject json = new JSONObject(custom_content);
            String type = json.optString("type");
            String sub_type = json.optString("sub_type");
            long id = json.optLong("id", 0);
            if(TextUtils.isEmpty(type) || id <= 0) {
                return intent;
            }

            //判断app运行状态
            boolean is_app_running = AppUtils.isAppOnTop(context);
            Log.d(TAG, "is_app_running = " + is_app_running);
            String pn = context.getPackageName();
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // When the app is neither on top nor started, the package launch intent is returned
            // without extras. The user then simply opens the app, and no detail screen is chosen.
            if(!is_app_running && !AppApplication.isAppStarted()) {
                intent = context.getPackageManager().getLaunchIntentForPackage(pn);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("from", "push_service");
                bundle.putString("type", type);
                bundle.putString("sub_type", sub_type);
                // Only the "case" type gets data_type 3. It shares the news detail screen with
                // "news" and "progress".
                if(type.equals("case")) {
                    bundle.putInt("data_type", 3);
                }
                if(type.equals("news")
                        || type.equals("progress")
                        || type.equals("case")) {
                    // If the app is started but not on top, the package launch intent replaces the
                    // target. The same bundle is still attached: from, type, sub_type and the id,
                    // whose key is contentid, guideline_id or literature_id depending on the
                    // screen.
                    if (is_app_running) {
                        intent.setClass(context, NewsDetailActivity.class);
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(pn);
                    }
                    bundle.putLong("contentid", id);
                    intent.putExtras(bundle);
                } else if(type.equals("guide")) {
                    if (is_app_running) {
                        intent.setClass(context, GuidelineDetailActivity.class);
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(pn);
                    }
                    bundle.putLong("guideline_id", id);
                    intent.putExtras(bundle);
                } else if(type.equals("literature")) {
                    //文献
                    if (is_app_running) {
                        intent.setClass(context, LiteratureDetailActivity.class);
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(pn);
                    }
                    bundle.putLong("literature_id", id);
                    intent.putExtras(bundle);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unrecognised type returns the new intent with its two flags but no target class or
        // extras.
        return intent;
    }

}
