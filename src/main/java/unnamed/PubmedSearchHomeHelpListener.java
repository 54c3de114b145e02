/*
 * Click listener that opens PubmedFullsearchHelpActivity from the search home screen with an
 * explicit intent that carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedFullsearchHelpActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

public class PubmedSearchHomeHelpListener implements View.OnClickListener
{
    final PubmedSearchHomeActivity activity;
    
    public PubmedSearchHomeHelpListener(PubmedSearchHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PubmedFullsearchHelpActivity.class);
        activity.startActivity(intent);
    }

}
