/*
 * Loads images through a BitmapLoader cache and fetches misses in the background: loadImage
 * returns a cached bitmap at once, or submits a LoadImageTask to a five-thread pool and returns
 * null. That task downloads and saves the bitmap, then posts an ImageSetTask to this loader's
 * handler, which hands the result to the caller's callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
	private HashMap cacheMap = new HashMap();
	
	BitmapLoader imageCache;

	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the loader must be
	 * created on a thread with a Looper, and callbacks run on that thread.
	 */
	Handler handler = new Handler();

	private Context context;

	private ExecutorService executor = Executors.newFixedThreadPool(5);

	public ImageLoader2(Context context) {
		this.context = context;
		imageCache = new BitmapLoader(cacheMap, this.context);
	}

	public Bitmap loadImage(final ImageView view, final String url, boolean fisherMan, final ImageLoadCallback callback) {
		Bitmap bm = null;
		try {
			// If loadBitmap throws, the trace is printed, null is returned and no download is
			// queued.
			bm = imageCache.loadBitmap(url, fisherMan);
			if (bm == null) {
				executor.submit(new LoadImageTask(this, url, callback, view));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static interface ImageLoadCallback {
		public void onImageLoaded(final ImageView view, Bitmap bm);
	}

}
