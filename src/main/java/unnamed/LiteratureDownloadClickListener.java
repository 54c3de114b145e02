/*
 * Starts a literature download from a view whose tag holds a DownloadItem. It acts only when the
 * detail has loaded, the tag is set and checkDownloadable passes. If the
 * "horizon.user.setting.warn.nowifi" setting is positive and the network is not WIFI, it shows a
 * confirm dialog, and that dialog's confirm and cancel listeners carry the download on. Otherwise
 * it looks up a download id for the URL and asks to redownload or saves a new download.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.view.View;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureDownloadClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;

    public LiteratureDownloadClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getLiteratureDetail(activity) != null && view.getTag() != null) {
            if (LiteratureDetailActivity.checkDownloadable(activity)) {
                DownloadItem item = (DownloadItem) view.getTag();
                final String path = item.getUrl();
                // The setting defaults to 0, so the prompt appears only when that preference has
                // been set to a positive value.
                if (AppPrefs.userConfig.getInt("horizon.user.setting.warn.nowifi", 0) > 0 &&
                        AppApplication.getNetworkType(LiteratureDetailActivity.getContext(activity)) != ConnectivityManager.TYPE_WIFI) {
                    LiteratureDetailActivity.setDialog(activity, DialogUtils.createMessageDialog(
                            LiteratureDetailActivity.getContext(activity), "下载文献", "现在的网络状态不是WIFI，是否开始下载？",
                            LiteratureDetailActivity.getContext(activity).getResources().getString(AppResources.string.guideline_download_confirm),
                            LiteratureDetailActivity.getContext(activity).getResources().getString(AppResources.string.guideline_download_cancel),
                            new LiteratureDownloadConfirmListener(this, item ,path),
                            new LiteratureDownloadCancelListener(this)));
                    LiteratureDetailActivity.getDialog(activity).show();
                } else {
                    // The looked-up id is stored on the activity as the pending id. A positive
                    // value goes to confirmRedownload; zero or less goes to saveDownload with that
                    // same value.
                    LiteratureDetailActivity.setPendingId(activity, LiteratureDetailActivity.queryDownloadId(activity, path));
                    if (LiteratureDetailActivity.getPendingId(activity) > 0) {
                        LiteratureDetailActivity.confirmRedownload(activity, view, LiteratureDetailActivity.getPendingId(activity), path);
                    } else {
                        LiteratureDetailActivity.saveDownload(activity, view, LiteratureDetailActivity.getPendingId(activity), path);
                    }
                }
            }
        }
    }
}
