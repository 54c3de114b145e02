/*
 * Renderer for a fixed header or footer view. It wraps the view in one PositionViewHolder at
 * construction, hands out that same holder from createHolder, and does nothing on bind or recycle.
 */
package unnamed;

import android.view.View;

class HeaderFooterRenderer implements ItemRenderer {
  protected PositionViewHolder holder;

  protected HeaderFooterRenderer(View view) {
    this.holder = new PositionViewHolder(view);
  }

  public PositionViewHolder getHolder() {
    return holder;
  }

  @Override
  public Object createHolder() {
    return getHolder();
  }

  @Override
  public void onRecycle() {
  }

  @Override
  public void bindPosition(int position) {
  }
}
