/*
 * Handles the submit click on PubmedEmailActivity: it checks the network, validates the typed
 * email and then starts two background tasks with it, reading and writing the activity's fields
 * through static accessors. When AppUtils.getNetworkType returns 0, only a toast is shown. The
 * email is trimmed and stored on the activity before the checks, so every later read sees the
 * trimmed value.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedEmailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PubmedEmailSubmitListener implements View.OnClickListener
{
    final PubmedEmailActivity activity;
    
    public PubmedEmailSubmitListener(PubmedEmailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (AppUtils.getNetworkType(activity) == 0)
        {
        	PubmedEmailActivity.toast(activity, "网络错误，求助失败");
        }
        else
        {
        	PubmedEmailActivity.setEmail(activity, PubmedEmailActivity.getEmailInput(activity).getText().toString().trim());
            // TextUtils.isEmpty is true for null or zero length; since the text was trimmed, input
            // made only of spaces lands here too.
            if (TextUtils.isEmpty(PubmedEmailActivity.getEmail(activity)))
            {
                PubmedEmailActivity.getEmailInput(activity).setError("请输入邮箱内容");
            }
            else if (!CheckUtils.isEmail(PubmedEmailActivity.getEmail(activity)))
            {
                PubmedEmailActivity.getEmailInput(activity).setError("请输入正确的邮箱地址");
                // Writes the trimmed value back into the field, so "  a@b " becomes "a@b" while
                // the error is shown.
                PubmedEmailActivity.getEmailInput(activity).setText(PubmedEmailActivity.getEmail(activity));
            }
            else
            {
                Intent intent = activity.getIntent();
                PubmedArticle article = new PubmedArticle();
                // A missing pmid extra defaults to 0 and becomes the string "0"; missing string
                // extras give null.
                article.setPmid(String.valueOf(intent.getIntExtra("pmid", 0)));
                article.setTitle(intent.getStringExtra("title"));
                article.setPublication(intent.getStringExtra("publication"));
                article.setVolume(intent.getStringExtra("volume"));
                article.setIssue(intent.getStringExtra("issue"));
                FullSearchHelp record = new FullSearchHelp();
                record.setPmid(Integer.valueOf(intent.getIntExtra("pmid", 0)));
                record.setTitle(intent.getStringExtra("title"));
                record.setDate(new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date()));

                // Each valid click cancels any earlier send and confirm task and creates new ones,
                // because an AsyncTask instance can be executed only once; cancel(true) also
                // interrupts a running worker, so only the latest request keeps going.
                if (PubmedEmailActivity.getSendTask(activity) != null) {
                	PubmedEmailActivity.getSendTask(activity).cancel(true);
                }
                
                PubmedEmailActivity.setSendTask(activity, activity.new PubmedEmailTask(PubmedEmailActivity.getEmail(activity)));
                PubmedEmailActivity.getSendTask(activity).execute();
                if (PubmedEmailActivity.getConfirmTask(activity) != null) {
                	PubmedEmailActivity.getConfirmTask(activity).cancel(true);
                }
                
                PubmedEmailActivity.setConfirmTask(activity, new HelpRequestTask(PubmedEmailActivity.getContext(activity), article, PubmedEmailActivity.getEmail(activity), PubmedEmailActivity.getConfirmButton(activity)));
                PubmedEmailActivity.getConfirmTask(activity).execute();
            }
        }
    }

}
