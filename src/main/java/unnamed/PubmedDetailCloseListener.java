/*
 * Click listener that calls finish() on the PubmedDetailActivity it was built with, closing that
 * screen on any click.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedDetailActivity;

public class PubmedDetailCloseListener implements View.OnClickListener
{
    final PubmedDetailActivity activity;
    
    public PubmedDetailCloseListener(PubmedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
