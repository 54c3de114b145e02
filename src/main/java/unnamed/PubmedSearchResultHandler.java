/*
 * Runs on the handler's thread when a search posts message code 0 and ignores every other code.
 * For 0 it either shows the result list with a new adapter and item-click listener, or, when the
 * results are null or empty, hides the list, shows the tip layout and picks a message from the
 * search controller's parseStatus. The progress dialog is dismissed in both branches.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

public class PubmedSearchResultHandler extends Handler
{
    final PubmedSearchHomeActivity activity;

    public PubmedSearchResultHandler(PubmedSearchHomeActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                if ((PubmedSearchHomeActivity.getResults(activity) == null)
                        || (PubmedSearchHomeActivity.getResults(activity).isEmpty()))
                {
                    // parseStatus 1 shows tool_pubmed_no_search_content through showNotice, 0
                    // shows tool_pubmed_search_network_exception as a warning, and -1 shows
                    // tool_pubmed_search_network_error as an alert; any other value shows no
                    // message but still switches to the tip layout.
                    if (PubmedSearchHomeActivity.getSearchController(activity).parseStatus == 1)
                    {
                    	PubmedSearchHomeActivity.showNotice(activity,
                                activity.getResources().getString(AppResources.string.tool_pubmed_no_search_content));
                    }
                    else if (PubmedSearchHomeActivity.getSearchController(activity).parseStatus == 0)
                    {
                    	PubmedSearchHomeActivity.showWarning(activity,
                                activity.getResources().getString(AppResources.string.tool_pubmed_search_network_exception));
                    }
                    else if (PubmedSearchHomeActivity.getSearchController(activity).parseStatus == -1)
                    {
                    	PubmedSearchHomeActivity.showAlert(activity,
                                activity.getResources().getString(AppResources.string.tool_pubmed_search_network_error));
                    }
        
                    
                    PubmedSearchHomeActivity.getTipLayout(activity).setVisibility(View.VISIBLE);
                    PubmedSearchHomeActivity.getResultLayout(activity).setVisibility(View.INVISIBLE);
                }
                else
                {
                	PubmedSearchHomeActivity.getTipLayout(activity).setVisibility(View.INVISIBLE);
                	PubmedSearchHomeActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                    
                    // A new adapter is built from the current results list on every code 0
                    // message, and the item listener gets this handler so it can reach the
                    // activity and that same list.
                    PubmedArticleAdapter adapter = new PubmedArticleAdapter(activity,
                    		PubmedSearchHomeActivity.getResults(activity),
                    		PubmedSearchHomeActivity.getDialog(activity));
                   
                   PubmedSearchHomeActivity.getResultList(activity).setAdapter(adapter);
                   PubmedSearchHomeActivity.getResultList(activity).setOnItemClickListener(new PubmedSearchResultItemClickListener(this));
                }
                
                // getProgressDialog must return a dialog here, because both branches end by
                // dismissing it.
                PubmedSearchHomeActivity.getProgressDialog(activity).dismiss();
                break;
            default:
                break;
        }
    }
}
