/*
 * Switches the word tab screen between bookmarks and history. The clicked tab is highlighted, the
 * mode is set to 1 for bookmarks or 2 for history, and the list is refreshed. Any other id still
 * highlights and refreshes but keeps the current mode.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;

public class WordTabClickListener implements View.OnClickListener {
    final DicWordTabActivity activity;

    public WordTabClickListener(final DicWordTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        DicWordTabActivity.highlightTabStatic(activity, id);
        if (id == AppResources.Id.dic_word_bookmark) {
            DicWordTabActivity.setTabMode(activity, 1);
        } else if (id == AppResources.Id.dic_word_history) {
            DicWordTabActivity.setTabMode(activity, 2);
        }
        DicWordTabActivity.refreshStatic(activity);
    }
}
