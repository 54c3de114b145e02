/*
 * Intercepts every navigation in the survey WebView and treats URLs of the form
 * appcmd::survey::status::data as commands. On a success status it starts an AddCreditTask for the
 * survey id stored in preferences. After any survey command it removes that id, restores the
 * survey creation time from its backup key and sends the fragment home. Other URLs are neither
 * handled nor loaded.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.fragment.SurveysDetailFragment;

import java.net.URLDecoder;

public class SurveysDetailWebViewClient extends WebViewClient {
    final SurveysDetailFragment fragment;

    public SurveysDetailWebViewClient(SurveysDetailFragment fragment) {
        this.fragment = fragment;
    }

    //提交处理
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url != null) {
            // For example, appcmd::survey::success::x splits into exactly four parts; a URL with
            // more or fewer parts is ignored.
            String[] arrCmd = url.split("::");
            if (arrCmd.length == 4
                    && arrCmd[0].equalsIgnoreCase("appcmd")
                    && arrCmd[1].equalsIgnoreCase("survey")) {
                if (arrCmd[2].equalsIgnoreCase("success")) {
                    try {
                        URLDecoder.decode(arrCmd[3], "utf-8");
                    } catch (Exception e) {
                    }
                    long surveyId = AppPrefs.appConfig.getLong("questionnaire_survey_id", 0);
                    // An id of 0, the default when the key is missing, skips the credit request.
                    if (surveyId > 0) {
                        AddCreditTask addCreditTask = new AddCreditTask(
                                fragment.getActivity(),
                                28,
                                26,
                                surveyId
                        );
                        addCreditTask.execute();
                    }
                }

                AppPrefs.appConfig.edit()
                        .remove("questionnaire_survey_id")
                        .putLong("questionnaire_survey_create_dt", AppPrefs.appConfig.getLong("questionnaire_survey_create_dt_bak", 0L))
                        .commit();

                SurveysDetailFragment.goHome(fragment);

            }
        }
        // Returning true for every URL stops the WebView from loading any link itself, whether or
        // not it is a command.
        return true;
    }

}
