/*
 * Dispatches push-service broadcasts by action string. Message broadcasts are only logged. Receive
 * broadcasts are logged and shown as a short toast. Notification clicks start MainActivity,
 * carrying over the notification's title and content.
 */
package cn.dorvebex.palmlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.dorvebex.palmlib.MainActivity;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);

        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String msg = intent.getExtras().getString("message_string");

            Log.i(TAG, "onMessage: " + msg);
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            String method = intent.getStringExtra("method");
            // The result code is read from the "error_msg" extra as an int, and falls back to 0
            // when the extra is absent.
            int errorCode = intent.getIntExtra("error_msg", 0);
            // The content extra arrives as a byte array and is decoded with the platform default
            // charset.
            String content = new String(intent.getByteArrayExtra("content"));

            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + errorCode);
            Log.d(TAG, "onMessage: content : " + content);

            Toast.makeText(context, "method : " + method
                    + "\n result: " + errorCode + "\n content = " + content, Toast.LENGTH_SHORT).show();
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
            Log.d(TAG, "intent=" + intent.toUri(0));
            Intent launchIntent = new Intent();
            // A receiver has no activity task of its own, so starting an activity from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setClass(context, MainActivity.class);
            launchIntent.putExtra("notification_title", intent.getStringExtra("notification_title"));
            launchIntent.putExtra("notification_content", intent.getStringExtra("notification_content"));
            context.startActivity(launchIntent);
        }
    }
}
