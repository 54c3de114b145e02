/*
 * Handles row taps in the "more" screen's UITableView.
 */
package unnamed;

import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.palmlib.tool.dic.activity.DicMoreActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicMoreDBManagerActivity;

public class MoreItemClickListener implements UITableView.a {
    final DicMoreActivity activity;

    public MoreItemClickListener(DicMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        // Only row 0 does anything; it opens the database manager screen.
        switch(index) {
            case 0:
                Intent intent = new Intent(DicMoreActivity.getContext(this.activity), DicMoreDBManagerActivity.class);
                // Request code 100 lets the "more" screen tell this result apart in
                // onActivityResult.
                this.activity.startActivityForResult(intent, 100);
                break;
        }
    }
}
