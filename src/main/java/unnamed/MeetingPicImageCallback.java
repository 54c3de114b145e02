/*
 * Puts a loaded bitmap into its ImageView when the load succeeded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListFragment;

public class MeetingPicImageCallback
    implements ImageLoader2.ImageLoadCallback 
{

    final MeetingPicListFragment.PicAdapter adapter;

    public MeetingPicImageCallback(MeetingPicListFragment.PicAdapter picadapter)
    {
        adapter = picadapter;
    }

    @Override
    public void onImageLoaded(ImageView imageview, Bitmap bitmap)
    {
        // On a null bitmap the view keeps whatever image it already had.
        if (bitmap != null)
        {
            imageview.setImageBitmap(bitmap);
        }
    }
}
