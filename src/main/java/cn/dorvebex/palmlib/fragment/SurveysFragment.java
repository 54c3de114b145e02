/*
 * Runs the survey intro screen. The participate and skip buttons get listeners that hold this
 * fragment and store a research id and a SubmitTask through the static setters. The task fetches
 * data for that id on a background thread and then sends the user to HomeActivity. onDestroy
 * cancels any stored task, and researchId stays 0 until a listener sets it.
 */
package cn.dorvebex.palmlib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseFragment;
import cn.dorvebex.palmlib.activity.HomeActivity;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.SurveysClickListener;
import unnamed.SurveysLoadClickListener;

/**
 * 调查引导界面
 */
public class SurveysFragment extends BaseFragment{
	private AccountApi surveyApi;
	private int researchId = 0;
	private Activity hostActivity;
	private SubmitTask submitTask;

	private Button participateButton;
	private Button skipButton;

	// Accessors used by the click listener classes
	public static int setResearchId(SurveysFragment fragment, int researchId) {
		fragment.researchId = researchId;
		return researchId;
	}

	public static SubmitTask getSubmitTask(SurveysFragment fragment) {
		return fragment.submitTask;
	}

	public static SubmitTask setSubmitTask(SurveysFragment fragment, SubmitTask submitTask) {
		fragment.submitTask = submitTask;
		return submitTask;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.main_fm_surveys, container, false);
		participateButton = (Button) v.findViewById(ViewIds.btn_participate_research);
		skipButton = (Button) v.findViewById(ViewIds.btn_skip_research);

		setListeners();

		// The AccountApi is created after the listeners are attached. It is only needed once a task
		// runs.
		hostActivity = getActivity();
		surveyApi = new AccountApi(hostActivity);
		return v;
	}

	private void setListeners() {
		participateButton.setOnClickListener(new SurveysLoadClickListener(this));
		skipButton.setOnClickListener(new SurveysClickListener(this));
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
	    if(submitTask != null){
		    // With AsyncTask, a cancelled task gets onCancelled instead of onPostExecute, so
		    // handleResult does not run against a destroyed fragment.
		    submitTask.cancel(true);
		    submitTask = null;
	    }
    }


	/**
	 * Inner class, so it reads surveyApi and researchId from the enclosing fragment; the strings
	 * passed to execute are not used.
	 */
	public class SubmitTask extends AsyncTask<String, Void, String>{

		private Exception error;

		protected String doInBackground(String... uris) {
			String content = null;
			try {
				// researchId is read when the background work starts, so it must be set before
				// execute.
				content = surveyApi.selectAppSource(researchId);
			}catch (Exception e){
				// The exception is kept for the UI thread, because showToast must not run here.
				error = e;
			}
			return content;
		}

		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * Every branch ends by starting HomeActivity and finishing the host: an error, an empty
		 * result, success "false", a JSON parse failure or any other reply. For example,
		 * {"success":"false","msg":"x"} toasts "x" and then goes home, while {"success":true} goes
		 * home without a toast.
		 */
		protected void handleResult(String result){
			if(error != null){
				String msg = error.getMessage();
				showToast(msg);

				startActivity(new Intent(getActivity(), HomeActivity.class));
				getActivity().finish();

			}else{

				if(TextUtils.isEmpty(result)){
					startActivity(new Intent(getActivity(), HomeActivity.class));
					getActivity().finish();
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						String success = jsonObject.optString("success");
						// optString turns a JSON boolean false into "false" as well, so both forms
						// match.
						if("false".equals(success)){
							String msg = jsonObject.getString("msg");
							showToast(msg);

							startActivity(new Intent(getActivity(), HomeActivity.class));
							getActivity().finish();
							return;
						}
					}catch (Exception e){
						// A parse failure only toasts; control then falls through to the
						// navigation below.
						showToast(e.getMessage());
					}
					startActivity(new Intent(getActivity(), HomeActivity.class));
					getActivity().finish();
				}

			}

		}

	}
}
