/*
 * Handles Baidu Push callbacks for the app. Bind and unbind results store or clear the push ids in
 * AppPrefs.appConfig, while the arrival and tag callbacks only log. A pass-through message is
 * parsed as JSON in onMessage; message type 1 becomes a status-bar notification built by
 * showNotification. Both that notification and a tap on a server-sent notification go through
 * buildContentIntent, which reads the custom content and picks the screen to open.
 * buildContentIntent is the shared routing rule, so support for a new content type belongs there.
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

import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DateUtils;
import unnamed.AppPrefs;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * Tag used by every Log.d call in this receiver, taken from the class's simple name.
     */
    public static final String logTag = MyPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果回调。绑定成功时保存appid、channel id和user id。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(logTag, "responseString = " + responseString);

        // Only a successful bind (errorCode 0) is stored, and a failed bind leaves any ids saved
        // earlier in place. The start-work time is written in the same edit, so it marks the last
        // successful bind rather than the last attempt.
        if (errorCode == 0) {
            SharedPreferences.Editor editor = AppPrefs.appConfig.edit();
            editor.putString("bd_appid", appid);
            editor.putString("bd_channel_id", channelId);
            editor.putString("bd_user_id", userId);
            // 成功绑定，保存更新启动Push的时间
            editor.putLong("bd_push_last_start_work_time", System.currentTimeMillis());
            // apply() writes to disk asynchronously, so the callback returns without waiting for
            // the write.
            editor.apply();
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=" + message;
        messageString += " customContentString=" + customContentString;
        Log.d(logTag, messageString);

        // An empty or null payload is dropped before any JSON parsing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Every field is read with optX and a default, so only text that is not a JSON object
        // throws. In that case the error is logged and nothing is shown.
        try {
            JSONObject jsonObject = new JSONObject(message);
            // 通知类型：1 - 通知栏通知，2 - 透传消息通知
            int message_type = jsonObject.optInt("message_type", 1);
            // 通知打开后的跳转方式：0 - 跳转到应用内，1 - 跳转到网页
            int open_type = jsonObject.optInt("open_type", 0);
            // 如果open_type是1，需要传一个完整的http地址
            String url = jsonObject.optString("url");
            // 通知的标题
            String title = jsonObject.optString("title");
            // A missing title falls back to a fixed app title, so the empty-title check in
            // showNotification never rejects the message for that reason. An empty content still
            // does.
            if(TextUtils.isEmpty(title)) title = "神采EE";
            // 通知内容的描述
            String content = jsonObject.optString("content");
            // 打开应用内跳转时需要的参数
            String _customContentString = jsonObject.optString("custom_content");

            // Type 1 builds a local notification and type 2 is passed to showCustomMessage. Any
            // other value, such as 5, is dropped without a log.
            switch (message_type) {
                case 1:
                    this.showNotification(context, open_type, url, title, content, _customContentString);
                    break;
                case 2:
                    this.showCustomMessage(context, title, content, _customContentString);
                    break;
                default :
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=" + title + " description="
                + description + " customContent=" + customContentString;
        Log.d(logTag, notifyString);

        // Without custom content there is no target to route to, so the click is only logged.
        if (TextUtils.isEmpty(customContentString)) {
            return;
        }

        // buildContentIntent returns null for bad JSON, an empty type, a non-positive id, or an
        // unknown type while the app is running or started. In those cases the click opens
        // nothing.
        Intent it = this.buildContentIntent(context, customContentString);
        if(it != null) {
            context.startActivity(it);
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 title=" + title + " description="
                + description + " customContent=" + customContentString;
        Log.d(logTag, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(logTag, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(logTag, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(logTag, responseString);
    }

    /**
     * 解绑定的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示解绑定成功
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(logTag, responseString);

        // A successful unbind removes the three ids but keeps bd_push_last_start_work_time.
        if (errorCode == 0) {
            // 解绑定成功
            SharedPreferences.Editor editor = AppPrefs.appConfig.edit();
            editor.remove("bd_appid");
            editor.remove("bd_channel_id");
            editor.remove("bd_user_id");
            editor.apply();
        }
    }

    /**
     * Posts the push as a status-bar notification, unless it falls in the quiet hours or lacks a
     * title or content.
     */
    private void showNotification(final Context context, final int open_type, final String url, final String title, final String content, final String customContent) {
        // 夜间不展示Push消息通知，23:00 - 次日8:00
        int hour = DateUtils.getCurrentHour();
        // Hours 0 to 7 and hour 23 suppress the notification. For example, hour 7 returns here,
        // while hours 8 through 22 continue.
        if(hour >= 0 && hour <= 7) {
            return;
        }
        if(hour >= 23) {
            return;
        }

        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }

        Intent it = null;
        // A url is opened only when open_type is 1 and the url is non-empty. open_type 1 with an
        // empty url falls back to in-app routing from the custom content.
        if(open_type == 1 && !TextUtils.isEmpty(url)) {
            // 跳到浏览器，打开URL
            it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
        }
        else {
            it = this.buildContentIntent(context, customContent);
        }
        // A null intent means there is nowhere to go, so no notification is posted at all.
        if(it == null) {
            return;
        }

        // The request code matches the notify id. FLAG_UPDATE_CURRENT refreshes the extras of a
        // matching pending intent, and recent Android versions require the mutability flag to be
        // stated.
        PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_notification_push, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 普通的系统状态栏消息
        Notification n = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_bell)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .getNotification();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notify id means a new push replaces any earlier push notification still shown.
        // The notification is ongoing, so it cannot be swiped away, and auto-cancel clears it when
        // tapped.
        nm.notify(R.string.app_notification_push, n);
    }

    private void showCustomMessage(final Context context, String title, String content, String customContent) {
    }

    /**
     * Turns the custom-content JSON (type, sub_type, id) into an intent for the matching detail
     * screen or the launcher screen, or null when no route applies.
     */
    private Intent buildContentIntent(final Context context, final String customContentString) {
        if(TextUtils.isEmpty(customContentString)) {
            return null;
        }

        Intent it = null;
        try {
            JSONObject jsonObject = new JSONObject(customContentString);
            String type = jsonObject.optString("type");
            String sub_type = jsonObject.optString("sub_type");
            long id = jsonObject.optLong("id", 0);
            // Both a type and a positive id are required. For example, {"type":"news","id":0}
            // returns null.
            if(TextUtils.isEmpty(type) || id <= 0) {
                return null;
            }

            // Whether the app is on top decides the route. In the foreground, the intent targets a
            // detail activity directly; otherwise the launcher intent is used.
            boolean is_app_running = AppUtils.isAppOnTop(context);
            Log.d(logTag, "is_app_running = " + is_app_running);

            //应用包名
            String packageName = context.getPackageName();

            it = new Intent();
            // These flags are set only on this fresh intent. They are lost wherever it is replaced
            // by the launch intent below.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the app is neither on top nor started, it is cold-launched with no extras and
            // no type check. So type "foo" with id 7 still opens the launcher screen.
            if(!is_app_running && !AppApplication.isAppStarted()) {
                it = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            else {
                Bundle bundle = new Bundle();
                bundle.putString("from", "push_service");
                bundle.putString("type", type);
                bundle.putString("sub_type", sub_type);
                // Content of type "case" opens in the news detail screen, marked with data_type 3.
                if(type.equals("case")) bundle.putInt("data_type", 3);

                // 新闻
                if(type.equals("news") || type.equals("progress") || type.equals("case")) {
                    // When the app is started but not on top, the bundle is attached to the launch
                    // intent instead. Each type stores its id under its own key: contentid,
                    // guideline_id or literature_id.
                    if(is_app_running)it.setClass(context, NewsDetailActivity.class);
                    else it = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    bundle.putLong("contentid", id);
                    it.putExtras(bundle);
                }
                // 指南
                else if(type.equals("guide")) {
                    if(is_app_running)it.setClass(context, GuidelineDetailActivity.class);
                    else it = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    bundle.putLong("guideline_id", id);
                    it.putExtras(bundle);
                }
                // 原文
                else if(type.equals("literature")) {
                    if(is_app_running)it.setClass(context, LiteratureDetailActivity.class);
                    else it = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    bundle.putLong("literature_id", id);
                    it.putExtras(bundle);
                }
                else {
                    // An unrecognised type while the app is running or started yields no intent.
                    return null;
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, and it runs before the intent is
            // created, so a parse failure returns null.
            e.printStackTrace();
        }
        return it;
    }
}
