/*
 * Receives thumbnails loaded for ScheduleDataListAdapter rows and sets any non-null bitmap on the
 * given ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class DataThumbCallback implements ImageLoader2.ImageLoadCallback {
	final ScheduleDataListAdapter adapter;

	DataThumbCallback(ScheduleDataListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bmp) {
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
