/*
 * Loads a meeting's vote page into a WebView. newInstance stores the meeting id in the argument
 * Bundle, and onCreateView reads it back along with the saved user token. onCreateView then sets
 * up the WebView and starts ChoiceContentTask, which calls AccountApi.getMeetingVote off the UI
 * thread and then either loads the returned HTML or shows the error as a toast. Static accessors
 * let other classes that hold the fragment read its private fields and set the loading dialog.
 * onDestroy cancels the task and dismisses that dialog.
 */
package cn.dorvebex.palmlib.meeting.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import unnamed.ChoiceWebViewClient;
import unnamed.ChoiceWebChromeClient;
import unnamed.AppResources;
import unnamed.AppPrefs;

public class InteractionChoiceFragment extends BaseFragment {

    private static final String TAG = InteractionChoiceFragment.class.getName();
    private String token;
    private long meetingId;
    private Activity activity;
    private WebView webView;
    private View progressView;
    private Dialog loadingDialog;
    private AccountApi api;
    private ChoiceContentTask contentTask;

    /**
     * Returns the dialog it stores, so a caller can assign it and use it in one expression;
     * whatever dialog is stored here is dismissed in onDestroy.
     */
    public static Dialog setLoadingDialog(InteractionChoiceFragment host, Dialog dialog) {
        host.loadingDialog = dialog;
        return dialog;
    }

    public static WebView getWebView(InteractionChoiceFragment host) {
        return host.webView;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Activity getHostActivity(InteractionChoiceFragment host) {
        return host.activity;
    }

    public static long getMeetingId(InteractionChoiceFragment host) {
        return host.meetingId;
    }

    public static Dialog getLoadingDialog(InteractionChoiceFragment host) {
        return host.loadingDialog;
    }

    /**
     * The id travels in the arguments under "meeting_id"; a fragment made with the bare
     * constructor has no arguments, so the getArguments() read in onCreateView would fail.
     */
    public static InteractionChoiceFragment newInstance(long meetingId) {

        InteractionChoiceFragment fm = new InteractionChoiceFragment();
        Bundle args = new Bundle();
        args.putLong("meeting_id", meetingId);
        fm.setArguments(args);
        return fm;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(AppResources.Layout.meeting_interaction_choice_fragment, container, false);
        activity = getActivity();
        progressView = v.findViewById(AppResources.Id.progress);
        webView = (WebView) v.findViewById(AppResources.Id.wv_content);
        // JavaScript is switched on before any page is loaded, so scripts in the fetched HTML can
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ChoiceWebViewClient(this));
        webView.setWebChromeClient(new ChoiceWebChromeClient(this));

        activity = getActivity();
        api = new AccountApi(activity);
        // A user with no stored token gets an empty string, and that empty string is still passed
        // to the API.
        SharedPreferences preferences = AppPrefs.userConfig;
        token = preferences.getString("user.token", "");

        meetingId = getArguments().getLong("meeting_id");
        // A new request starts every time the view is created, and the previous task reference is
        // simply overwritten.
        contentTask = new ChoiceContentTask(meetingId);
        contentTask.execute();

        return v;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // cancel(true) may interrupt the background call, and a cancelled AsyncTask skips
        // onPostExecute, so no view is touched once the fragment is destroyed.
        if(contentTask != null) {
            contentTask.cancel(true);
            contentTask = null;
        }
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    /**
     * Inner class, so it reads api, token, progressView and webView from the enclosing fragment;
     * its params are unused and its result is the response string or null.
     */
    class ChoiceContentTask extends AsyncTask {
        private long meetingId;
        Exception error;

        ChoiceContentTask(long meetingId) {
            this.meetingId = meetingId;
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... params) {
            String response = null;
            try {
                response = api.getMeetingVote(token, meetingId);
            } catch (Exception e) {
                // Failures are kept rather than thrown, so the result stays null and showContent
                // reports the message instead.
                error = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            String response = (String) result;
            showContent(response);
        }

        protected void showContent(String response) {
            progressView.setVisibility(View.GONE);
            // An error takes precedence over any response; with no error, a null or empty response
            // only hides the progress view and leaves the page blank.
            if(error != null) {
                showToast(error.getMessage());
            }
            else {
                if(!TextUtils.isEmpty(response)) {
                    // With a null base URL the HTML is loaded as UTF-8 text under about:blank, so
                    // relative links inside it are not resolved against a server.
                    webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                }
            }

        }
    }

}
