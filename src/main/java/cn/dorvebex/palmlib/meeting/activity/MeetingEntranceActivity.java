/*
 * Home screen where the user enters a meeting code. The back, commit and history buttons are wired
 * to listener objects that get this activity, and the static getters, showMessage and setLoadTask
 * expose the input field, the task slot and toasts to them. JoinMeetingTask looks the code up with
 * the saved token and, on success, opens MeetingIndexActivity with a MeetingDetail built from the
 * reply's info, marked with the entered code and the TYPE_PRIMARY state.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.CloseClickListener2;
import unnamed.MeetingCodeSearchClickListener;
import unnamed.MeetingDetail;
import unnamed.MeetingHistoryClickListener;
import unnamed.AppPrefs;

/**
 * @description 会议首页
 * Class Name: MeetingEntranceActivity
 */
public class MeetingEntranceActivity extends BaseActivity {
    private Button headerBackButton;
    private Button commitButton;
    private Button historyButton;
    private EditText codeInput;

    private Context context;
    private AccountApi apiClient;
    private String token;
    /**
     * Latest join request; onDestroy cancels it.
     */
    private JoinMeetingTask loadTask;

    public static EditText getCodeInput(MeetingEntranceActivity activity) {
        return activity.codeInput;
    }

    /**
     * Stores the task and returns it, so a caller can assign and execute in one expression.
     */
    public static JoinMeetingTask setLoadTask(MeetingEntranceActivity activity, JoinMeetingTask task) {
        activity.loadTask = task;
        return task;
    }

    public static void showMessage(MeetingEntranceActivity activity, String s) {
        activity.showToast(s);
    }

    public static JoinMeetingTask getLoadTask(MeetingEntranceActivity activity) {
        return activity.loadTask;
    }

    public static Context getContext(MeetingEntranceActivity activity) {
        return activity.context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.meeting_entrance);

        context = this;
        apiClient = new AccountApi(context);
        token = AppPrefs.userConfig.getString("user.token", "");

        // 初始化视图控件
        initViews();
        // 绑定监听器
        bindListeners();
    }

    protected void onDestroy() {
        super.onDestroy();
        // 取消异步任务
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        // 初始化公共头部
        setHeaderTitle(AppResources.ViewIds.tv_header_title, "V会议");

        headerBackButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        headerBackButton.setVisibility(View.VISIBLE);
        commitButton = (Button) findViewById(AppResources.ViewIds.btn_commit);
        historyButton = (Button) findViewById(AppResources.ViewIds.btn_meeting_history);
        codeInput = (EditText) findViewById(AppResources.ViewIds.et_meeting_code);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        headerBackButton.setOnClickListener(new CloseClickListener2(this));
        commitButton.setOnClickListener(new MeetingCodeSearchClickListener(this));
        historyButton.setOnClickListener(new MeetingHistoryClickListener(this));
    }

    /**
     * The commit button is disabled while a lookup runs, so repeated taps cannot send the same
     * code again; onPostExecute enables it again for every result.
     */
    public class JoinMeetingTask extends AsyncTask<Object, Integer, String> {
        private String code;
        private Exception error;

        public JoinMeetingTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            commitButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(Object... params) {
            String res = null;
            try {
                // Any exception is stored for onPostExecute, and res stays null.
                res = apiClient.getMeetingInfoByCode(token, code);
            } catch (Exception e) {
                error = e;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            commitButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply with success false shows its msg; otherwise info builds the meeting,
                    // and the entered code is stored on it.
                    if (!jsonObject.optBoolean("success")) {
                        String msg = jsonObject.optString("msg");
                        showToast( msg );
                    } else {
                        JSONObject infoObject = jsonObject.optJSONObject("info");
                        MeetingDetail meeting = new MeetingDetail(infoObject);
                        meeting.code = code;
                        meeting.state = MeetingDetail.TYPE_PRIMARY;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", meeting);
                        // The meeting travels as a Serializable "data" extra, the same key the
                        // meeting screens here read in onCreate.
                        Intent intent = new Intent(MeetingEntranceActivity.getContext(MeetingEntranceActivity.this), MeetingIndexActivity.class);
                        intent.putExtras(bundle);
                        MeetingEntranceActivity.this.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught; they are logged and shown as an input
                    // error asking for another code.
                    Log.e(TAG, e.getMessage());
                    showToast("输入错误，请重新输入");
                }
            }
        }
    }
}
