/*
 * Loads a meeting's Q&A page into a WebView. The meeting id comes from the argument Bundle set by
 * newInstance, and the token comes from the user preferences. QAContentTask calls
 * AccountApi.getMeetingQa in the background and then renders the HTML or shows the error as a
 * toast. Static accessors let classes holding the fragment read the meeting id and context, and
 * get or replace the content task and loading dialog. onDestroy cancels the stored task and
 * dismisses the stored dialog.
 */
package cn.dorvebex.palmlib.meeting.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dorvebex.palmlib.BaseFragment;

import unnamed.AccountApi;
import unnamed.QaWebViewClient;
import unnamed.QaWebChromeClient;
import unnamed.AppResources;
import unnamed.AppPrefs;

public class InteractionQAFragment extends BaseFragment {

    private String token;
    private long meetingId;
    private Context context;
    private WebView webView;
    private View progressView;
    private Dialog loadingDialog;
    private AccountApi api;
    private QAContentTask contentTask;

    public static long getMeetingId(InteractionQAFragment host) {
        return host.meetingId;
    }

    /**
     * Returns the dialog it stores so it can be assigned and used in one expression; onDestroy
     * dismisses whatever is stored here.
     */
    public static Dialog setLoadingDialog(InteractionQAFragment host, Dialog dialog) {
        host.loadingDialog = dialog;
        return dialog;
    }

    /**
     * Replaces the stored task without cancelling the previous one, so onDestroy only cancels
     * whichever task was set last.
     */
    public static QAContentTask setContentTask(InteractionQAFragment host, QAContentTask task) {
        host.contentTask = task;
        return task;
    }

    public static QAContentTask getContentTask(InteractionQAFragment host) {
        return host.contentTask;
    }

    public static Context getHostContext(InteractionQAFragment host) {
        return host.context;
    }

    public static Dialog getLoadingDialog(InteractionQAFragment host) {
        return host.loadingDialog;
    }

    /**
     * The id is passed through the arguments under "meeting_id"; without them, getArguments() in
     * onCreateView returns null and the view cannot be built.
     */
    public static InteractionQAFragment newInstance(long meetingId) {
        InteractionQAFragment fm = new InteractionQAFragment();
        Bundle args = new Bundle();
        args.putLong("meeting_id", meetingId);
        fm.setArguments(args);
        return fm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(AppResources.Layout.meeting_interaction_qa_fragment, container, false);
        progressView = v.findViewById(AppResources.Id.progress);
        webView = (WebView) v.findViewById(AppResources.Id.wv_content);
        // JavaScript is enabled before anything loads, so scripts in the returned HTML run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new QaWebViewClient(this));
        webView.setWebChromeClient(new QaWebChromeClient(this));

        context = getActivity();
        api = new AccountApi(context);
        SharedPreferences preferences = AppPrefs.userConfig;
        // A missing token becomes an empty string, which is still sent with the request.
        token = preferences.getString("user.token", "");

        meetingId = getArguments().getLong("meeting_id");
        // Each view creation starts a fresh request and overwrites the task reference.
        contentTask = new QAContentTask(meetingId);
        contentTask.execute();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contentTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so no view is updated after the
            // fragment is gone.
            contentTask.cancel(true);
            contentTask = null;
        }
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Public so setContentTask and getContentTask can expose it. doInBackground delegates to
     * loadContent and onPostExecute delegates to showContent, which keeps the fetch step and the
     * display step as separate protected methods.
     */
    public class QAContentTask extends AsyncTask {

        private Exception error;
        private long meetingId;

        public QAContentTask(long meetingId) {
            this.meetingId = meetingId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadContent(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast holds because loadContent only returns a String or null.
            showContent((String) result);
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        protected String loadContent(Object... params) {
            String response = null;
            try {
                response = api.getMeetingQa(token, meetingId);
            } catch (Exception e) {
                // The exception is kept for showContent instead of being thrown; the response then
                // stays null.
                error = e;
            }
            return response;
        }

        protected void showContent(String response) {
            progressView.setVisibility(View.GONE);
            // An error takes precedence; without one, a null or empty response only hides the
            // progress view.
            if(error != null) {
                showToast(error.getMessage());
            }
            else {
                if(!TextUtils.isEmpty(response)) {
                    // A null base URL loads the page under about:blank, so relative links in the
                    // HTML have no server to resolve against.
                    webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                }
            }

        }

    }

}
