/*
 * Click listener that calls finish() on the PubmedSearchHomeActivity it was built with, closing
 * the search home screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

public class PubmedSearchHomeCloseListener implements View.OnClickListener
{
    final PubmedSearchHomeActivity activity;
    
    public PubmedSearchHomeCloseListener(PubmedSearchHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
