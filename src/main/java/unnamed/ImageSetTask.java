/*
 * Runs on the loader's handler thread and passes the fetched bitmap, with the task's view, to the
 * task's callback.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageSetTask implements Runnable {

	final LoadImageTask task;
	final Bitmap bitmap;

	ImageSetTask(LoadImageTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.callback.onImageLoaded(task.view, bitmap);
	}
}
