/*
 * Receives thumbnails loaded for DataGroupAdapter child rows and sets the bitmap on the given
 * ImageView, ignoring a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class CompanyChildThumbCallback implements ImageLoader2.ImageLoadCallback {
	final DataGroupAdapter adapter;

	CompanyChildThumbCallback(DataGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bmp) {
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
