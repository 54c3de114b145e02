/*
 * Starts downloads by sending an add_to_download intent that carries the item to DownloadService.
 * It fans progress changes out to every registered DownloadObserver. The store is a
 * DownloadTaskList built over the cache database helper from DbFactory.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dorvebex.palmlib.service.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadManagerImpl implements DownloadManager {
    private static final String logTag;
    private Context context;
    private DownloadDao dao;
    private ArrayList observers;

    static {
        logTag = DownloadManagerImpl.class.getName();
    }

    public DownloadManagerImpl(final Context context) {
        this.dao = null;
        this.context = context;
        this.observers = new ArrayList();
        try {
            final CacheDbHelper helper = DbFactory.getDbHelper(this.context);
            this.dao = new DownloadTaskList(this, helper);
        } catch (Exception e) {
            Log.e(DownloadManagerImpl.logTag, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void startDownload(final LiteratureInfo guideline) {
        final Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction("add_to_download");
        intent.putExtra("guidelineOffline", guideline);
        // The work happens in the service; this call only queues the intent and returns at once.
        this.context.startService(intent);
    }

    @Override
    public synchronized void notifyListeners() {
        final Iterator iterator = this.observers.iterator();
        while (iterator.hasNext()) {
            final DownloadObserver observer = (DownloadObserver) iterator.next();
            observer.onChanged(this);
        }
    }

    @Override
    public DownloadDao getDao() {
        return this.dao;
    }
}
