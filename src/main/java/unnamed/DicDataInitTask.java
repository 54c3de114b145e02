/*
 * Prepares the dictionary on a background thread by creating the working folders and extracting a
 * zip bundled in the app assets into the data folder. Only after extraction succeeds does it store
 * a flag in shared preferences. Extraction progress goes back to the UI thread as percentages,
 * which are forwarded to the Handler as message codes together with a status text. Completion is
 * signalled with MESSAGE_INIT_END whatever the result. The Activity passed in supplies both the
 * asset context and the preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.dorvebex.palmlib.tool.dic.activity.DicLoadingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DicDataInitTask extends AsyncTask<String, Integer, Boolean> {
    //初始化完成
    final static int MESSAGE_INIT_END = -1;

    private Activity activity;
    private Handler mHandler;
    /**
     * Label placed in progress messages; it is set in initDictionary before extraction begins.
     */
    private String dataLabel;

    public DicDataInitTask(DicLoadingActivity activity, Handler handler) {
        super();
        this.activity = activity;
        mHandler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return initDictionary();
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Sent on both success and failure; the Boolean result is not passed on to the handler.
        mHandler.sendEmptyMessage(MESSAGE_INIT_END);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (mHandler != null && (progress != null && progress.length > 0)) {
            // what carries the percentage and obj the status text, e.g. 50 gives a message with
            // what=50 and the text for the data file.
            mHandler.sendMessage(mHandler.obtainMessage(progress[0],
                    "正在初始化 " + dataLabel));
        }
        super.onProgressUpdate(progress);
    }

    /**
     * The steps run in a fixed order: folders first, so the output directory exists before
     * unzipping, and the flag only after extraction returned true, so it is never set for a failed
     * extraction.
     */
    Boolean initDictionary() {
        // 确保运行所需文件夹是否存在,不存在则创建
        ensureDirectory(DicPaths.BASE_DIR);
        ensureDirectory(DicPaths.DATA_DIR);
        ensureDirectory(DicPaths.CACHE_DIR);
        ensureDirectory(DicPaths.DIC_DIR);
        dataLabel = "数据文件";
        //数据文件
        if (!unzipFile("tool_dic/Documents.zip", DicPaths.DATA_DIR, true)) {
            return false;
        }
        // 拷贝完成后设置标记
        final SharedPreferences.Editor pref = PrefsHelper.getEditor(activity);
        pref.putBoolean("dicDataInitBoolean",  true);
        pref.commit();
        return true;
    }

    private boolean fileExists(String pathName) {
        File file = new File(pathName);
        return file.exists();
    }

    /**
     * Uses mkdir, which creates only the last path level and whose result is ignored; a folder
     * that could not be made surfaces later as a write failure during extraction.
     */
    private void ensureDirectory(String pathName) {
        if (!fileExists(pathName)) {
            File file = new File(pathName);
            file.mkdir();
        }
    }

    /**
     * 复制zip文件并解压到制定文件夹
     */
    private boolean unzipFile(String zipFile, String outputDir, Boolean isFromAssets) {
        // Any exception below, including a rejected entry path, sets this to false instead of
        // propagating.
        boolean zipPublish = true;
        Context context = activity.getBaseContext();
        try {
            int bufferSize = 100 * 1024;
            // 是否为从assets中获取文件
            InputStream fis = null;
            if (isFromAssets) {
                fis = context.getResources().getAssets().open(zipFile,
                        AssetManager.ACCESS_STREAMING);
            } else {
                fis = new FileInputStream(zipFile);
            }
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipEntry = null;
            String szName = "";
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String unzipFilePath = outputDir + "/";
                // The first path segment of each entry is dropped: 'Documents/sub/a.txt' goes to
                // outputDir/sub/a.txt, while a top-level 'a.txt' keeps index 0 and lands in
                // outputDir/a.txt.
                String[] fileArray = String.valueOf(zipEntry).split("/");
                Integer index = 0;
                Integer length = fileArray.length;
                if (length != 1) {
                    for (index = 1; index < length - 1; index++) {
                        unzipFilePath += fileArray[index] + "/";
                    }
                }

                szName = fileArray[index];
                File outFile = new File(unzipFilePath + szName);
                // Rejects entries whose path resolves outside outputDir, for example through '..'
                // segments; the IOException ends extraction with false.
                if (!isInsideDir(new File(outputDir), outFile)) {
                    throw new IOException("Invalid zip entry: " + zipEntry.getName());
                }
                new File(unzipFilePath).mkdirs();
                FileOutputStream fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[bufferSize];
                int readSize = 0;
                int progress = 0;
                long totalZipSize = zipEntry.getSize();
                while ((readSize = zis.read(buffer, 0, bufferSize)) > -1) {
                    fos.write(buffer, 0, readSize);
                    progress += readSize;
                    // update the progress
                    this.publishProgress((int) ((float) progress / totalZipSize * 100));
                }
                fos.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (Exception e) {
            zipPublish = false;
            Log.e("ZipError", "Failed to Thaw!", e);
        }
        return zipPublish;
    }

    /**
     * Compares canonical paths, adding a trailing separator to the base so that a sibling such as
     * /x/dic2 does not pass as lying inside /x/dic.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
