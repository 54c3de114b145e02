/*
 * Lets the user write a comment on one piece of content, with an emoticon grid, and submits it in
 * the background. onCreate reads data_type, content_id and content_sub_id from the launching
 * intent and builds the API client and emoticon adapter. It then attaches listener objects that
 * each receive this activity, and the static accessors below give them its private fields and
 * methods. A submit goes through submitComment, which starts a SubmitTask that calls addComment
 * off the UI thread and reports the outcome on it. On success the screen opens CommentListActivity
 * with the same three keys and finishes; onDestroy cancels any task still pending.
 */
package cn.dorvebex.palmlib.horizon.comment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONObject;

import unnamed.AddCreditTask;
import unnamed.AccountApi;
import unnamed.CommentEditBackListener;
import unnamed.CommentEditHideFaceListener;
import unnamed.CommentEditShowFaceListener;
import unnamed.CommentFaceItemClickListener;
import unnamed.CommentItem;
import unnamed.CommentSubmitClickListener;
import unnamed.EmoticonAdapter;
import unnamed.R;

public class CommentEditActivity extends BaseActivity {
    private Context context;                                                              //应用的上下文
    private Button backButton;
    private Button submitButton;
    private GridView faceGrid;
    private EditText contentEdit;
    private Button faceButton;
    private AccountApi commentApi;
    /**
     * These three identify the content being commented on and keep their default 0 when the intent
     * carries no extras.
     */
    private int contentType;
    private long contentId;
    private long contentSubId;
    private InputMethodManager inputMethodManager;
    private EmoticonAdapter faceAdapter;
    private AddCreditTask pendingTask;
    private SubmitTask submitTask;

    /**
     * Created during field initialisation, so it already exists when bindListeners attaches it to
     * the text field.
     */
    private View.OnClickListener faceClickListener = new CommentEditHideFaceListener(this);

    //供监听器访问界面元素和状态的静态方法
    public static GridView getFaceGrid(CommentEditActivity activity) {
        return activity.faceGrid;
    }

    /**
     * Returns the task it stored so a caller can assign and use it in one expression.
     */
    public static SubmitTask setSubmitTask(CommentEditActivity activity, SubmitTask task) {
        activity.submitTask = task;
        return task;
    }

    public static void startSubmit(CommentEditActivity activity, CommentItem item) {
        activity.submitComment(item);
    }

    /**
     * Same effect as closeKeyboard: both forward the given manager and view to hidenSoftInput.
     */
    public static void hideKeyboard(CommentEditActivity activity, InputMethodManager manager, View view) {
        activity.hidenSoftInput(manager, view);
    }

    public static void showToastText(CommentEditActivity activity, String text) {
        activity.showToast(text);
    }

    public static InputMethodManager getInputMethodManager(CommentEditActivity activity) {
        return activity.inputMethodManager;
    }

    public static void closeKeyboard(CommentEditActivity activity, InputMethodManager manager, View view) {
        activity.hidenSoftInput(manager, view);
    }

    public static void showToastMessage(CommentEditActivity activity, String text) {
        activity.showToast(text);
    }

    public static EditText getContentEdit(CommentEditActivity activity) {
        return activity.contentEdit;
    }

    public static Context getAppContext(CommentEditActivity activity) {
        return activity.context;
    }

    public static EmoticonAdapter getFaceAdapter(CommentEditActivity activity) {
        return activity.faceAdapter;
    }

    public static SubmitTask getSubmitTask(CommentEditActivity activity) {
        return activity.submitTask;
    }

    public static int getContentType(CommentEditActivity activity) {
        return activity.contentType;
    }

    public static long getContentId(CommentEditActivity activity) {
        return activity.contentId;
    }

    public static long getContentSubId(CommentEditActivity activity) {
        return activity.contentSubId;
    }

    //定义提交评论的异步类
    public class SubmitTask extends AsyncTask {
        /**
         * Set on the background thread when addComment throws and read in showResult on the UI
         * thread; when set, it wins over any returned text.
         */
        private Exception error;

        SubmitTask() {}

        @Override
        protected Object doInBackground(Object[] objects) {
            return submitInBackground(objects);
        }

        @Override
        protected void onPreExecute() {
            submitButton.setEnabled(false);  //提交评论，禁止评论按钮再次被点击
        }

