/*
 * Kept for manifests that still name this class; it behaves as UnityPlayerActivity and only logs a
 * deprecation warning on create.
 */
package cn.dorvebex.palmlib.game.activity;

import android.os.Bundle;
import android.util.Log;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("Unity", "UnityPlayerNativeActivity has been deprecated, please update your AndroidManifest to use UnityPlayerActivity instead");
	}
}
