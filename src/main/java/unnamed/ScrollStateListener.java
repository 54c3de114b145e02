/*
 * Tracks whether the list is scrolling in the manager's flag. When scrolling stops, it asks the
 * manager's callback whether to show or hide and informs the visibility listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener implements ScrollListener {
  final ScrollListenerManager owner;

  ScrollStateListener(ScrollListenerManager owner) {
    this.owner = owner;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // scrolling has stopped
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      owner.scrolling = false;
      if (owner.visibilityListener != null) {
        // Show is checked before hide, and both can fire on one stop. This path requires the
        // manager's callback to be non-null whenever a visibility listener is set.
        handleShow(recyclerView);
        handleHide(recyclerView);
      }
    } else {
      owner.scrolling = true;
    }
  }

  private void handleHide(RecyclerView recyclerView) {
    if (owner.callback.shouldHide(recyclerView)) {
      owner.visibilityListener.onHide(recyclerView);
    }
  }

  private void handleShow(RecyclerView recyclerView) {
    if (owner.callback.shouldShow(recyclerView)) {
      owner.visibilityListener.onShow(recyclerView);
    }
  }
}
