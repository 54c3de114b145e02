/*
 * Click listener that calls finish() on the PubmedFullsearchHelpActivity it was built with,
 * closing that help screen on any click.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedFullsearchHelpActivity;

public class PubmedFullsearchHelpCloseListener implements View.OnClickListener
{
    final PubmedFullsearchHelpActivity activity;
    
    public PubmedFullsearchHelpCloseListener(PubmedFullsearchHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
