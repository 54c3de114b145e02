/*
 * Shows one image, taken from the "url" extra, in a zoomable PhotoView, and can save that image to
 * the download directory. The back and download buttons get listeners built with this activity.
 * Outside code hands a new ImageDownloadTask back through setDownloadTask so that onDestroy can
 * cancel it. The task disables the download button while it runs, writes a time-stamped .jpg file,
 * and shows one toast with the result.
 */
package cn.dorvebex.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.dorvebex.palmlib.BaseActivity;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import unnamed.AppResources;
import unnamed.FileUtils;
import unnamed.HttpRequester;
import unnamed.DownloadUrls;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ViewImageCloseListener;
import unnamed.ViewImageSaveListener;

public class ViewImageActivity extends BaseActivity {
    private PhotoView photoView;
    private ImageView downloadButton;
    private ImageView backButton;
    /**
     * Set only through setDownloadTask, so onDestroy cancels just the task stored there.
     */
    private ImageDownloadTask downloadTask;

    private String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.view_image);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, imageUrl stays null and is still passed to the image loader below.
            imageUrl = bundle.getString("url");
        }

        initViews();
        bindListeners();

        // This must follow initViews, because photoView is null until findViewById has filled it
        // in.
        ImageLoader.getInstance().displayImage(imageUrl, photoView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", imageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            // cancel(true) may interrupt the running download. Clearing the field stops a later
            // getDownloadTask call from returning a finished task.
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(AppResources.ViewIds.iv_image);
        downloadButton = (ImageView) findViewById(AppResources.ViewIds.iv_download);
        backButton = (ImageView) findViewById(AppResources.ViewIds.iv_back);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new ViewImageCloseListener(this));
        downloadButton.setOnClickListener(new ViewImageSaveListener(this));
    }

    /**
     * Returns the task it was given, so the caller can store it and execute it in one expression.
     */
    public static ImageDownloadTask setDownloadTask(ViewImageActivity viewImageActivity, ImageDownloadTask task) {
        viewImageActivity.downloadTask = task;
        return task;
    }

    /**
     * An inner (non-static) class, so it can reach the outer activity's downloadButton and
     * showToast.
     */
    public class ImageDownloadTask extends AsyncTask {
        private String url;
        private Exception error;

        public ImageDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts. The button stays disabled
            // until showResult enables it again, which blocks a second tap while a download is
            // running.
            downloadButton.setEnabled(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return download(params);
        }

        /**
         * Ignores params; the source address is the one passed to the constructor.
         */
        protected File download(Object... params) {
            File imageFile = null;
            try {
                if (!FileUtils.fileExists(DownloadUrls.getDownloadUrl())) {
                    // mkdirs also creates any missing parent directories.
                    new File(DownloadUrls.getDownloadUrl()).mkdirs();
                }

                // The name comes from the current time in milliseconds, for example
                // <download dir>/1700000000000.jpg.
                String dest = DownloadUrls.getDownloadUrl() + File.separator + System.currentTimeMillis() + ".jpg";
                // A null Handler is passed, so no progress is sent back while the file downloads.
                imageFile = HttpRequester.downloadFile(url, dest, (Handler) null);
            } catch (Exception e) {
                // Any failure is kept instead of thrown, and imageFile stays null; onPostExecute
                // then reports it on the UI thread.
                error = e;
            }

            return imageFile;
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((File) object);
        }

        /**
         * Checks in order: a stored exception shows its message, a null file shows the save-failed
         * text, and anything else shows the saved-to-SD-card text.
         */
        protected void showResult(File downloadedImage) {
            downloadButton.setEnabled(true);

            if (error != null) {
                showToast(error.getMessage());
            } else if (downloadedImage == null) {
                showToast("图片保存失败");
            } else {
                showToast("图片已保存到SD卡");
            }
        }
    }

    public static String getImageUrl(ViewImageActivity viewImageActivity) {
        return viewImageActivity.imageUrl;
    }

    public static ImageDownloadTask getDownloadTask(ViewImageActivity viewImageActivity) {
        return viewImageActivity.downloadTask;
    }
}
