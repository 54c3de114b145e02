/*
 * Stand-in for the Baidu Push SDK's PushManager (com.baidu.android.pushservice), which is not
 * served. Push is an outside service: startWork records the call and answers with the bind
 * broadcast the real service sends (method_bind, error 0, stand-in ids) to the app's package.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PushManager {
    /** The API keys passed to startWork, oldest first. */
    private static final List<String> START_WORK_KEYS = new ArrayList<String>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        START_WORK_KEYS.add(apiKey);
        String content = "{\"response_params\":{\"appid\":\"stand-in-appid\",\"user_id\":\"stand-in-user\","
                + "\"channel_id\":\"stand-in-channel\"},\"request_id\":\"" + START_WORK_KEYS.size() + "\"}";
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_CONTENT, content.getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(intent);
    }
}
