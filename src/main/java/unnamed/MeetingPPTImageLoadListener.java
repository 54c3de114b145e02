/*
 * Places bitmaps loaded for the PPT pager into their target ImageView. A null bitmap leaves
 * whatever image the view already shows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;

public class MeetingPPTImageLoadListener implements ImageLoader2.ImageLoadCallback {
    final MeetingPPTActivity.PptPagerAdapter adapter;

    public MeetingPPTImageLoadListener(MeetingPPTActivity.PptPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        // On a null result, from a failed or empty load for example, setImageBitmap is skipped, so
        // the placeholder or previous image stays.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
