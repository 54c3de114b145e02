/*
 * Handles touches on the word popup's toolbar. While the sound button is pressed, it shows the
 * skin's state-3 drawable; on release it gets the state-1 drawable and the pronunciation plays. On
 * release, the favorites button toggles the favorite, and the search button opens DicWordDetail
 * with the current word under the "dicWordInfo" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordDetail;
import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

public class OcrToolbarTouchListener implements View.OnTouchListener {
    final OcrWord word;

    public OcrToolbarTouchListener(final OcrWord word){
        this.word = word;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //收藏按钮
        ImageButton fv = (ImageButton) word.popupWindow.getContentView().findViewById(AppResources.Id.favorites);
        //声音按钮
        ImageButton sound = (ImageButton) word.popupWindow.getContentView().findViewById(AppResources.Id.sound);

        // Only ACTION_DOWN and ACTION_UP are acted on. Other actions, such as MOVE or CANCEL,
        // change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == AppResources.Id.sound) {
                sound.setBackgroundDrawable(OcrWord.getSkinManager(word).getSoundDrawable(word.getBaseContext(), 3));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == AppResources.Id.sound) {
                sound.setBackgroundDrawable(OcrWord.getSkinManager(word).getSoundDrawable(word.getBaseContext(), 1));
                word.playPronunciation();
            } else if (v.getId() == AppResources.Id.favorites) {
                OcrWord.toggleFavoriteFor(word);
            }else if(v.getId()==AppResources.Id.pop_search){
                Intent i = new Intent(word,DicWordDetail.class);
                i.putExtra("dicWordInfo",OcrWord.getCurrentWord(word));
                word.startActivity(i);
            }
        }
        // Returning false leaves the touch unconsumed, so the view's other handlers still receive
        // it.
        return false;
    }
}
