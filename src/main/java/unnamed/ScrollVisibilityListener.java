/*
 * Receives the show and hide decisions that ScrollStateListener makes when scrolling stops.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ScrollVisibilityListener {
  public void onShow(RecyclerView view);
  public void onHide(RecyclerView view);
}
