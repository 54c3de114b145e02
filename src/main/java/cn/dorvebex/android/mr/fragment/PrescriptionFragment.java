/*
 * Loads one consultant's prescription by id and renders its title and content in a WebView by
 * filling placeholders in a bundled HTML template. onCreateView turns on JavaScript, registers the
 * "newslistener" bridge and starts LoadPrescriptionTask, which onDestroy cancels. The task fetches
 * in the background. On the UI thread it hides the progress view, checks the response and hands
 * title and content to loadWebView. Page script can then call openImage to open the image viewer.
 */
package cn.dorvebex.android.mr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.dorvebex.android.activity.ViewImageActivity;
import cn.dorvebex.palmlib.BaseFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.MrApi;

/**
 * 顾问处方
 */
public class PrescriptionFragment extends BaseFragment {
    private long mrDorvebexId;
    private String userToken;
    private LoadPrescriptionTask loadTask;
    private Activity activity;

    private View progressView;
    private WebView webView;

    /**
     * 创建实例
     */
    public static PrescriptionFragment newInstance(long mrDorvebexId) {
        PrescriptionFragment fm = new PrescriptionFragment();
        Bundle data = new Bundle();
        data.putLong("mr_dorvebex_id", mrDorvebexId);
        fm.setArguments(data);
        return fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one newInstance writes.
        mrDorvebexId = getArguments().getLong("mr_dorvebex_id");
        activity = getActivity();
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.mr_prescription_fm, container, false);
        progressView = v.findViewById(AppResources.ViewIds.progress);
        webView = (WebView)v.findViewById(AppResources.ViewIds.wv_content);

        WebSettings webSettings = webView.getSettings();
        // Page scripts can only reach the bridge registered next if JavaScript is on.
        webSettings.setJavaScriptEnabled(true);
        // 添加js监听 这样html就能调用客户端
        webView.addJavascriptInterface(new ImageJsInterface(activity), "newslistener");

        loadTask = new LoadPrescriptionTask(mrDorvebexId);
        loadTask.execute();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker, and a cancelled AsyncTask does not run
        // onPostExecute, so the views are not touched after destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * load prescription
     */
    class LoadPrescriptionTask extends AsyncTask<Object, Void, String> {
        private long mrDorvebexId;
        private Exception error;

        LoadPrescriptionTask(long mrDorvebexId) {
            this.mrDorvebexId = mrDorvebexId;
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... args) {
            String result = null;
            try {
                result = MrApi.getPrescription(userToken, mrDorvebexId);
            } catch (Exception e) {
                // Stored rather than thrown; showPrescription reports it first.
                this.error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showPrescription(result);
        }

        protected void showPrescription(String result) {
            progressView.setVisibility(View.GONE);
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // When success is false and msg is non-empty, the message is toasted and
                    // rendering stops; when msg is empty, it goes on to read datalist.
                    if (!json.optBoolean("success")) {
                        String msg = json.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                            return;
                        }
                    }
                    JSONObject datalist = json.optJSONObject("datalist");
                    String title = datalist.optString("title");
                    String content = datalist.optString("content");
                    loadWebView(title, content);
                } catch (Exception e) {
                    // Parse failures, including a missing datalist, are only logged, which leaves
                    // the progress hidden and the WebView empty.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        }

        private void loadWebView(String newsTitle, String newsContent) {
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                // Reads the template line by line. A line holding both placeholders only has the
                // title replaced, because of the else-if.
                isr = new InputStreamReader(getResources().getAssets().open("mr/prescription_content.html"));
                br = new BufferedReader(isr);
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    if (line.indexOf("${NewsTitle}") > 0) {
                        line = line.replace("${NewsTitle}", newsTitle);
                    } else if (line.indexOf("${NewsContent}") > 0) {
                        line = line.replace("${NewsContent}", newsContent);
                    }
                    // Lines are joined without line breaks.
                    buffer.append(line);
                }
                // A null base URL means relative links in the template have no origin to resolve
                // against.
                webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            } finally {
                // Both readers are closed, each null-checked, since opening the asset may throw
                // before either exists.
                try {
                    if (isr != null) {
                        isr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e1) {
                    Log.e(TAG, String.valueOf(e1.getMessage()));
                }
            }
        }
    }

    public class ImageJsInterface {
        /**
         * Overwrites the fragment's activity field with the given context.
         */
        public ImageJsInterface(Activity ctx) {
            activity = ctx;
        }

        @JavascriptInterface
        public void openImage(String strUrl) {
            Bundle data = new Bundle();
            data.putString("url", strUrl);
            Intent intent = new Intent(activity, ViewImageActivity.class);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
    }
}
