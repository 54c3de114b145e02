package unnamed;

import cn.dorvebex.palmlib.tool.dic.activity.DicMoreDBManagerActivity;

public class DbManagerRefreshTask implements Runnable {
    final DicMoreDBManagerActivity activity;

    public DbManagerRefreshTask(DicMoreDBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Calls reloadDownloads with the argument 2 each time this runnable runs.
        DicMoreDBManagerActivity.reloadDownloads(this.activity, 2);
    }
}