        protected String submitInBackground(Object... objects) {
            String result = null;
            try {
                // objects[0] is the CommentItem handed to execute in submitComment; the second
                // execute argument is null and never read.
                result = commentApi.addComment(getContentType(CommentEditActivity.this), getContentId(CommentEditActivity.this), ((CommentItem) objects[0]).getContent());
            } catch (Exception ex) {
                error = ex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object param) {
            // Runs on the UI thread only for a task that was not cancelled, because a cancelled
            // AsyncTask gets onCancelled instead, so a replaced or destroyed task shows nothing.
            showResult((String)param);
        }

        //把提交评论结果呈现在页面上
        protected void showResult(String result) {
            //打开可被点击
            submitButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
            } else {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // optString turns the value into text, so both a JSON false and the string
                    // "false" match, while a missing success key gives "" and counts as success.
                    // Example: {"success":false,"msg":"x"} toasts x, and {"success":false} toasts
                    // the default failure text.
                    if ("false".equals(resultObject.optString("success"))) {
                        showToast(resultObject.optString("msg", "评论提交失败"));
                    } else {
                        //提交评论成功之后，返回列表查看评论是否添加
                        getContentEdit(CommentEditActivity.this).setText(null);
                        getContentEdit(CommentEditActivity.this).clearFocus();
                        showToast("评论提交成功");
                        //把data_type,content_id,content_sub_id传到列表上
                        Intent intent = new Intent(getAppContext(CommentEditActivity.this), CommentListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("content_id", getContentId(CommentEditActivity.this));
                        bundle.putLong("content_sub_id", getContentSubId(CommentEditActivity.this));
                        bundle.putInt("data_type", getContentType(CommentEditActivity.this));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing after starting the list removes this editor from the back
                        // stack, so going back from the list skips it.
                        finish();
                    }
                } catch (Exception ex) {
                    // A reply that is not valid JSON ends up here and its parser message is shown
                    // as a toast.
                    showToast(ex.getMessage());
                }
            }
        }
    }

    //自定义onCreate()
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统一页面布局文件
        setContentView(R.layout.horizon_comment_edit);

        // Without extras the three ids stay 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contentType = bundle.getInt("data_type");
            contentId = bundle.getLong("content_id");
            contentSubId = bundle.getLong("content_sub_id");
        }
        // context must be set before AccountApi and EmoticonAdapter are built from it.
        context = this;
        commentApi = new AccountApi(context);
        //初始化界面元素
        initViews();
        //绑定监听事件
        bindListeners();
        //获取输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //表情适配器
        faceAdapter = new EmoticonAdapter(context);
        // faceGrid is looked up in initViews, so this has to come after that call.
        faceGrid.setAdapter(faceAdapter);
    }

    //Activity销毁时取消异步任务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消提交评论的任务
        if (submitTask != null) {
            // cancel(true) may interrupt the background call, and the task then never reaches
            // onPostExecute, so it cannot touch views of the destroyed activity.
            submitTask.cancel(true);
            submitTask = null;
        }
        //取消加积分的任务
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    //初始化界面元素
    private void initViews() {
        setHeaderTitle(R.id.tv_header_title, "评论");
        backButton = (Button)findViewById(R.id.btn_header_left);
        backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
        // The header's right button acts as submit here, while the list screen uses the same id as
        // its refresh button.
        submitButton = (Button)findViewById(R.id.btn_header_right);
        submitButton.setText("提交");
        submitButton.setVisibility(View.VISIBLE);
        contentEdit = (EditText)findViewById(R.id.et_content);
        faceButton = (Button)findViewById(R.id.btn_select_face);
        faceGrid = (GridView)findViewById(R.id.grid_view_face);
    }

    //绑定监听事件
    private void bindListeners() {
        contentEdit.setOnClickListener(faceClickListener);
        backButton.setOnClickListener(new CommentEditBackListener(this));
        faceButton.setOnClickListener(new CommentEditShowFaceListener(this));
        faceGrid.setOnItemClickListener(new CommentFaceItemClickListener(this));
        submitButton.setOnClickListener(new CommentSubmitClickListener(this));
    }

    //提交评论
    private void submitComment(CommentItem item) {
        //取消正在进行的提交任务
        if (submitTask != null) {
            // Cancelling the older task means only the newest submission reports a result, since a
            // cancelled task skips onPostExecute.
            submitTask.cancel(true);
            submitTask = null;
        }
        submitTask = new SubmitTask();
        // A new task object is needed for each submit because an AsyncTask can be executed only
        // once; the item arrives as objects[0].
        submitTask.execute(item, null);
    }

}
