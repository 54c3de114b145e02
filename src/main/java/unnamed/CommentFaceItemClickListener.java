package unnamed;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentFaceItemClickListener implements AdapterView.OnItemClickListener
{
    final CommentEditActivity activity;

    public CommentFaceItemClickListener(CommentEditActivity paramCommentEditActivity)
    {
        this.activity = paramCommentEditActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        ImageSpan[] arrayOfImageSpan = (ImageSpan[])CommentEditActivity.getContentEdit(this.activity).getText().getSpans(0, CommentEditActivity.getContentEdit(this.activity).getText().length(), ImageSpan.class);
        // at most 10 faces per comment
        if (arrayOfImageSpan.length >= 10)
        {
            CommentEditActivity.showToastText(this.activity, CommentEditActivity.getAppContext(this.activity).getString(AppResources.string.too_many_face));
        }
        else
        {
            String localObject = CommentEditActivity.getFaceAdapter(this.activity).getEmoticonKey(paramInt);
            if (localObject != null)
            {
                Bitmap localBitmap = (Bitmap)CommentEditActivity.getFaceAdapter(this.activity).getItem(paramInt);
                if (localBitmap != null)
                {
                    int m = CommentEditActivity.getContentEdit(this.activity).getSelectionStart();
                    FaceDrawable localFaceDrawable = new FaceDrawable(localBitmap);
                    localFaceDrawable.setBounds(0, 0, 1 + localBitmap.getWidth(), localBitmap.getHeight());
                    localFaceDrawable.setGravity(3);
                    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(localObject);
                    localSpannableStringBuilder.setSpan(new ImageSpan(localFaceDrawable, 0), 0, localSpannableStringBuilder.length(), 17);
                    CommentEditActivity.getContentEdit(this.activity).getText().insert(m, localSpannableStringBuilder);
                }
            }
        }
    }
}
