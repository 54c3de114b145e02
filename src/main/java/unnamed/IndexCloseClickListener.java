/*
 * Ends the reader index screen when its close button is tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class IndexCloseClickListener implements View.OnClickListener {
    final DicReaderIndexActivity activity;

    public IndexCloseClickListener(DicReaderIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
