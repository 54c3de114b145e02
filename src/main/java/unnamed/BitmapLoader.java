/*
 * Loads images by URL through three layers: the BitmapMemoryCache from AppApplication, JPEG files
 * in cacheDir named by the MD5 hex of the URL, and a plain HTTP download. getBitmap tries them in
 * that order. A network hit is written to disk by saveBitmap and then put in memory, while
 * loadBitmap promotes a disk hit into memory. The loaders return null for a null or empty URL, and
 * downloadBitmap and decodeCachedBitmap catch their exceptions and return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.dorvebex.palmlib.AppApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class BitmapLoader {
	@SuppressWarnings("rawtypes")
	public BitmapLoader(HashMap viewsCache, Context c) {
		context = c;
	}

	/**
	 * Shared by decodeCachedBitmap and saveBitmap; the trailing slash lets the MD5 name be
	 * appended directly, so a file written for a URL is found again under the same path.
	 */
	private static String cacheDir = StoragePaths.appRoot + StoragePaths.separator + "cache/";
	@SuppressWarnings("unused")
	private Context context;

	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		InputStream inStream = null;
		Bitmap bmp = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				java.net.URL u = new URL(url);

				connection = (HttpURLConnection) u.openConnection();
				if (null == connection) {
					return null;
				}
				// Connecting and reading each give up after 3 seconds, and the resulting exception
				// lands in the catch and yields null.
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(3000);
				// Any status other than 200 returns null without reading the body, and the finally
				// block still disconnects.
				if (200 != connection.getResponseCode()) {
					return null;
				}
				inStream = connection.getInputStream();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				bmp = BitmapFactory.decodeStream(inStream, null, opt);
			}
			catch (Exception e) {
				e.printStackTrace();
				bmp = null;
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	private static Bitmap decodeCachedBitmap(String url, boolean isThumbnail) {
        Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
            String path = cacheDir + Md5Util.hashString(url);

            FileInputStream fileStream = null;
            try {
                File f = new File(path);
                if (!f.exists()) {
                	return null;
                }
           		BitmapFactory.Options opts = new BitmapFactory.Options();
           		// inSampleSize 2 halves width and height, so an 800x600 file decodes to 400x300, a
           		// quarter of the pixels.
           		if (isThumbnail) {
           			opts.inSampleSize = 2;
           		}
           		// RGB_565 stores 2 bytes per pixel and no alpha, so that 400x300 thumbnail takes
           		// 240,000 bytes.
           		opts.inPreferredConfig = Bitmap.Config.RGB_565;
           		opts.inPurgeable = true;
           		opts.inInputShareable = true;
           		opts.inJustDecodeBounds = false;

                fileStream = new FileInputStream(path);
           		bitmap = BitmapFactory.decodeStream(fileStream, null, opts);
            } catch (Exception e) {
                Log.e("ImageHelper", String.valueOf(e.getMessage()));
            } finally {
                if (fileStream != null) {
                    try {
                        fileStream.close();
                    } catch (Exception e) {
                        Log.e("ImageHelper", String.valueOf(e.getMessage()));
                    }
                }
            }
		}
        return bitmap;
	}

	public static Bitmap loadBitmap(String url, boolean isThumbnail) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
            // A null cache from getDataStore only skips the memory layer; the disk file is still
            // tried.
            BitmapMemoryCache bitmapMemoryCache = AppApplication.instance.getDataStore();
            if (bitmapMemoryCache != null) {
                bitmap = bitmapMemoryCache.get(url);
            }
            if (bitmap == null) {
                bitmap = decodeCachedBitmap(url, isThumbnail);
                // Storing the disk hit here lets the next call for the same URL return from memory
                // without decoding the file again.
                if (bitmap != null && bitmapMemoryCache != null) {
                    bitmapMemoryCache.put(url, bitmap);
                }
            }
		}
		return bitmap;
	}

	public static Bitmap getBitmap(String url, boolean isThumbnail) throws IOException {
		Bitmap bmp = null;
		if (!TextUtils.isEmpty(url)) {
			bmp = loadBitmap(url, isThumbnail);

			if (bmp == null) {
				// Reached only when neither cache has the URL. The download is saved to disk
				// before it goes into memory, so an IOException from saveBitmap leaves it out of
				// memory and propagates to the caller.
				bmp = downloadBitmap(url);
				if (bmp != null) {
					saveBitmap(bmp, url);
					BitmapMemoryCache bitmapMemoryCache = AppApplication.instance.getDataStore();
					if (bitmapMemoryCache != null) {
						bitmapMemoryCache.put(url, bmp);
					}
				}
			}
		}
		return bmp;
	}

	public static void saveBitmap(Bitmap bitmap, String url) throws IOException {
		if (bitmap == null || TextUtils.isEmpty(url)) {
			return;
		}
		FileOutputStream cacheFileStream = null;
		ByteArrayInputStream byteArrayStream = null;
		try {
			FileUtils.getCacheSubDir("cache");
			String md5 = Md5Util.hashString(url);
			String path = cacheDir + md5;
			cacheFileStream = new FileOutputStream(path);

			// The bitmap is written as JPEG bytes from BitmapUtils, so decodeCachedBitmap later
			// reads a JPEG whatever format was downloaded.
			byte[] buffer = BitmapUtils.toJpegBytes(bitmap);

			byteArrayStream = new ByteArrayInputStream(buffer);

			int result = 0;
			// The buffer is sized to the whole byte array, so the loop normally copies everything
			// in one write and then reads -1.
			byte[] byteArray = new byte[byteArrayStream.available()];

			while ((result = byteArrayStream.read(byteArray)) != -1) {
				cacheFileStream.write(byteArray, 0, result);
			}
		} finally {
			if (byteArrayStream != null) {
				byteArrayStream.close();
			}
			if (cacheFileStream != null) {
				cacheFileStream.close();
			}
		}
	}

}
