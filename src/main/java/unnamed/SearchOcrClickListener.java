/*
 * Starts OcrWord for a result, with the intent flags set to 2 and request code 4. It goes through
 * the parent activity, so the result is delivered to the parent's onActivityResult. setFlags
 * replaces any flags already on the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;
import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

public class SearchOcrClickListener implements View.OnClickListener {

    final DicSearchIndexActivity activity;

    public SearchOcrClickListener(final DicSearchIndexActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity,OcrWord.class);
        i.setFlags(2);
        activity.getParent().startActivityForResult(i,4);
    }
}
