/*
 * Rotates the OCR bitmap a quarter turn counterclockwise and runs word segmentation again on the
 * rotated image. It then puts a newly built image view into the layout in place of the old one.
 * The old view is kept in a local before the field is overwritten, so it can still be removed. The
 * bitmap, the word boxes and the backing drawable all come from the rotated image, which keeps
 * them lined up with one another.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

import com.googlecode.leptonica.android.Pixa;

public class OcrImageRefreshListener implements View.OnClickListener{
    final OcrWord word;
    final LinearLayout layout;


    public OcrImageRefreshListener(OcrWord word, LinearLayout layout){
        this.word = word;
        this.layout = layout;
    }
    public void onClick(View v) {
        final OcrWord.MyImageView imageView = word.imageView;
        // From here on, word.imageView refers to the new view, and the local imageView is the one
        // still attached to the layout.
        word.imageView = word.new MyImageView(word);
        word.imageView.setBackgroundResource(AppResources.ColorRes.dic_base_background);
        word.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        //将图片旋转
        Matrix matrix =new Matrix();
        matrix.setRotate(-90);
        // The size is read before rotating. createBitmap with a -90 degree matrix gives an image
        // with width and height swapped, so an 800x600 source becomes 600x800. The last argument,
        // true, turns on bitmap filtering for the transform.
        final int width  = OcrWord.getBitmap2(word).getWidth();
        final int height = OcrWord.getBitmap2(word).getHeight();;
        OcrWord.setBitmap(word,Bitmap.createBitmap(OcrWord.getBitmap2(word),0,0,width,height,matrix,true));
        // Segmentation runs on the rotated bitmap so the stored word rectangles match what the new
        // view displays. clear() then frees the engine's image state.
        word.tessApi.setImage(OcrWord.getBitmap2(word));
        Pixa pixa = word.tessApi.getWords();
        word.wordRects = pixa.getBoxRects();
        word.tessApi.clear();
        word.imageView.setImageBitmap(OcrWord.getBitmap2(word));
        layout.removeView(imageView);
        layout.addView(word.imageView);
        OcrWord.setBackingDrawable(word.imageView, (BitmapDrawable) word.imageView.getDrawable());
        // The bounds come from the drawable's intrinsic size, which is the rotated bitmap's size.
        OcrWord.getBackingDrawable(word.imageView).setBounds(0, 0, OcrWord.getBackingDrawable(word.imageView).getIntrinsicWidth(), OcrWord.getBackingDrawable(word.imageView).getIntrinsicHeight());
    }
}
