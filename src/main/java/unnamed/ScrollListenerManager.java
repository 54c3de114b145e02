/*
 * Shares one scroll dispatcher among many ScrollListeners on a RecyclerView. It also holds the
 * state they use: a scrolling flag, plus the callback and visibility listener consulted when
 * scrolling stops. attachScrollListener registers the built-in ScrollStateListener. A callback
 * must be set whenever a visibility listener is, because the two are used together.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScrollListenerManager {
  RecyclerView.OnScrollListener scrollListener;
  List listeners;
  ScrollVisibilityListener visibilityListener;
  ScrollCallback callback;
  boolean scrolling;

  public void setCallback(ScrollCallback callback) {
    this.callback = callback;
  }

  public void setVisibilityListener(ScrollVisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  public void attachScrollListener(RecyclerView view) {
    addListener(view, new ScrollStateListener(this));
  }

  public void addListener(RecyclerView view, ScrollListener listener) {
    if (listener != null) {
      if (listeners == null) {
        listeners = new ArrayList();
      }
      listeners.add(listener);
      ensureScrollListener(view);
    }
  }

  private void ensureScrollListener(RecyclerView view) {
    // Only the first call installs the dispatcher, on the view passed at that time. Views passed
    // to addListener later get no listener of their own.
    if (scrollListener == null) {
      scrollListener = new ScrollDispatcher(this);
      view.setOnScrollListener(scrollListener);
    }
  }

  public static interface ScrollCallback {
    public boolean shouldShow(RecyclerView recyclerView);
    public boolean shouldHide(RecyclerView recyclerView);
  }
}
