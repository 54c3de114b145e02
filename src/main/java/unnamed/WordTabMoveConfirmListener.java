/*
 * After confirmation, deletes one entry, identified by the bean's dictionary, key and source ids.
 * The entry is removed from favorites when the tab mode is 1 and from history for every other
 * mode. The list is then refreshed and the dialog cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;
import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

public class WordTabMoveConfirmListener implements DialogInterface.OnClickListener {
    final DicWordBean bean;
    final DicWordTabActivity activity;

    public WordTabMoveConfirmListener(DicWordTabActivity activity, DicWordBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DicWordTabActivity.getTabMode(activity) == 1) { //收藏
            // The three Integer ids are unboxed with intValue(), so a null id throws
            // NullPointerException before anything is deleted.
            DicWordTabActivity.getDbHelper(activity).deleteFavorite(bean.dictionaryId.intValue(), bean.keyId.intValue(), bean.sourceId.intValue());
        } else { //历史
            DicWordTabActivity.getDbHelper(activity).deleteDataHistory(bean.dictionaryId.intValue(), bean.keyId.intValue(), bean.sourceId.intValue());
        }
        // The refresh comes before cancel, so the list already reflects the deletion when the
        // dialog closes.
        DicWordTabActivity.refreshStatic(activity);
        dialog.cancel();
    }
}
