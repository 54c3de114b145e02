/*
 * Shows one image full screen in a touch-zoomable view. onCreate takes the image URL from the
 * intent extras and the header title from the title extra. It then starts an ImageLoadTask, which
 * fetches the bitmap off the main thread and displays it, and onDestroy cancels that task.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;
import com.dravonex.common.widget.TouchImageView;

import unnamed.AppResources;
import unnamed.BitmapLoader;
import unnamed.ViewImageBackClickListener;

public class ViewImageActivity extends BaseActivity {

	private Context context;
	private Button backButton;
	private ProgressBar progressBar;
	private TouchImageView imageView;
	private String imageUrl;
	private BitmapLoader imageHelper;
	private ImageLoadTask loadTask;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.Layout.schedule_view_image);

		// Without extras, imageUrl stays null and is still passed to the task.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imageUrl = bundle.getString("url");
		}

		context = this;

		imageHelper = new BitmapLoader(null, context);

		initViews();
		bindListeners();

		loadTask = new ImageLoadTask(imageUrl);
		loadTask.execute();
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onPostExecute from setting a bitmap on a destroyed activity.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The URL is saved under the same key that the intent extras use.
		outState.putString("url", imageUrl);
	}

	@Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "会议照片详细页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "会议照片详细页");
    }

	private void initViews() {
		String title = getIntent().getStringExtra("title");
		setHeaderTitle(AppResources.Id.tv_header_title, title);

		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.Drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		progressBar = (ProgressBar)findViewById(AppResources.Id.progress);
		imageView = (TouchImageView) findViewById(AppResources.Id.iv_image);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new ViewImageBackClickListener(this));
	}

	class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {
		private String url;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return fetchImage(params);
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			showImage(image);
		}

		ImageLoadTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		protected Bitmap fetchImage(Object... params) {
			Bitmap image = null;
			try {
                // Any exception yields a null bitmap, so a failed fetch only hides the spinner and
                // leaves the view empty.
                image = imageHelper.getBitmap(url, false);
			} catch (Exception e) {
			}
			return image;
		}

		protected void showImage(Bitmap image) {
			// The spinner is hidden first, so it goes away whether or not an image arrived.
			progressBar.setVisibility(View.GONE);

			String error = null;

			if (image != null) {
				if (TextUtils.isEmpty(error)) {
					imageView.setImageBitmap(image);
				} else {
					showToast(error);
				}
			}
		}
	}
}
