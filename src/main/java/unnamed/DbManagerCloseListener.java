/*
 * Ends the dictionary database manager screen when its close button is tapped, returning to the
 * previous screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicMoreDBManagerActivity;

public class DbManagerCloseListener implements View.OnClickListener {
    final DicMoreDBManagerActivity activity;

    public DbManagerCloseListener(DicMoreDBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
