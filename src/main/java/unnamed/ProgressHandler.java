/*
 * Applies DownloadRunnable's messages to the update dialog. 1 shows the progress bar, and 2 copies
 * the task's downloadProgress into it. 3 closes the dialog and installs the APK only if its
 * signatures match the running app's. It is created in showUpdateResult, so it handles messages on
 * the thread that ran onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Arrays;

class ProgressHandler extends Handler {
    final VersionCheckTask task;

    ProgressHandler(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what){
            case 1: // 显示进度条
                this.task.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2: // 更新进度
                this.task.progressBar.setProgress(this.task.downloadProgress);
                break;
            case 3: // 下载完成，安装
                this.task.dialog.dismiss();
                // When the check fails, the dialog is already dismissed and nothing else happens.
                if (isSignedLikeApp(this.task.context, this.task.apkPath)) {
                    AppUtils.installApk(this.task.context,this.task.apkPath);
                }
                break;
        };
    }

    private static boolean isSignedLikeApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // An archive that cannot be read, or that has no signatures, is rejected.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both lists must hold equal
            // signatures at the same positions. One matching signing certificate on each side
            // gives true.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the result is false and nothing is
            // installed.
            return false;
        }
    }
}
