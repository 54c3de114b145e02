package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.BaseShareActivity;

/**
 * "More" in the share dialog: hands the title and link to the system share chooser.
 */
public class MoreShareClickListener implements View.OnClickListener {
    final BaseShareActivity activity;
    final String title;
    final String url;

    public MoreShareClickListener(BaseShareActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(sendIntent, title));
        BaseShareActivity.getShareDialog(activity).dismiss();
    }
}
