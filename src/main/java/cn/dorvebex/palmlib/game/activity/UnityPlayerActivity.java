/*
 * Base activity that creates a UnityPlayer, makes it the content view, and forwards lifecycle,
 * memory, configuration, focus and input callbacks to it. Subclasses such as DorvebexUnityActivity
 * use the public unityPlayer field. They must keep calling these super methods so the player is
 * paused, resumed and quit in step with the activity.
 */
package cn.dorvebex.palmlib.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import unnamed.UnityPlayerHolder;

public class UnityPlayerActivity extends Activity {

	/**
	 * Null until onCreate runs; subclasses read it after calling super.onCreate.
	 */
	public UnityPlayer unityPlayer;
	protected boolean isSupported = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		isSupported = UnityPlayerHolder.isPlayerCreated();
		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		unityPlayer.requestFocus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent replaces the stored one so later getIntent calls see it; nothing else is
		// reloaded.
		setIntent(intent);
	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		// The player quits before super.onDestroy runs.
		unityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		unityPlayer.pause();

	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		unityPlayer.resume();
	}

	// Low Memory Unity
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		unityPlayer.lowMemory();
	}

	// Trim Memory Unity
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the running-critical level reaches the player; other trim levels are ignored here.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			unityPlayer.lowMemory();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		unityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		unityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection by overriding dispatchKeyEvent().
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multi-key events skip normal dispatch and go straight to the player. All other events
		// take the usual route and may reach onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return unityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key and motion events that no view consumed are injected, and the player's return value
		// is reported as handled or not.
		return unityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return unityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return unityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return unityPlayer.injectEvent(event);
	}
}
