/*
 * Click handler that opens Share2SinaWeiboActivity, started for result from the given activity. It
 * passes a share text built from title and content, plus the data type and content id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.BaseShareActivity;
import cn.dorvebex.palmlib.horizon.Share2SinaWeiboActivity;

public class ShareClickListener2 implements View.OnClickListener {
  final BaseShareActivity activity;
  final String title;
  final String content;
  final int dataType;
  final long contentId;
  final Context context;

  public ShareClickListener2(BaseShareActivity activity, String title, String content, int dataType, long contentId, Context context) {
    this.activity = activity;
    this.title = title;
    this.content = content;
    this.dataType = dataType;
    this.contentId = contentId;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    // Title and content are joined by one space, so "News" and "Body" give "News Body"; a null
    // part becomes the text "null".
    String shareContent = this.title + " " + this.content;

    Bundle params = new Bundle();
    params.putInt("data_type", this.dataType);
    params.putLong("share_contentid", this.contentId);
    params.putString("share_content", shareContent);

    Intent intent = new Intent(this.context, Share2SinaWeiboActivity.class);
    intent.putExtras(params);

    // With request code 0 the result returns to this activity's onActivityResult, while the intent
    // itself is built from the separate context.
    this.activity.startActivityForResult(intent, 0);
  }
}
