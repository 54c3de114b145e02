/*
 * Scroll callback that ScrollDispatcher fans out to, mirroring the two events of
 * RecyclerView.OnScrollListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ScrollListener {
  public void onScrollStateChanged(RecyclerView recyclerView, int newState);
  public void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
