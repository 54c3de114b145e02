/*
 * Receives thumbnails loaded for ScheduleSectionAdapter child rows and sets any non-null bitmap on
 * the given ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SectionChildThumbCallback implements ImageLoader2.ImageLoadCallback {
	final ScheduleSectionAdapter adapter;

	SectionChildThumbCallback(ScheduleSectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bmp) {
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
