/*
 * Handles touches on the reader popup's sound, favorites and search buttons. On press, the sound
 * button shows a pressed image. On release, it restores its image and plays, favorites toggles,
 * and search opens DicWordDetail for the current word.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicWordDetail;

public class ReaderTouchListener implements View.OnTouchListener {
    final DicReaderIndexActivity activity;

    public ReaderTouchListener(DicReaderIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both buttons are looked up again from the popup's content view on every touch event.
        ImageButton mFavoritesButton = (ImageButton) DicReaderIndexActivity.getPopupWindow(this.activity)
                .getContentView().findViewById(AppResources.ViewIds.favorites);
        ImageButton mSoundButton = (ImageButton) DicReaderIndexActivity.getPopupWindow(this.activity).
                getContentView().findViewById(AppResources.ViewIds.sound);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == AppResources.ViewIds.sound) {
                // Drawable state 3 is used while the sound button is held down.
                mSoundButton.setBackgroundDrawable(DicReaderIndexActivity.getPopupHelper(this.activity)
                        .getSoundDrawable(this.activity.getBaseContext(), 3));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == AppResources.ViewIds.sound) {
                // The button switches back to state 1 before playback starts.
                mSoundButton.setBackgroundDrawable(DicReaderIndexActivity.getPopupHelper(this.activity)
                        .getSoundDrawable(this.activity.getBaseContext(), 1));
                this.activity.playSound();
            } else if (v.getId() == AppResources.ViewIds.favorites) {
                DicReaderIndexActivity.toggleFavoriteFor(this.activity);
            } else if (v.getId() == AppResources.ViewIds.pop_search) {
                Intent intent = new Intent(this.activity, DicWordDetail.class);
                intent.putExtra("dicWordInfo", DicReaderIndexActivity.getCurrentWord(this.activity));
                this.activity.startActivity(intent);
            }
        }

        // Returning false lets the views keep their own touch handling.
        return false;
    }
}
