/*
 * On the exit dialog's confirm button, dismisses the dialog, deletes a temporary JSON file when
 * storage checks pass, and then finishes the home activity. The home activity finishes whether or
 * not the file existed or was deleted.
 */
package unnamed;

import android.os.Environment;
import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;

import java.io.File;

public class ExitCleanupListener implements View.OnClickListener {
    final HomeActivity activity;

    public ExitCleanupListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 点击确定退出程序
        if (HomeActivity.getExitDialog(activity) != null)
            HomeActivity.getExitDialog(activity).dismiss();
        // The cleanup runs when external storage is mounted or is not removable; otherwise only
        // the dismiss and finish happen.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // 删除临时文件
            String path0 = activity.getApplicationContext().getFilesDir()
                    .getPath();
            // Keeps the files-dir path up to the first "files". For example,
            // "/data/data/app/files" becomes "/data/data/app/", so the temp folder is a sibling of
            // files. The path must contain "files", or substring gets -1 and throws.
            String path = path0.substring(0, path0.indexOf("files"));
            String userDir = path + "temp";
            String userFile = userDir + File.separator + "tempfile.json";
            File userPathFile = new File(path);
            File userFilePathFile = new File(userDir);
            File userFileFile = new File(userFile);
            // All three paths must exist before the delete; the result of delete is not checked.
            if (userPathFile.exists() && userFilePathFile.exists()
                    && userFileFile.exists()) {
                userFileFile.delete();
            }
        }
        activity.finish();
    }
}
