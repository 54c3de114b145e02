/*
 * Points the camera at printed text, reads the word under the centre of the on-screen frame with
 * Tesseract OCR, and hands it to uiUpdater. The camera opens only once both onResume and
 * surfaceCreated have happened. After each autofocus a single preview frame is taken a second
 * later, and each frame starts a new thread that runs run(). run() crops the area behind
 * scanFrame, finds the word box at its centre, stores the text in recognizedText, posts uiUpdater
 * to the UI thread, and then asks for the next frame or a new focus. currentWord and currentItem
 * are set from outside through the static setters, and they drive the button states, favourites
 * and sound download.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.baidu.mobstat.StatService;
import com.googlecode.leptonica.android.Pixa;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.RSDicSDK;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppResources;
import unnamed.ButtonDrawables;
import unnamed.CameraSearchTask;
import unnamed.CameraTouchListener;
import unnamed.CaptureHelper;
import unnamed.DicPaths;
import unnamed.SoundPreparedListener;
import unnamed.UserDataDatabase;
import unnamed.UserDataDatabaseProvider;
import unnamed.WebUtils;

public class CameraCapture extends Activity implements
		SurfaceHolder.Callback, Runnable {

	private CaptureHelper captureHelper = new CaptureHelper();
	private RSDicSDK dicSdk = new RSDicSDK();
	private TextView searchWordView; // 当前查词
	private TextView searchResultView; // 查词结果
	private ImageView scanFrame; // 查词框
	private AudioManager audioManager;
	private MediaPlayer player;
	private ImageView lockButton; // 锁定按钮
	private UserDataDatabase wordBook;

	// ---------------------关于Camera--------------------------//
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private Camera camera = null;
	/**
	 * Together these gate openCamera: the camera opens only when the surface exists and no camera
	 * is open yet.
	 */
	private boolean cameraOpened = false, surfaceReady = false;
	private Camera.Parameters cameraParams = null;
	private Camera.Size previewSize;
	/**
	 * Holds the latest preview frame in NV21 bytes. It is written by the preview callback and read
	 * by the worker thread in run().
	 */
	private byte[] previewData;
	private int screenWidth;
	private int screenHeight;
	private String recognizedText = null;
	private DicWordBean currentWord; // 当前所查的词,在TextView中展示
	private CWordItem currentItem; // 当前查询的详细结果
	/**
	 * Posted to the UI thread at the end of every OCR pass in run(), whether or not a word was
	 * found.
	 */
	private Runnable uiUpdater = new CameraSearchTask(this);
	private View.OnTouchListener touchListener = new CameraTouchListener(this);

	/**
	 * Alternates after each frame in which no word is found. When false, the next miss refocuses;
	 * when true, the next miss only waits 500 ms and takes another frame.
	 */
	boolean retryFocus = false;

	private boolean favorited = false;
	private boolean soundLoading = false;
	private ButtonDrawables drawableProvider = new ButtonDrawables();

	/**
	 * Shared by every frame worker. run() and onDestroy both hold the activity lock while using
	 * it.
	 */
	TessBaseAPI ocrEngine;

	static int OVERLAY_WIDTH = 244;
	static int OVERLAY_HEIGHT = 54;
	static int JPEG_QUALITY = 80;

	private boolean sdkInitialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wordBook = UserDataDatabaseProvider.getInstance(getApplicationContext());

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(AppResources.LayoutIds.dic_camera);

		surfaceView = (SurfaceView) findViewById(AppResources.ViewIds.SurfaceView1);

		surfaceHolder = surfaceView.getHolder();

		surfaceHolder.addCallback(this);

		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		scanFrame = (ImageView) findViewById(AppResources.ViewIds.ImageView01);

		searchWordView = (TextView) findViewById(AppResources.ViewIds.shishi_search_word);

		searchResultView = (TextView) findViewById(AppResources.ViewIds.shishi_search_result);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		ocrEngine = new TessBaseAPI();

		// Loads the English model from TESS_DATA_PATH; every frame in run() uses this one engine.
		ocrEngine.init(DicPaths.TESS_DATA_PATH, "eng");

		sdkInitialized = dicSdk.InitWithPath(DicPaths.SDK_PATH,
				"MedDicSDK.ini",
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\");

		// Set audio playing parameters

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		player = new MediaPlayer();
		player.setOnPreparedListener(new SoundPreparedListener(this));

		captureHelper.loadConfig(this);

		lockButton = (ImageView) findViewById(AppResources.ViewIds.dic_camera_lock_btn);
		lockButton.setOnTouchListener(touchListener);
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		// updateButtons runs before the camera opens, so the buttons match currentWord. openCamera
		// does nothing here until surfaceCreated has set surfaceReady.
		updateButtons();
		openCamera();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Releases the camera before the activity pauses; onResume opens it again.
		releaseCamera();
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {

		try {

			// Waits for a frame worker still in run(), which holds the same lock, before the
			// engine is freed; a later worker finds it null and stops.
			synchronized (this) {
				ocrEngine.end();
				ocrEngine = null;
			}
			super.onDestroy();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Whichever of surfaceCreated and onResume happens second is the call that actually opens
		// the camera.
		surfaceReady = true;
		openCamera();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		releaseCamera();
	}

	@SuppressLint("NewApi")
	private void openCamera() {

		if (!cameraOpened && surfaceReady) {
			try {
				camera = Camera.open();

				Camera.Parameters parameters = camera.getParameters();
				// previewSize is null when no supported size fits the screen. The next use of it
				// then throws, and the catch abandons the setup.
				previewSize = chooseOptimalPreviewSize(screenWidth,
						screenHeight, parameters);
				// 设置照片质量
				parameters.setJpegQuality(80);
				parameters.setPreviewSize(previewSize.width, previewSize.height);

				List<String> mFocusMode = parameters.getSupportedFocusModes();
				if (mFocusMode != null) {
					if (mFocusMode.contains("macro")) {
						parameters.setFocusMode("macro");
					}
				}

				// 2 is Configuration.ORIENTATION_LANDSCAPE. In portrait the preview is turned 90
				// degrees so it stands upright.
				if (getResources().getConfiguration().orientation != 2) {
					parameters.set("orientation", "portrait");
					camera.setDisplayOrientation(90);
				} else {
					parameters.set("orientation", "landscape");
					camera.setDisplayOrientation(0);
				}
				camera.setParameters(parameters);

				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				// Starts the loop: focus, then AutoFocusCallback schedules one frame, and run()
				// asks for the next one.
				camera.autoFocus(new AutoFocusCallback());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set even when opening threw, so no new attempt is made until releaseCamera clears
			// the flag.
			cameraOpened = true;
		}
	}

	// 释放camera资源

	// Holds the lock of run(), so a frame worker still running finishes first. It cannot then go
	// on with the camera that a later resume opens.
	private synchronized void releaseCamera() {
		try {
			if (camera != null) {
				camera.cancelAutoFocus();
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cameraOpened = false;
	}

	public class PreviewFrameCallback implements Camera.PreviewCallback {
		public void onPreviewFrame(byte[] bytes, Camera camera) {
			previewData = bytes;
			// Starts one worker thread per frame. Because run() is synchronized, a second worker
			// waits for the first to finish.
			new Thread(CameraCapture.this).start();
		}
	}

	public class AutoFocusCallback implements Camera.AutoFocusCallback {
		public void onAutoFocus(boolean success, final Camera camera) {
			// One frame is taken one second after focusing completes, whether or not focus
			// succeeded. The wait is posted, so the main thread, which delivers this call, runs on.
			surfaceView.postDelayed(new Runnable() {
				public void run() {
					try {
						camera.setOneShotPreviewCallback(new PreviewFrameCallback());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}

	}

	/**
	 * Returns the supported preview size with the largest area that fits
	 * within the given width and height, or null if none fits.
	 */
	private Camera.Size chooseOptimalPreviewSize(int areaWidth,
			int areaHeight, Camera.Parameters parameters) {

		Camera.Size size = null;

		// Example: for a 720×1280 portrait screen with supported sizes 1280×720, 640×480 and
		// 320×240, only the last two fit, and 640×480 wins by area. On equal areas the earlier
		// size is kept, because the comparison is strict.
		for (Camera.Size psize : parameters.getSupportedPreviewSizes()) {
			if (psize.width <= areaWidth && psize.height <= areaHeight) {
				if ((size == null)
						|| (psize.width * psize.height) > (size.width * size.height)) {
					size = psize;
				}
			}
		}

		return size;
	}

	@SuppressLint("NewApi")
	public synchronized void run() {

		try {

			if (cameraParams == null) {
				cameraParams = camera.getParameters();
			}

			// NV21 is the default preview format. Any other format ends the pass without
			// requesting another frame.
			if (cameraParams.getPreviewFormat() == ImageFormat.NV21) {
				int width = scanFrame.getWidth();
				int height = scanFrame.getHeight();
				int top = scanFrame.getTop();

				Camera.Parameters p = camera.getParameters();

				Camera.Size size = p.getPreviewSize();

				int wwidth = surfaceView.getWidth();
				int hheight = surfaceView.getHeight();
				// The preview frame is landscape while the surface is portrait. So the surface
				// width maps to the frame height, the surface height to the frame width, and
				// scanFrame's top becomes the crop's left edge.
				float heightScale = (float) size.height / (float) wwidth;
				float widthScale = (float) size.width / (float) hheight;
				byte[] data = new byte[previewData.length + 1];

				System.arraycopy(previewData, 0, data, 0, previewData.length);

				YuvImage image = new YuvImage(previewData,
						ImageFormat.NV21, size.width, size.height, null);

				Rect rect = new Rect();

				// Example: with a 640×480 preview, a 720×1280 surface and a 600×130 scanFrame at
				// top 400, widthScale is 0.5 and heightScale is 0.667. That gives left 200, top
				// 60×0.667 = 40, right 200+65 = 265 and bottom 40+400 = 440 in frame pixels.
				rect.left = (int) (top * widthScale);
				rect.top = (int) ((wwidth - width) / 2 * heightScale);
				rect.right = rect.left + (int) (height * widthScale);
				rect.bottom = rect.top + (int) (width * heightScale);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// YuvImage has no direct Bitmap conversion, so the crop goes through an in-memory
				// JPEG at quality 100 and is decoded back.
				image.compressToJpeg(rect, 100, baos);
				byte[] rawImage = baos.toByteArray();

				Bitmap bm = BitmapFactory.decodeByteArray(rawImage, 0,
						rawImage.length);

				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

				// 转换为ARGB_8888格式

				if (bm.getConfig() != Bitmap.Config.ARGB_8888) {
					int w = bm.getWidth();
					int h = bm.getHeight();
					Bitmap newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					int[] pixels = new int[w * h];
					bm.getPixels(pixels, 0, w, 0, 0, w, h);
					newbmp.setPixels(pixels, 0, w, 0, 0, w, h);
					bm = newbmp;
				}

				ocrEngine.setImage(bm);

				Pixa words = ocrEngine.getWords();

				int wordCount = words.size();

				// 找到中点所在的单词

				int targetX = bm.getWidth() / 2;
				int targetY = bm.getHeight() / 2;

				this.recognizedText = null;

				for (int i = 0; i < wordCount; ++i) {

					Rect word = words.getBoxRect(i);

					// Boxes are half-open, so a centre lying on a shared edge belongs to the right
					// or lower word. Only the first matching box is read.
					if (targetX >= word.left && targetX < word.right
							&& targetY >= word.top && targetY < word.bottom) {
						// We found the word
						ocrEngine.setImage(words.getPix(i));
						this.recognizedText = ocrEngine.getUTF8Text(); // 这就是OCR结果啦!
						break;
					}
				}

				ocrEngine.clear();

				// Posted before any wait, so the UI updates while this worker sleeps.
				// recognizedText stays null when no box covered the centre.
				runOnUiThread(uiUpdater);

				if (this.recognizedText == null) {

					// Example of two misses in a row: with retryFocus false, the first miss
					// refocuses and sets it to true. The next miss then waits 500 ms, takes
					// another frame and sets it back to false.
					if (retryFocus) {
						Thread.sleep(500);
						camera.setOneShotPreviewCallback(new PreviewFrameCallback());
					} else {
						camera.autoFocus(new AutoFocusCallback());
					}

					retryFocus = !retryFocus;

				} else {
					// After a hit, focus is kept: a new frame is taken after 500 ms and retryFocus
					// is left unchanged.
					Thread.sleep(500);
					camera.setOneShotPreviewCallback(new PreviewFrameCallback());
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null camera after release or a null engine after destroy,
			// ends the pass without asking for another frame, so the loop stops.
			Log.v("System.out", e.toString());
		}

	}

	/**
	 * Refreshes the search, favourite and sound buttons from currentWord and currentItem. It also
	 * refreshes the favorited flag that toggleFavorite reads, so it must run after currentWord
	 * changes.
	 */
	private void updateButtons() {

		ImageButton searchButton = (ImageButton) findViewById(AppResources.ViewIds.dic_camera_search_btn);
		ImageButton favoriteButton = (ImageButton) findViewById(AppResources.ViewIds.dic_camera_favorites_btn);

		if (currentWord != null) {

			searchButton.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_selector);
			searchButton.setOnTouchListener(touchListener);
			boolean isFavorited = checkFavorited(currentWord);
			if (isFavorited) {
				// The not_favorites image marks a word that is already saved; toggleFavorite sets
				// the same pairing.
				favoriteButton.setBackgroundResource(AppResources.DrawableIds.dic_word_not_favorites);
			} else {
				favoriteButton.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites);
			}

			favoriteButton.setOnTouchListener(touchListener);

		} else {

			searchButton.setOnTouchListener(null);
			searchButton.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_disable_new);
			favorited = false;
			favoriteButton
					.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites_disable_new);
			favoriteButton.setOnTouchListener(null);
		}

		ImageButton soundButton = (ImageButton) findViewById(AppResources.ViewIds.dic_camera_sound_btn);

		// The sound button gets a listener only when isChineseWord holds. Otherwise it shows the
		// drawable from getSoundDrawable with argument 2 and has no listener.
		if (isChineseWord()) {
			soundButton.setBackgroundDrawable(getBaseContext().getResources().getDrawable(AppResources.DrawableIds.dic_sound_ibtn_selector));
			soundButton.setOnTouchListener(touchListener);

		} else {

			soundButton.setBackgroundDrawable(drawableProvider.getSoundDrawable(
					getBaseContext(), 2));

			soundButton.setOnTouchListener(null);
		}
	}

	private Boolean isChineseWord() {
		return currentItem != null && currentItem.m_wLangID == 256;
	}

	private boolean checkFavorited(DicWordBean bean) {

		if (bean != null) {

			boolean rt = wordBook.isFavorite(
					bean.dictionaryId.intValue(),
					bean.keyId.intValue(), bean.sourceId.intValue());

			favorited = rt;

		} else {
			favorited = false;
		}

		return favorited;
	}

	class DownloadSoundTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on a background thread. The string array passed in is not read; the word comes
			// from currentItem.
			return fetchSound((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			playDownloadedSound((Boolean) result);
		}

		protected Boolean fetchSound(String... urls) {

			return downloadAudio(currentItem.m_index,
					DicPaths.SOUND_FILE_PATH);

		}

		protected void playDownloadedSound(Boolean ok) {
			if (ok) {

				try {
					// reset clears any earlier source so that setDataSource can be called again.
					// Failures are ignored and leave nothing prepared.
					player.reset();

					player.setDataSource(DicPaths.SOUND_FILE_PATH);

					player.prepare();

				} catch (Exception e) {

				}
			}
		}

	}

	public void downloadSound() {

		Toast toast = Toast.makeText(getBaseContext(),
					AppResources.string.dic_download_sound, Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();

	// The download runs off the UI thread. execute is given an empty array, which fetchSound does
	// not read.
	new DownloadSoundTask().execute(new String[0]);
	}

	private boolean downloadAudio(String soundIndex, String localPath) {

		// Removes backslash, slash, colon, asterisk, question mark, quote, angle brackets and the
		// bar from the index. For example, "Heart/Lung" becomes "heartlung" after lower-casing.
		Pattern p = Pattern.compile("[\\\\|/|:|*|?|\"|<|>|\\|]");

		Matcher m = p.matcher(soundIndex);

		String word = m.replaceAll("").toLowerCase();

		char ch = word.charAt(0);

		// A word whose first character is outside a to z is filed under folder 0. For example,
		// "3d" goes to folder 0 while "heartlung" goes to h.
		if (ch < 'a' || ch > 'z') {
			ch = '0';
		}

		String url = "http://audio.dictionary.example/" + ch + "/"
				+ WebUtils.urlEncode(word) + ".mp3";

		WebUtils.downloadToFile(url, localPath);

		return true;
	}

	// 切换收藏

	private void toggleFavorite() {

		ImageButton favoriteButton = (ImageButton) findViewById(AppResources.ViewIds.dic_camera_favorites_btn);

		if (currentWord != null) {

			// favorited must match the word book, which checkFavorited in updateButtons ensures. A
			// saved word is removed; otherwise the word is saved along with its position, text and
			// explanation.
			if (favorited) {

				wordBook.deleteFavorite(
						currentWord.dictionaryId.intValue(),
						currentWord.keyId.intValue(),
						currentWord.sourceId.intValue());

				favoriteButton.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites);

				Toast.makeText(getBaseContext(), "取消成功", Toast.LENGTH_SHORT).show();

				favorited = false;
			} else {

				wordBook.saveFavorite(
						currentWord.dictionaryId.intValue(),
						currentWord.keyId.intValue(),
						currentWord.sourceId.intValue(),
						currentWord.position.intValue(),
						currentWord.word, currentWord.explanation);

				favoriteButton.setBackgroundResource(AppResources.DrawableIds.dic_word_not_favorites);

				Toast.makeText(getBaseContext(), "已添加到单词本", Toast.LENGTH_SHORT).show();

				favorited = true;
			}

		}
	}

	/**
	 * These static setters and getters give code outside the class access to the private state.
	 * Each setter returns the value it stores.
	 */
	public static DicWordBean setCurrentWord(CameraCapture activity,
			DicWordBean dicWordBean) {
		activity.currentWord = dicWordBean;
		return dicWordBean;
	}

	public static CWordItem setCurrentItem(CameraCapture activity,
			CWordItem cWordItem) {
		activity.currentItem = cWordItem;
		return cWordItem;
	}

	public static boolean setSoundLoading(CameraCapture activity, boolean loading) {
		activity.soundLoading = loading;
		return loading;
	}

	public static boolean isSoundLoading(CameraCapture activity) {
		return activity.soundLoading;
	}

	public static String getRecognizedText(CameraCapture activity) {
		return activity.recognizedText;
	}

	public static CaptureHelper getCaptureHelper(CameraCapture activity) {
		return activity.captureHelper;
	}

	public static RSDicSDK getDicSdk(CameraCapture activity) {
		return activity.dicSdk;
	}

	public static TextView getSearchWordView(CameraCapture activity) {
		return activity.searchWordView;
	}

	public static CWordItem getCurrentItem(CameraCapture activity) {
		return activity.currentItem;
	}

	public static DicWordBean getCurrentWord(CameraCapture activity) {
		return activity.currentWord;
	}

	public static TextView getSearchResultView(CameraCapture activity) {
		return activity.searchResultView;
	}

	public static void refreshButtons(CameraCapture activity) {
		activity.updateButtons();
	}

	public static void triggerToggleFavorite(CameraCapture activity) {
		activity.toggleFavorite();
	}

	public static ImageView getLockButton(CameraCapture activity) {
		return activity.lockButton;
	}
}
