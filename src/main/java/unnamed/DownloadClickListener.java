/*
 * Starts a guideline download from the detail screen. The clicked view's tag holds the
 * DownloadItem, and its URL is the key for the offline record. When the user's no-wifi warning
 * setting is above zero and the network type is anything but 1, a confirm dialog is shown and
 * DownloadConfirmListener or CancelDownloadListener takes over. Otherwise the record id is looked
 * up at once: an id above zero asks whether to download again, and zero or less starts a fresh
 * download.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 下载按钮事件绑定
 */
public class DownloadClickListener implements View.OnClickListener {

    final GuidelineDetailActivity activity;

    public DownloadClickListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Three guards apply in order: the guideline must be loaded, the view must carry a tag,
        // and the activity must report the guideline downloadable. If any one fails, the click
        // does nothing.
        if (GuidelineDetailActivity.getGuideline(activity) != null) {
            if (view.getTag() != null) {
                if (GuidelineDetailActivity.isDownloadable(activity)) {
                    DownloadItem item = (DownloadItem) view.getTag();
                    String itemKey = item.getUrl();
                    // A stored value of 0, also the default when the key is absent, skips the
                    // network check entirely.
                    int count = AppPrefs.userConfig.getInt("horizon.user.setting.warn.nowifi", 0);
                    if (count > 0) {
                        if (AppApplication.getNetworkType(GuidelineDetailActivity.getContext(activity)) != 1) {
                            GuidelineDetailActivity.setDialog(
                                    activity,
                                    DialogUtils.createMessageDialog(GuidelineDetailActivity.getContext(activity), "下载指南",
                                            "现在的网络状态不是WIFI，是否开始下载？",
                                            GuidelineDetailActivity.getContext(activity).getResources().getString(R.string.guideline_download_confirm),
                                            GuidelineDetailActivity.getContext(activity).getResources().getString(R.string.guideline_download_cancel),
                                            new DownloadConfirmListener(this, item, itemKey),
                                            new CancelDownloadListener(this)));
                            GuidelineDetailActivity.getDialog(activity).show();
                        } else {
                            // The looked-up record id is saved on the activity and read back for
                            // the branch, so the activity still holds it after this click returns.
                            GuidelineDetailActivity.setPendingId(
                                    activity,
                                    GuidelineDetailActivity.queryRecordId(activity,
                                            itemKey));
                            if (GuidelineDetailActivity.getPendingId(activity) > 0L) {
                                GuidelineDetailActivity.showRedownloadConfirm(activity, view,
                                        GuidelineDetailActivity.getPendingId(activity), itemKey);
                            } else {
                                GuidelineDetailActivity.startDownload(activity, view, GuidelineDetailActivity.getPendingId(activity), itemKey);
                            }
                        }
                    } else {
                        GuidelineDetailActivity.setPendingId(
                                activity,
                                GuidelineDetailActivity.queryRecordId(activity,
                                        itemKey));
                        if (GuidelineDetailActivity.getPendingId(activity) > 0L) {
                            GuidelineDetailActivity.showRedownloadConfirm(activity, view,
                                    GuidelineDetailActivity.getPendingId(activity), itemKey);
                        } else {
                            GuidelineDetailActivity.startDownload(activity, view, GuidelineDetailActivity.getPendingId(activity), itemKey);
                        }
                    }
                }
            }
        }
    }
}
