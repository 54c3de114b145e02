/*
 * Handles taps on the rows of the More screen's table. Index 0 opens the database manager screen
 * through startActivityForResult with request code 100, so the activity receives a result when
 * that screen returns. Every other index is ignored.
 */
package unnamed;

import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.palmlib.tool.ref.activity.RefMoreActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefMoreDBManagerActivity;

public class MoreTableItemClickListener implements UITableView.a {
    final RefMoreActivity activity;

    public MoreTableItemClickListener(RefMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        switch (index) {
            case 0:
                Intent i = new Intent(RefMoreActivity.getContext(activity), RefMoreDBManagerActivity.class);
                activity.startActivityForResult(i, 100);
                break;
            default:
                break;
        }
    }
}
