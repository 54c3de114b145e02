/*
 * Starts OcrWord for a result through the parent activity, with request code 4 and intent flags
 * replaced by 1. This flag value is the only difference from SearchOcrClickListener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;
import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

public class SearchOcrPickClickListener implements View.OnClickListener {
    final DicSearchIndexActivity activity;

    public SearchOcrPickClickListener(final DicSearchIndexActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity,OcrWord.class);
        i.setFlags(1);
        activity.getParent().startActivityForResult(i,4);
    }
}
