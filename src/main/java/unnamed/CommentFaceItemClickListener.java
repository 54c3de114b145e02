/*
 * Inserts a tapped emoticon into the comment text: the key string for the tapped position goes in
 * at the cursor, with an ImageSpan over the whole key so the bitmap is drawn in place of its
 * characters. Once the text holds the limit of image spans a tap only shows a toast, and it does
 * nothing when the adapter has no key or bitmap for the position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentFaceItemClickListener implements AdapterView.OnItemClickListener
{
    final CommentEditActivity activity;

    public CommentFaceItemClickListener(CommentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Counts every ImageSpan across the whole text, so any image span counts toward the limit,
        // not just ones this listener added.
        ImageSpan[] faceSpans = CommentEditActivity.getContentEdit(this.activity).getText().getSpans(0, CommentEditActivity.getContentEdit(this.activity).getText().length(), ImageSpan.class);
        // at most 10 faces per comment
        if (faceSpans.length >= 10)
        {
            CommentEditActivity.showToastText(this.activity, CommentEditActivity.getAppContext(this.activity).getString(AppResources.string.too_many_face));
        }
        else
        {
            String emoticonKey = CommentEditActivity.getFaceAdapter(this.activity).getEmoticonKey(position);
            if (emoticonKey != null)
            {
                Bitmap bitmap = (Bitmap)CommentEditActivity.getFaceAdapter(this.activity).getItem(position);
                if (bitmap != null)
                {
                    int selectionStart = CommentEditActivity.getContentEdit(this.activity).getSelectionStart();
                    FaceDrawable faceDrawable = new FaceDrawable(bitmap);
                    // Bounds are one pixel wider than the bitmap: a 24 by 24 bitmap gets bounds of
                    // 25 by 24.
                    faceDrawable.setBounds(0, 0, 1 + bitmap.getWidth(), bitmap.getHeight());
                    faceDrawable.setGravity(Gravity.LEFT);
                    SpannableStringBuilder faceText = new SpannableStringBuilder(emoticonKey);
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text typed at the span's start join it while
                    // text typed at its end stays outside.
                    faceText.setSpan(new ImageSpan(faceDrawable, ImageSpan.ALIGN_BOTTOM), 0, faceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    CommentEditActivity.getContentEdit(this.activity).getText().insert(selectionStart, faceText);
                }
            }
        }
    }
}
