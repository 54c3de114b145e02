/*
 * Shows the tool home screen, whose four tool entries and back button hand clicks to separate
 * listener objects, and reports page start and end to the stats service. Before a tool opens,
 * checkVipAndStart reads the remaining VIP days and points from userConfig. Depending on them it
 * starts the activity, shows only a toast, or offers a points exchange in a dialog. The exchange
 * runs in ExchangeTask, and a successful exchange starts a fresh UserInfoLoadTask. The dialog and
 * both tasks are kept in fields so onDestroy can dismiss and cancel them; static accessors let the
 * listeners read and set them.
 */
package cn.dorvebex.palmlib.tool.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.DialogActionListener;
import unnamed.DialogUtils;
import unnamed.ReloadClickListener2;
import unnamed.ToolHomeBackListener;
import unnamed.ToolHomeClickListener;
import unnamed.UserInfoLoadTask;

/**
 * tool home page
 *
 */
public class ToolHomeActivity extends BaseActivity {

    /**
     * context
     */
    private Context context;

    /**
     * back button
     */
    private Button backButton;

    private TextView dictionaryView;

    private TextView calculatorView;

    private TextView referenceView;

    private TextView pubmedView;

    private AccountApi exchangeApi;

    /**
     * Created when the fields are initialised, and one instance is shared by all four tool
     * entries.
     */
    private View.OnClickListener clickListener = new ToolHomeClickListener(this);

    private Dialog dialog;

    private ExchangeTask exchangeTask;

    private UserInfoLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.tool_home);

        //get context
        context = this;

        // Created after context is assigned, because the API object is built from it.
        exchangeApi = new AccountApi(context);

        // init views
        initViews();
        // bind listeners
        bindListeners();
    }

    /**
     * Start and end are reported under the same page name so the stats service can pair them.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "V工具页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "V工具页");
    }

    /**
     * Dismissing the dialog avoids a leaked window, and cancelling the tasks keeps their
     * onPostExecute from touching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //对话框
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        //积分兑换任务
        if (exchangeTask != null) {
            exchangeTask.cancel(true);
            exchangeTask = null;
        }
        //加载用户信息任务
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * init views
     */
    private void initViews() {
        setHeaderTitle(AppResources.ViewIds.tv_header_title, AppResources.string.tv_header_tool_home);
        backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        backButton.setVisibility(View.VISIBLE);

        dictionaryView = (TextView) findViewById(AppResources.ViewIds.tv_tool_home_dic);
        calculatorView = (TextView) findViewById(AppResources.ViewIds.tv_tool_home_calcs);
        referenceView = (TextView) findViewById(AppResources.ViewIds.tv_tool_home_ref);
        pubmedView = (TextView) findViewById(AppResources.ViewIds.tv_tool_home_pudmed);
    }

    /**
     * bind action listeners
     */
    private void bindListeners() {
        backButton.setOnClickListener(new ToolHomeBackListener(this));
        dictionaryView.setOnClickListener(clickListener);
        calculatorView.setOnClickListener(clickListener);
        referenceView.setOnClickListener(clickListener);
        pubmedView.setOnClickListener(clickListener);
    }

    /**
     * A missing probation_day falls back to AppConfig.pageSize. More than 10 days starts the
     * intent directly. With 10 days or fewer and under 500 points, a long toast is shown and the
     * intent still starts while at least one day remains; for example, 0 days and 300 points only
     * shows the toast. With 500 points or more, an exchange dialog offers permanent VIP at 2000 or
     * more points, otherwise three months. This method does not start the intent in that branch;
     * DialogActionListener receives both the days and the intent.
     */
    private void checkVipAndStart(Intent intent) {
        int probation_day = AppPrefs.userConfig.getInt("user.probation.day", AppConfig.pageSize);
        //VIP剩余天数不多时，提示积分兑换
        if (probation_day <= 10) {
            int integral = AppPrefs.userConfig.getInt("user.integral", 0);
            if (integral < 500) {
                String err_msg = "您的VIP使用权限还有" + probation_day + "天\n目前累计积分"
                        + integral + "分\n可通过阅读文献、病例等方式获取积分";
                showToastLong(err_msg);
                //剩余0天以上才能启动下一个activity
                if (probation_day > 0 && intent != null) {
                    startActivity(intent);
                }
            } else {
                String err_msg = "您的VIP使用权限还有" + probation_day + "天\n目前累计积分" + integral + "分，是否兑换";
                if (integral >= 2000) {
                    err_msg += "永久VIP功能";
                } else {
                    err_msg += "3个月VIP功能";
                }
                err_msg += "?";

                //设置点击事件监听器
                ReloadClickListener2 cLick = new ReloadClickListener2(this);
                DialogActionListener clickExchange = new DialogActionListener(this, probation_day, intent);
                dialog = DialogUtils.createMessageDialog(context, "积分兑换", err_msg, "确认兑换", "取消兑换", cLick, clickExchange);
                dialog.show();
            }
        } else if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * integral exchange task
     */
    public class ExchangeTask extends AsyncTask<String, Integer, String> {

        /**
         * Carries a background failure over to onExchangeResult on the main thread.
         */
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            return requestExchange(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onExchangeResult(result);
        }

        /**
         * Ignores its params and calls requestVipStatus on the background thread; on failure it
         * records the exception and returns null.
         */
        protected String requestExchange(String... params) {
            try {
                return exchangeApi.requestVipStatus();
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        /**
         * A reply whose success field is the string "false" shows its msg and stops. Any other
         * non-empty reply, including text that fails to parse, shows the success toast and starts
         * a new UserInfoLoadTask after cancelling any earlier one, so only the newest reload runs.
         * An empty result after an error shows only the error message.
         */
        protected void onExchangeResult(String result) {
            if (error != null) {
                showToast(error.getMessage());
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("false".equals(json.optString("success"))) {
                        showToast(json.optString("msg"));
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
                showToast("兑换成功");

                // 如果正在加载用户信息则取消
                if (loadTask != null) {
                    loadTask.cancel(true);
                }

                //获取用户信息任务
                loadTask = new UserInfoLoadTask(getContext(ToolHomeActivity.this));
                //启动任务
                loadTask.execute();
            }
        }

    }

    public static Context getContext(ToolHomeActivity toolHomeActivity) {
        return toolHomeActivity.context;
    }

    /**
     * Stores the task and returns it, so the caller can chain a call such as execute on the
     * result.
     */
    public static ExchangeTask setExchangeTask(ToolHomeActivity toolHomeActivity, ExchangeTask exchangeTask) {
        toolHomeActivity.exchangeTask = exchangeTask;
        return exchangeTask;
    }

    /**
     * Gives the listeners access to the private VIP check before they launch a tool.
     */
    public static void launchWithVipCheck(ToolHomeActivity toolHomeActivity, Intent intent) {
        toolHomeActivity.checkVipAndStart(intent);
    }

    public static Dialog getDialog(ToolHomeActivity toolHomeActivity) {
        return toolHomeActivity.dialog;
    }

    public static ExchangeTask getExchangeTask(ToolHomeActivity toolHomeActivity) {
        return toolHomeActivity.exchangeTask;
    }

}
