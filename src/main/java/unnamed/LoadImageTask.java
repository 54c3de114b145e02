/*
 * Runs on the loader's thread pool: fetches the image for url through the loader's cache object,
 * saves it, and posts an ImageSetTask to the loader's handler so the callback runs on that
 * handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadImageTask implements Runnable {

	final String url;
	final ImageLoader2.ImageLoadCallback callback;
	final ImageView view;
	final ImageLoader2 loader;

	LoadImageTask(ImageLoader2 loader, String url, ImageLoader2.ImageLoadCallback callback, ImageView view) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void run() {
		Bitmap bm = loader.imageCache.downloadBitmap(url);

		try {
			// A failed save only prints its trace; the fetched bitmap is still delivered.
			loader.imageCache.saveBitmap(bm, url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		loader.handler.post(new ImageSetTask(this, bm));
	}
}
