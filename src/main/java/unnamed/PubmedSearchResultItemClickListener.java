/*
 * Opens PubmedDetailActivity for the tapped row: position indexes the activity's results list, the
 * same list the handler passed to the adapter, and the article's pmid string goes in the pmid
 * extra. startActivityForResult with request code 1 returns the detail screen's result to the
 * search activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.pubmed.PubmedDetailActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

class PubmedSearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final PubmedSearchResultHandler handler;

    PubmedSearchResultItemClickListener(PubmedSearchResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PubmedArticle article = (PubmedArticle) PubmedSearchHomeActivity.getResults(handler.activity).get(position);
        Intent intent = new Intent(handler.activity, PubmedDetailActivity.class);
        intent.putExtra("pmid", article.getPmid());
        handler.activity.startActivityForResult(intent, 1);
    }
}
