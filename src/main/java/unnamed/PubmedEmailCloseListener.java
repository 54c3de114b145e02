/*
 * Click listener that calls finish() on the PubmedEmailActivity it was built with, closing that
 * screen on any click.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedEmailActivity;

public class PubmedEmailCloseListener implements View.OnClickListener
{
    final PubmedEmailActivity activity;
    
    public PubmedEmailCloseListener(PubmedEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
