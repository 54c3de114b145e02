/*
 * View holder that also remembers the data position last bound to it.
 * HeaderFooterAdapter.bindViewHolder writes that position with the header offset removed.
 */
package unnamed;

import android.view.View;

public class PositionViewHolder extends CachedViewHolder {
  private int position;

  public PositionViewHolder(final View itemView) {
    super(itemView);
  }

  public int getDataPosition() {
    return position;
  }

  protected void setDataPosition(int position) {
    this.position = position;
  }
}
