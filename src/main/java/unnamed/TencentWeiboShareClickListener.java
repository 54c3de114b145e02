/*
 * Opens the Tencent Weibo share screen with the content captured when the listener was built. The
 * constructor stores title, summary, data type, content id and the context used to build the
 * Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.BaseShareActivity;
import cn.dorvebex.palmlib.horizon.Share2TencentWeiboActivity;

public class TencentWeiboShareClickListener implements View.OnClickListener {
    final BaseShareActivity activity;
    final String title;
    final String summary;
    final int dataType;
    final long contentId;
    final Context context;

    public TencentWeiboShareClickListener(BaseShareActivity activity, String title, String summary, int dataType, long contentId, Context context) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.dataType = dataType;
        this.contentId = contentId;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The share text joins title and summary with one space, e.g. "Title" and "Intro" give
        // "Title Intro"; a null part appears as "null".
        String string = title + " " + summary;
        Bundle bundle = new Bundle();
        bundle.putInt("data_type", dataType);
        bundle.putLong("share_contentid", contentId);
        bundle.putString("share_content", string);
        Intent intent = new Intent(context, Share2TencentWeiboActivity.class);
        intent.putExtras(bundle);
        // Request code 0 returns the share result to the BaseShareActivity.
        activity.startActivityForResult(intent, 0);
    }
}
