/*
 * Single RecyclerView scroll listener that forwards each state change and scroll delta to every
 * ScrollListener in its manager's list, in the order they were added. It reads the list live, so
 * listeners added later also receive events.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.Iterator;

class ScrollDispatcher extends RecyclerView.OnScrollListener {
  final ScrollListenerManager owner;

  ScrollDispatcher(ScrollListenerManager owner) {
    this.owner = owner;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    // The list exists here because the manager creates this dispatcher only after adding a
    // listener.
    Iterator iterator = owner.listeners.iterator();
    while (iterator.hasNext()) {
      ScrollListener listener = (ScrollListener) iterator.next();
      listener.onScrollStateChanged(recyclerView, newState);
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    Iterator iterator = owner.listeners.iterator();
    while (iterator.hasNext()) {
      ScrollListener listener = (ScrollListener) iterator.next();
      listener.onScrolled(recyclerView, dx, dy);
    }
  }
}
