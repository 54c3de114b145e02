/*
 * Receives thumbnails loaded for MeetingListAdapter2 rows and sets any non-null bitmap on the
 * given ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class MeetingThumbCallback implements ImageLoader2.ImageLoadCallback {
	final MeetingListAdapter2 adapter;

	MeetingThumbCallback(MeetingListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bmp) {
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
