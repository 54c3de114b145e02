/*
 * QR code scanner screen showing a camera preview on a SurfaceView. The camera driver is opened
 * only once a surface exists: directly in onResume when the surface survived a pause, otherwise
 * from surfaceCreated, and hasSurface records which case applies. A CaptureHandler is created
 * after the driver opens. onPause quits that handler and closes the CameraManager driver, so every
 * resume reopens both. handleDecodeResult beeps, vibrates and opens CaptureResultActivity with the
 * text, and the inactivity timer created in initViews is notified on each result and shut down in
 * onDestroy.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.dorvebex.palmlib.BaseActivity;
import cn.dorvebex.palmlib.common.zxing.view.ViewfinderView;

import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import unnamed.AppResources;
import unnamed.CameraManager;
import unnamed.CaptureCloseClickListener;
import unnamed.CaptureHandler;
import unnamed.CaptureOpenResultListClickListener;
import unnamed.CaptureVideoLoopListener;
import unnamed.InactivityTimer;

/**
 * 二维码扫描
 *
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private Context context;
	private Button backButton;
	private Button listButton;
	private CaptureHandler decodeHandler;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private boolean playBeep;
	private boolean vibrate;
	private ViewfinderView viewfinderView;

	public static Context getContext(CaptureActivity a) { return a.context; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.account_capture);
		context = this;
		initViews();
		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(AppResources.Id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Older Android versions need the push-buffers surface type for a camera preview;
			// newer ones ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// decodeFormats and characterSet are only ever set to null in this class, so
		// CaptureHandler is always built with null for both.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		// The beep is turned off when the ringer is silent or on vibrate, and this is re-checked
		// on each resume; vibration is switched back on every time regardless.
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Quitting and clearing the handler here means initCamera builds a new one on the next
		// resume. Closing the driver pairs with openDriver in initCamera.
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 */
	public void handleDecodeResult(Result result, Bitmap barcode) {
		// Text equal to "" shows a failure toast. Any other text is passed as the "result" extra
		// to CaptureResultActivity, and this activity is not finished, so it stays on the back
		// stack.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent(CaptureActivity.this, CaptureResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			startActivity(resultIntent);
		}
	}

	/**
	 * If openDriver throws an IOException or RuntimeException, the method returns quietly and
	 * leaves no decode handler until a later resume or surfaceCreated tries again. Creating the
	 * handler only when it is null keeps a single one per opened camera.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (decodeHandler == null) {
			decodeHandler = new CaptureHandler(
					this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The hasSurface check opens the camera once per surface; surfaceDestroyed clears the flag
		// so that the next surface triggers initCamera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return decodeHandler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initViews() {
		setHeaderTitle(AppResources.Id.tv_header_title, "二维码扫描");
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		listButton = (Button) findViewById(AppResources.Id.btn_header_right);
		listButton.setText("列表");
		listButton.setVisibility(View.VISIBLE);

		// 相機初始化
		CameraManager.initialize(getApplication());
		viewfinderView = (ViewfinderView) findViewById(AppResources.Id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new CaptureCloseClickListener(this));
		listButton.setOnClickListener(new CaptureOpenResultListClickListener(this));
	}

	private void initBeepSound() {
		// The player is built once and reused, and skipped entirely when the beep is off. A failed
		// load sets mediaPlayer back to null, so playBeepAndVibrate plays nothing and the next
		// resume tries again. A volume of 0.1 on both channels keeps the beep quiet.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(AppResources.RawRes.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds for each scan result.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Completion listener for the beep player, created with this activity when the instance is
	 * constructed and set on the player in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new CaptureVideoLoopListener(this);

}
