/*
 * Pages through a list of image URLs in a ViewPager, starting at the "pageIndex" extra, and shows
 * a title such as "3/5". The ImagePagerAdapter creates a PhotoView for each page, and the image
 * loader fills it. PageChangeListener keeps pageIndex and the title in step with the current page.
 * The static getters expose the pager, the URL list and the index to the back and download
 * listeners. ImageDownloadTask saves an image to a time-stamped .jpg file, disabling the download
 * button while it runs.
 */
package cn.dorvebex.android.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

import unnamed.AppResources;
import unnamed.FileUtils;
import unnamed.HttpRequester;
import unnamed.DownloadUrls;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ViewImageListCloseListener;
import unnamed.ViewImageListSaveListener;

public class ViewImageListActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Holds the String URLs from the "urls" extra. It is the same list object that the adapter
     * reads.
     */
    private ArrayList imageUrls = null;
    /**
     * A zero-based page index. getInt returns 0 when the extras have no "pageIndex".
     */
    private int pageIndex = 0;
    private ImageLoader imageLoader;
    private ImageDownloadTask downloadTask;
    private Context context;

    private TextView titleView;
    private ImageView downloadButton;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.view_image_list);
        context = this;
        imageLoader = ImageLoader.getInstance();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrls = bundle.getStringArrayList("urls");
            pageIndex = bundle.getInt("pageIndex");
        }

        initViews();
        bindListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("urls", imageUrls);
    }

    private void initViews() {
        titleView = (TextView) findViewById(AppResources.ViewIds.app_header_title);
        // Converts the zero-based index to one-based for display: with pageIndex 2 and five URLs
        // the title reads "3/5". This requires the "urls" extra, because size() is called on the
        // list.
        titleView.setText((pageIndex+1) + "/" + imageUrls.size());

        downloadButton = (ImageView) findViewById(AppResources.ViewIds.iv_download);
        backButton = (ImageView) findViewById(AppResources.ViewIds.iv_back);

        viewPager = (ViewPager) findViewById(AppResources.ViewIds.view_pager);
        adapter = new ImagePagerAdapter(context);
        // The adapter keeps this reference, so the activity and the adapter share one list.
        adapter.setImageUrls(imageUrls);
        viewPager.setAdapter(adapter);
        // This is called after setAdapter, so the pager already has pages to move to.
        viewPager.setCurrentItem(pageIndex);
    }

    private void bindListeners() {
        // Without this listener, pageIndex would stay at its starting value, and getPageIndex
        // would report the wrong page.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        backButton.setOnClickListener(new ViewImageListCloseListener(this));
        downloadButton.setOnClickListener(new ViewImageListSaveListener(this));
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Updates the shared index and then redraws the title in the same one-based form as
            // initViews.
            pageIndex = position;
            titleView.setText((pageIndex+1)+"/"+imageUrls.size());
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList imageUrls;
        private Context context;

        public ImagePagerAdapter(Context context) {
            super();
            this.context = context;
        }

        public void setImageUrls(ArrayList imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of an exception.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default answer is POSITION_UNCHANGED, so notifyDataSetChanged does
            // not rebuild pages that already exist.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the PhotoView that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own PhotoView, so checking identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is created for each page the pager asks for. The pager frees it
            // again through destroyItem.
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            String url = (String) imageUrls.get(position);
            imageLoader.displayImage(url, photoView);

            // Inserting at index 0 does not affect page order, because the pager positions its
            // pages itself.
            container.addView(photoView, 0);

            // The view itself is returned as the page key that isViewFromObject and destroyItem
            // receive.
            return photoView;
        }
    }

    public class ImageDownloadTask extends AsyncTask {
        private String url;
        private Exception error;

        public ImageDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            // Disables the button on the UI thread until showResult enables it again, which stops
            // overlapping downloads.
            downloadButton.setEnabled(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return download(params);
        }

        /**
         * Ignores params and downloads the URL given to the constructor. If the download directory
         * is missing, it is created first.
         */
        protected File download(Object... params) {
            File imageFile = null;
            try {
                if (!FileUtils.fileExists(DownloadUrls.getDownloadUrl())) {
                    new File(DownloadUrls.getDownloadUrl()).mkdirs();
                }

                // The file name comes from the current time in milliseconds, for example
                // <download dir>/1700000000000.jpg.
                String dest = DownloadUrls.getDownloadUrl() + File.separator + System.currentTimeMillis() + ".jpg";
                imageFile = HttpRequester.downloadFile(url, dest, (Handler) null);
            } catch (Exception e) {
                // Keeps the exception for showResult and leaves imageFile null, so the background
                // thread never throws.
                error = e;
            }

            return imageFile;
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((File) object);
        }

        protected void showResult(File downloadedImage) {
            downloadButton.setEnabled(true);

            // An exception message wins. Otherwise the failed-download or the saved-to-SD-card
            // message is shown.
            if (error != null) {
                showToast(error.getMessage());
            } else if (downloadedImage == null) {
                showToast("图片保存失败");
            } else {
                showToast("图片已保存到SD卡");
            }
        }
    }

    /**
     * Stores the task and returns it, so the caller can assign it and start it in one statement.
     */
    public static ImageDownloadTask setDownloadTask(ViewImageListActivity viewImageListActivity, ImageDownloadTask task) {
        viewImageListActivity.downloadTask = task;
        return task;
    }

    /**
     * Returns the value it was given, so the assignment can be used as an expression.
     */
    public static int setPageIndex(ViewImageListActivity viewImageListActivity, int i) {
        viewImageListActivity.pageIndex = i;
        return i;
    }

    public static ArrayList getImageUrls(ViewImageListActivity viewImageListActivity) {
        return viewImageListActivity.imageUrls;
    }

    public static int getPageIndex(ViewImageListActivity viewImageListActivity) {
        return viewImageListActivity.pageIndex;
    }

    public static ImageDownloadTask getDownloadTask(ViewImageListActivity viewImageListActivity) {
        return viewImageListActivity.downloadTask;
    }

    public static ViewPager getViewPager(ViewImageListActivity viewImageListActivity) {
        return viewImageListActivity.viewPager;
    }
}
