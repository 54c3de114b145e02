/*
 * Receives thumbnails loaded by ImageLoader2 for the news list and sets them on the target view; a
 * null bitmap leaves the default image in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbLoadCallback implements ImageLoader2.ImageLoadCallback {
    final NewsListAdapter adapter;

    ThumbLoadCallback(NewsListAdapter adapter){
        this.adapter = adapter;
    }

    public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
