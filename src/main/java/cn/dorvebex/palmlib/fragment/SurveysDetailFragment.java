/*
 * Shows a survey page in a WebView whose address comes from a one-time preference entry, with
 * submit and left header buttons. Listener and client objects act on the fragment through static
 * accessors. goHome ends the flow by opening HomeActivity and finishing the host.
 */
package cn.dorvebex.palmlib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseFragment;
import cn.dorvebex.palmlib.activity.HomeActivity;

import unnamed.AppResources.DrawableIds;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.StringIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppPrefs;
import unnamed.SurveysDetailChromeClient;
import unnamed.SurveysDetailReloadClickListener;
import unnamed.SurveysDetailSubmitClickListener;
import unnamed.SurveysDetailWebViewClient;

/**
 * 问卷调查详情
 */
public class SurveysDetailFragment extends BaseFragment {

	private WebView webView;
	private Button submitButton;
	private Button skipButton;

	// Accessors used by the listener and client classes
	public static void goHome(SurveysDetailFragment fragment) {
		fragment.goHome();
	}

	public static Button getSubmitButton(SurveysDetailFragment fragment) {
		return fragment.submitButton;
	}

	public static WebView getWebView(SurveysDetailFragment fragment) {
		return fragment.webView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.main_fm_surveys_detail, container, false);
		submitButton = (Button) v.findViewById(ViewIds.btn_header_right);
		submitButton.setBackgroundResource(DrawableIds.main_fm_surveys_detail_btn_submit_sel);
		submitButton.setVisibility(View.VISIBLE);
		skipButton = (Button) v.findViewById(ViewIds.btn_header_left);
		skipButton.setBackgroundResource(DrawableIds.main_fm_surveys_detail_btn_skip_sel);
		skipButton.setVisibility(View.VISIBLE);

		webView = (WebView) v.findViewById(ViewIds.wv_surveys_detail);
		// Reads the URL before removing it; if the key is absent, the default "" is passed to
		// loadUrl.
		webView.loadUrl(AppPrefs.appConfig.getString("questionnaire_survey_url", ""));
		// commit writes synchronously, so this view consumes the entry and a second onCreateView
		// finds no stored URL.
		AppPrefs.appConfig.edit().remove("questionnaire_survey_url").commit();

		// Set together with both clients on every creation, so scripts on the survey page run and
		// page events reach the fragment.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SurveysDetailWebViewClient(this));
		webView.setWebChromeClient(new SurveysDetailChromeClient(this));

		setTextViewText(v, ViewIds.tv_header_title, StringIds.tv_header_title_surveys_detail);

		setListeners();

		return v;

	}

	private void setListeners() {
		submitButton.setOnClickListener(new SurveysDetailSubmitClickListener(this));
		// The left button, drawn with the skip image, is wired to the reload listener.
		skipButton.setOnClickListener(new SurveysDetailReloadClickListener(this));
	}

	/**
	 * Reached through the static goHome; getActivity must be non-null, so callers should invoke it
	 * only while the fragment is attached.
	 */
	private void goHome(){
		startActivity(new Intent(getActivity(), HomeActivity.class));
		getActivity().finish();
	}

}
