package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each dictionary pack download in its own DictDownloadTask and keeps the items in progress,
 * telling the listeners when one starts and when it ends.
 */
public class RequestManagerImpl implements DicDownloadManager {
    private Context context;
    private final List downloadingItems = new ArrayList();
    private final List listeners = new ArrayList();

    public RequestManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startDownload(DicInfo dic) {
        final DownloadItem2 item = new DownloadItem2(dic, 0);
        synchronized (this) {
            downloadingItems.add(item);
        }
        notifyListeners();
        new DictDownloadTask(item) {
            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                synchronized (RequestManagerImpl.this) {
                    downloadingItems.remove(item);
                }
                notifyListeners();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public synchronized List getDownloadingItems() {
        return new ArrayList(downloadingItems);
    }

    @Override
    public synchronized void addListener(DicDownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeListener(DicDownloadListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        List copy;
        synchronized (this) {
            copy = new ArrayList(listeners);
        }
        for (Object listener : copy) {
            ((DicDownloadListener) listener).onDownloadChanged(this);
        }
    }
}
