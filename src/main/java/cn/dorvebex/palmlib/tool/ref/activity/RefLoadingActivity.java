/*
 * Splash screen: onCreate shows the loading layout with no title bar and starts a LoadTask. The
 * task sleeps delayMillis (1000 ms) on a background thread and returns 1. onPostExecute then runs
 * on the UI thread through onLoaded and onLoadResult, which opens RefTabHomeActivity and finishes
 * this screen.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import unnamed.AppResources;

/**
 * 加载页面
 */
public class RefLoadingActivity extends BaseRefActivity {

    /***********************************************************************
     * 定义常量
     ***********************************************************************/
    // 日志标签
    private final String className = RefLoadingActivity.class.getName();
    // 延迟时间
    private long delayMillis = 1000;

    /***********************************************************************
     * 定义方法
     ***********************************************************************/
    /**
     * 加载线程
     */
    class LoadTask extends AsyncTask<Object, Object, Object> {
        /**
         * Shown in a toast only when the background result is null; nothing in this class assigns
         * it.
         */
        private String message = null;

        private LoadTask() {}

        @Override
        protected Object doInBackground(Object... args) {
            // Runs off the UI thread, so only the sleep happens here and all view work waits for
            // onPostExecute.
            return sleepDelay(args);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast assumes doInBackground produced an Integer or null; here sleepDelay always
            // returns 1.
            onLoaded((Integer) result);
        }

        /**
         * 延迟等待
         *
         * @param args 参数列表
         * @return 错误码（正确：1，错误：0）
         */
        protected Integer sleepDelay(Object... args) {
            // An interrupted sleep is logged and still returns 1, so the flow continues to the
            // home screen after a shorter wait.
            try {
                // 休眠一段时间
                Thread.sleep(delayMillis);

            } catch (InterruptedException e) {
                Log.e(className, String.valueOf(e.getMessage()));
            }
            return 1;
        }

        /**
         * 显示执行结果
         *
         * @param errorCode 错误码
         */
        protected void onLoaded(Integer errorCode) {
            // A null result shows the message toast and closes the splash without opening the home
            // screen.
            if (errorCode == null) {

                // 显示信息并且退出当前界面
                showToast(message);
                finish();

            } else {

                // 处理结果
                onLoadResult(errorCode);
            }
        }
    }

    /**
     * 结果处理
     *
     * @param errorCode 错误码
     */
    private void onLoadResult(int errorCode) {
        // 0 means failure and just closes the splash; any other value opens the home screen.
        if (errorCode == 0) {

            finish();

        } else {
            // 转到主界面
            Intent intent = new Intent(new Intent(this, RefTabHomeActivity.class));
            startActivity(intent);
            // Finishing after startActivity removes the splash from the back stack, so back from
            // home does not return to it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 调用父类方法
        super.onCreate(savedInstanceState);

        // 设置布局控件（无标题）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires requestWindowFeature to be called before setContentView; the reverse
        // order throws an AndroidRuntimeException.
        setContentView(AppResources.Layout.tool_ref_loading);

        // 启动线程加载数据
        new LoadTask().execute();
    }
}
