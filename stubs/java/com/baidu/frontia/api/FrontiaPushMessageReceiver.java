/*
 * Stand-in for Baidu Frontia's FrontiaPushMessageReceiver (com.baidu.frontia.api, a discontinued
 * SDK, not served). The app overrides it under the SDK's ProGuard names, kept here:
 * a(ctx,int,String,String,String,String) = onBind, a(ctx,String,String) = onMessage,
 * a(ctx,String,String,String) = onNotificationClicked, a(ctx,int,String) = onUnbind,
 * a(ctx,int,List,List,String) = onSetTags, b(ctx,int,List,List,String) = onDelTags,
 * a(ctx,int,List,String) = onListTags. It dispatches the push service's broadcasts to them.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.android.pushservice.action.MESSAGE".equals(action)) {
            a(context, intent.getStringExtra("message_string"),
                    intent.getStringExtra("extra_extra_custom_content"));
        } else if ("com.baidu.android.pushservice.action.RECEIVE".equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            byte[] bytes = intent.getByteArrayExtra("content");
            JSONObject content = new JSONObject();
            try {
                content = new JSONObject(bytes == null ? "{}" : new String(bytes, StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // an unreadable answer leaves the ids empty
            }
            JSONObject params = content.optJSONObject("response_params");
            if (params == null) {
                params = new JSONObject();
            }
            String requestId = content.optString("request_id");
            if ("method_bind".equals(method)) {
                a(context, errorCode, params.optString("appid"), params.optString("user_id"),
                        params.optString("channel_id"), requestId);
            } else if ("method_unbind".equals(method)) {
                a(context, errorCode, requestId);
            }
        } else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
            a(context, intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content"),
                    intent.getStringExtra("extra_extra_custom_content"));
        }
    }

    public abstract void a(Context context, int errorCode, String appid, String userId,
                           String channelId, String requestId);

    public abstract void a(Context context, String message, String customContentString);

    public abstract void a(Context context, String title, String description, String customContentString);

    public abstract void a(Context context, int errorCode, String requestId);

    public abstract void a(Context context, int errorCode, List<String> successTags,
                           List<String> failTags, String requestId);

    public abstract void b(Context context, int errorCode, List<String> successTags,
                           List<String> failTags, String requestId);

    public abstract void a(Context context, int errorCode, List<String> tags, String requestId);
}
