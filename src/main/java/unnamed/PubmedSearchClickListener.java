/*
 * Runs a search from the home screen's search button. The keyboard is hidden first, whatever the
 * input holds. TextUtils.isEmpty counts only null or zero length as empty, so input made of spaces
 * passes and is stored untrimmed as the keyword before startSearch runs; empty input gets the
 * tool_pubmed_search_hint text as an error instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

public class PubmedSearchClickListener implements View.OnClickListener
{
    final PubmedSearchHomeActivity activity;
    
    
    public PubmedSearchClickListener(PubmedSearchHomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE), view);
        if (TextUtils.isEmpty(PubmedSearchHomeActivity.getSearchInput(activity).getText()))
        {
        	PubmedSearchHomeActivity.getSearchInput(activity).setError(
                    activity.getResources().getString(AppResources.string.tool_pubmed_search_hint));
        }
        else
        {
            PubmedSearchHomeActivity.setKeyword(activity, PubmedSearchHomeActivity.getSearchInput(activity).getText().toString());
            PubmedSearchHomeActivity.startSearch(activity);
        }
    }

}
