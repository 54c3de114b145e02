/*
 * Shares the loaded literature item. The title is the Chinese title, or the English title when
 * that is empty. When both the pmid and a title are present, it builds the share URL by appending
 * the pmid to a fixed page address. It then opens the share dialog with content type 4 and the
 * literature id. Otherwise it shows a message that this item cannot be shared.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureShareClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;

    public LiteratureShareClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getLiteratureDetail(activity) != null) {
            String pmid = LiteratureDetailActivity.getLiteratureDetail(activity).getPmid();
            String title = LiteratureDetailActivity.getLiteratureDetail(activity).getTitleCn();
            // TextUtils.isEmpty treats null and "" alike, so a missing Chinese title also falls
            // back.
            if (TextUtils.isEmpty(title)) {
                title = LiteratureDetailActivity.getLiteratureDetail(activity).getTitleEn();
            }
            // The fallback English title may be empty too, and then sharing is refused.
            if (!TextUtils.isEmpty(pmid) && !TextUtils.isEmpty(title)) {
                String url = (new StringBuilder("http://paper.example/literature/literature_view.php?pmid=")).append(pmid).toString();
                activity.showShareDialog(LiteratureDetailActivity.getContext(activity), title, url, 4,
                        LiteratureDetailActivity.getLiteratureId(activity));
            } else {
                LiteratureDetailActivity.showMessage(activity, "此篇文献不能分享");
            }
        }
    }
}
