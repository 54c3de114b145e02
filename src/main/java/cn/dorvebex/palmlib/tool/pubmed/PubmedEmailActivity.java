/*
 * Screen for changing the user's email address. onCreate builds a UserSession and an
 * AccountMenuHelper, binds the input, confirm button and header, and attaches close and submit
 * listeners. The listener classes use the static accessors to read the input, store the email and
 * start or track the tasks. PubmedEmailTask sends its own address through updateEmail in the
 * background and saves it to the session when the call returns null. onDestroy cancels any pending
 * send task and any pending HelpRequestTask.
 */
package cn.dorvebex.palmlib.tool.pubmed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.AccountMenuHelper;
import unnamed.AppResources;
import unnamed.HelpRequestTask;
import unnamed.PubmedEmailCloseListener;
import unnamed.PubmedEmailSubmitListener;
import unnamed.UserSession;

/**
 * 修改邮箱
 *
 */
public class PubmedEmailActivity extends BasePubmedActivity {
	
    /**
     * The activity itself, kept so that helpers reached through getContext can use it.
     */
    private Context context;
    private UserSession notifier;
    private AccountMenuHelper emailApi;
    private PubmedEmailTask sendTask;
    private HelpRequestTask confirmTask;
    /**
     * The activity's copy of the entered address; each PubmedEmailTask keeps its own copy.
     */
    private String email;
    private EditText emailInput;
    private Button confirmButton;
    private Button leftButton;
    private Button rightButton;
    
    /**
     * 提交邮箱的后台任务
     *
     */
    public class PubmedEmailTask extends AsyncTask<Object,Void,String>{
        /**
         * Fixed when the task is created, so later changes to the activity's email do not change
         * what this task sends or saves.
         */
        private String email;
        public PubmedEmailTask(String email) {
            this.email = email;
        }
        @Override
        protected String doInBackground(Object... objects) {
            return sendEmail(objects);
        }
        @Override
        protected void onPostExecute(String result) {
        	onEmailSent(result);
        }
        protected String sendEmail(Object... objects){
            // Sends the task's own address through updateEmail.
            return emailApi.updateEmail(email);
        }
        
        
        protected void onEmailSent(String result){
        	// Saves the address this task sent, once the server has accepted it (a null result).
        	if(result == null){
        		notifier.saveEmail(email);
        	}
        }
    }
    
    /**
     * Static accessors give the listener classes access to this activity's private state: its
     * tasks, input, button, context and email.
     */
    public static void toast(PubmedEmailActivity a, String msg) { Toast.makeText(a, msg, Toast.LENGTH_SHORT).show(); }
    /**
     * Returns the address it stores, so a caller can assign and use it in one step.
     */
    public static String setEmail(PubmedEmailActivity a, String email) { a.email = email; return email; }
    public static String getEmail(PubmedEmailActivity a) { return a.email; }
    public static EditText getEmailInput(PubmedEmailActivity a) { return a.emailInput; }
    public static PubmedEmailTask getSendTask(PubmedEmailActivity a) { return a.sendTask; }
    public static void setSendTask(PubmedEmailActivity a, PubmedEmailTask task) { a.sendTask = task; }
    public static HelpRequestTask getConfirmTask(PubmedEmailActivity a) { return a.confirmTask; }
    public static void setConfirmTask(PubmedEmailActivity a, HelpRequestTask task) { a.confirmTask = task; }
    public static Context getContext(PubmedEmailActivity a) { return a.context; }
    public static Button getConfirmButton(PubmedEmailActivity a) { return a.confirmButton; }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutIds.tool_pubmed_email);
        // Set before the helpers are built, because both receive it.
        context = this;
        notifier = new UserSession(context);
        emailApi = new AccountMenuHelper(context);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled task skips onPostExecute, so an address whose send was cancelled is not
        // saved.
        if(sendTask != null){
            sendTask.cancel(true);
            sendTask = null;
        }
        if(confirmTask != null){
            confirmTask.cancel(true);
            confirmTask = null;
        }
    }
    
    /**
     * 绘制UI
     */
    private void bindViews(){
    	
    	emailInput= (EditText) this.findViewById(AppResources.ViewIds.et_email);
        confirmButton= (Button) this.findViewById(AppResources.ViewIds.btn_confirm);
        leftButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_left);
        rightButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_right);
        
        /**
         * 头部按钮
         */
        leftButton.setVisibility(View.VISIBLE);
        // Only the left (close) header button is shown on this screen.
        rightButton.setVisibility(View.INVISIBLE);
        setHeaderTitle(AppResources.ViewIds.tool_pubmed_header_title, "修改邮箱");
    }
    
    /**
     * 绑定监听
     */
    private void bindListeners(){
    	
    	leftButton.setOnClickListener(new PubmedEmailCloseListener(this));
    	
    	// Submitting is handled by PubmedEmailSubmitListener, which receives this activity.
    	confirmButton.setOnClickListener(new PubmedEmailSubmitListener(this));
    }



}
