package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Backgrounds of the dictionary's step and sound buttons by state: 1 normal, 2 disabled (no
 * earlier/later word, or a word without sound), 3 pressed.
 */
public class ButtonDrawables {
    public Drawable getBackDrawable(Context context, int state) {
        return pick(context, state, AppResources.DrawableIds.dic_word_reader_back,
                AppResources.DrawableIds.dic_word_back_disable_new,
                AppResources.DrawableIds.dic_word_reader_back_highlight);
    }

    public Drawable getForwardDrawable(Context context, int state) {
        return pick(context, state, AppResources.DrawableIds.dic_word_reader_forward,
                AppResources.DrawableIds.dic_word_forward_disable_new,
                AppResources.DrawableIds.dic_word_reader_forward_highlight);
    }

    public Drawable getSoundDrawable(Context context, int state) {
        return pick(context, state, AppResources.DrawableIds.dic_sound_ibtn_selector,
                AppResources.DrawableIds.dic_sound_rec,
                AppResources.DrawableIds.dic_sound_highlight_pbtn);
    }

    private Drawable pick(Context context, int state, int normal, int disabled, int pressed) {
        int id = state == 3 ? pressed : state == 2 ? disabled : normal;
        return context.getResources().getDrawable(id);
    }
}
