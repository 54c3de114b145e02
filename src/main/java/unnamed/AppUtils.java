/*
 * Static helpers for an Android app: storage and network state checks, unpacking a zip from assets
 * or a file path, dp-to-pixel and padding conversions, a weekday lookup, and ACTION_VIEW intents
 * for downloaded documents and APKs. Both intent builders get their Uri from uriForOtherApps,
 * which gives a FileProvider content Uri on API 24 and up and a file Uri below that. No state is
 * kept between calls besides the log tag, so the methods can be called in any order.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dorvebex.palmlib.AppApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUtils {

	private static String TAG = AppUtils.class.getName();

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns 2 when the mobile network is connected or connecting, else 1 when WiFi is, else 0;
	 * mobile is checked first, so it wins when both are up. When the mobile lookup gives null the
	 * method returns 0 at once without looking at WiFi.
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo == null) {
			return netType;
		}
		State networkSateType = networkInfo.getState();
		if (networkSateType == State.CONNECTED || networkSateType == State.CONNECTING) {
			netType = 2;
		} else {
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			networkSateType = networkInfo.getState();
			if (networkSateType == State.CONNECTED || networkSateType == State.CONNECTING) {
				netType = 1;
			}
		}
		return netType;
	}

	/**
	 * Maps the external storage state to a user-facing message: removed, unmounted and unmountable
	 * share one not-found text, shared (held over USB) gets its own, and every other state,
	 * mounted included, gives the generic read/write failure text.
	 */
	public static String getSdcardErrorMessage() {
		String SEm = "";
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_REMOVED)) {
			SEm = "无法找到SD存储卡";
		} else if (state.equals(android.os.Environment.MEDIA_UNMOUNTED)) {
			SEm = "无法找到SD存储卡";
		} else if (state.equals(android.os.Environment.MEDIA_UNMOUNTABLE)) {
			SEm = "无法找到SD存储卡";
		} else if (state.equals(android.os.Environment.MEDIA_SHARED)) {
			SEm = "SD存储卡被USB占用，请更改数据线连接方式";
		} else {
			SEm = "SD存储卡读写失败";
		}
		return SEm;

	}

	/**
	 * Streams each file entry into destDir, opening zipFilePath from assets when isAssetsFile is
	 * true and from the file system otherwise. The first path component of every entry is dropped
	 * and the middle ones become subfolders, so "top/sub/a.txt" is written to destDir/sub/a.txt,
	 * while "a.txt" and "top/a.txt" both land at destDir/a.txt. A null isAssetsFile fails with
	 * NullPointerException on unboxing.
	 */
	public static void unzip(Context context, String zipFilePath, String destDir, Boolean isAssetsFile) throws IOException {
		ZipInputStream inZip = null;
		InputStream inFile = null;
		FileOutputStream output = null;
		// 102400 bytes, used both to size each entry's copy array and as the read length.
		int BUF_SIZE = 1024 * 100;

		try {
			if (isAssetsFile) {
				inFile = context.getResources().getAssets().open(zipFilePath, AssetManager.ACCESS_BUFFER);
			} else {
				inFile = new FileInputStream(zipFilePath);
			}
			inZip = new ZipInputStream(inFile);
			ZipEntry entry;
			String inZipFilePath;
			String root = null;
			Integer rootIndex = 0;
			while ((entry = inZip.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					// String.valueOf on a ZipEntry gives its name, the path inside the archive.
					inZipFilePath = String.valueOf(entry);
					String[] zipfilename = inZipFilePath.split("/");

					// 跳过含有 ".." 的条目，防止解压到目标目录之外
					if (Arrays.asList(zipfilename).contains("..")) {
						continue;
					}

					root = destDir + "/";
					rootIndex = 0;
					// For "top/sub/a.txt" the parts are [top, sub, a.txt]: the loop appends only
					// "sub/" and leaves rootIndex at 2, the file name; with a single part
					// rootIndex stays 0 and the loop is skipped.
					if ((zipfilename.length != 1)) {

						for (rootIndex = 1; rootIndex < (zipfilename.length - 1); rootIndex++) {
							root += zipfilename[rootIndex] + "/";
						}
					}

					File zipPath = new File(root);
					// Directory entries are skipped above, so this is what builds every missing
					// folder on the way to the file.
					zipPath.mkdirs();

					output = new FileOutputStream(root + zipfilename[rootIndex]);
					byte data[] = new byte[BUF_SIZE];
					int count;
					// Reads only the current entry until read returns -1 at its end; the next
					// getNextEntry call moves on.
					while ((count = inZip.read(data, 0, BUF_SIZE)) > -1) {
						output.write(data, 0, count);
					}
					// Closed per entry so each file is flushed and its handle released before the
					// next entry opens a new stream.
					output.close();
				}
			}
		} catch (Exception e) {
			// Logs and rethrows, so callers still see the original IOException or runtime failure.
			Log.e(TAG, "ZipError Failed to Thaw!");
			throw e;
		} finally {
			if (inFile != null) {
				inFile.close();
			}
			if (output != null) {
				output.close();
			}
			if (inZip != null) {
				inZip.closeEntry();
				inZip.close();
			}
		}
	}

	/**
	 * The view only supplies its window token, so it must be attached to a window; HIDE_NOT_ALWAYS
	 * leaves a keyboard that was shown with SHOW_FORCED.
	 */
	public static void hideKeyboard(InputMethodManager imm, View view) {
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Scales by display density and adds 0.5 before the int cast so positive results round to the
	 * nearest pixel: 7dp at density 1.5 is 10.5 + 0.5 = 11.
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Pads on the left with padStr repeated size - length times, or cuts to the first size chars
	 * when longer: ("7", 3, null) gives "007" and ("12345", 3, "0") gives "123". Null str counts
	 * as empty and null padStr as "0"; a padStr longer than one char makes the result exceed size,
	 * as ("7", 3, "ab") gives "abab7".
	 */
	public static String leftPad(String str, int size, String padStr) {
		if (str == null) {
			str = "";
		}
		if ((padStr == null)) {
			padStr = "0";
		}
		int strLen = str.length();
		String resultStr = str;
		if (strLen == size) {
		} else if (strLen > size) {
			resultStr = resultStr.substring(0, size);
		} else {
			StringBuilder sb = new StringBuilder();
			int pads = size - strLen;
			for (int i = 0; i < pads; i++) {
				sb.append(padStr);
			}
			resultStr = sb.append(resultStr).toString();
		}

		return resultStr;
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index 0..6;
	 * the string array must hold seven entries starting with Sunday. The default time zone
	 * applies.
	 */
	public static String getWeekDay(Context context, long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return context.getResources().getStringArray(AppResources.ArrayRes.calcu_week_day_show)[dayOfWeek];
	}

	// 检测运行中的任务里是否有本应用
	public static boolean isAppOnTop(Context context) {
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 200 tasks and reports true when the top or the base activity of any of
		// them belongs to this package, so a task in the background also counts.
		List<ActivityManager.RunningTaskInfo> forGroundActivity = activityManager.getRunningTasks(200);
		Boolean isActivityFound = false;

		for (ActivityManager.RunningTaskInfo info : forGroundActivity) {
			if (info.topActivity.getPackageName().equals(packageName) || 
					info.baseActivity.getPackageName().equals(packageName)) {
				isActivityFound = true;
				break;
			}
		}

		return isActivityFound;
	}

	/**
	 * Builds a viewer intent for a file in the download folder, returning null when the name is
	 * empty or no such file exists. The extension is matched case-insensitively; for any other
	 * extension the intent gets neither data nor type, so nothing points it at the file.
	 */
	public static Intent buildOpenFileIntent(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}

		String downloadUrl = DownloadUrls.getDownloadUrl() + StoragePaths.separator + fileName;
		File file = new File(downloadUrl);
		if (!file.exists()) {
			return null;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the caller start the intent from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = uriForOtherApps(AppApplication.instance, file);
		// The read grant is what lets the receiving app open a FileProvider content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		fileName = fileName.toLowerCase(Locale.getDefault());

		if (fileName.endsWith(".pdf")) {
			intent.setDataAndType(uri, "application/pdf");
		} else if (fileName.endsWith(".txt")) {
			intent.setDataAndType(uri, "text/plain");
		} else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
			// Word文档
			intent.setDataAndType(uri, "application/msword");
		} else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
			// Excel文件
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
			// PPT文件
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		}

		return intent;
	}

	/**
	 * 0 no network, 1 WiFi, 2 2G, 3 3G, 4 4G (LTE and newer), from the active connection.
	 */
	public static int getDetailedNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as none.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return 0;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Any mobile subtype not listed, including unknown and the 3G families, falls to default
		// and counts as 3.
		switch (networkInfo.getSubtype()) {
			case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
			case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
			case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
			case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
			case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
				return 4;
			default:
				return 3;
		}
	}

	/**
	 * Whether the camera can be opened now (below API 23 a refused camera permission shows up
	 * only this way). The camera is released at once.
	 */
	public static boolean isCameraAvailable() {
		android.hardware.Camera camera = null;
		try {
			// Camera.open() returns null when the device has no back-facing camera, which also
			// yields false.
			camera = android.hardware.Camera.open();
			return camera != null;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/**
	 * From API 24 a file:// Uri may not leave the app, so another app gets a content Uri from the
	 * app's FileProvider.
	 */
	private static Uri uriForOtherApps(Context context, File file) {
		// The authority must match the provider declared in the manifest and the file must sit
		// under one of its configured paths, else getUriForFile throws IllegalArgumentException.
		return Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
	}

	/**
	 * Hands a downloaded APK to the system installer. NEW_TASK allows starting from a non-Activity
	 * context.
	 */
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = uriForOtherApps(context, new File(apkPath));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// This MIME type is what routes the intent to the package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
