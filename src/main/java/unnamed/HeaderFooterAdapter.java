/*
 * Wraps a subclass's data items in a RecyclerView adapter that can add one header row before them
 * and one footer row after them. getItemViewType reserves two type codes for the header and
 * footer, and getRenderer turns any type into an ItemRenderer. When a holder is created, its
 * renderer is stored as a tag on the item view so bindViewHolder can find the same instance again.
 * Adapter positions are shifted by one when a header exists before they reach subclass methods.
 */
package unnamed;

import android.annotation.TargetApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {
  private View headerView;

  private View footerView;

  /**
   * Number of extra rows, from 0 to 2, fixed in the constructor because the private header and
   * footer views are never reassigned.
   */
  private int extraCount;

  @Override
  @TargetApi(4)
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((PositionViewHolder) holder, position);
  }

  @Override
  @TargetApi(4)
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPositionViewHolder(parent, viewType);
  }

  protected HeaderFooterAdapter(View headerView, View footerView) {
    this.headerView = headerView;
    this.footerView = footerView;

    this.extraCount += (hasHeader() ? 1 : 0);
    this.extraCount += (hasFooter() ? 1 : 0);
  }

  public boolean hasHeader() {
    return headerView != null;
  }

  public boolean hasFooter() {
    return footerView != null;
  }

  /**
   * Example: with a header, adapter position 3 is data position 2, and the header itself maps to
   * -1.
   */
  public int toDataPosition(int position) {
    return (hasHeader() ? (position - 1) : position);
  }

  @TargetApi(4)
  public PositionViewHolder createPositionViewHolder(ViewGroup parent, int viewType) {
    ItemRenderer renderer = getRenderer(viewType);
    PositionViewHolder holder = (PositionViewHolder) renderer.createHolder();
    // The renderer rides on the item view's tag so bindViewHolder can fetch it later without
    // knowing the view type.
    holder.itemView.setTag(AppResources.ViewIds.ab__id_adapter_item_type_render, renderer);
    renderer.onRecycle();
    return holder;
  }

  @TargetApi(4)
  public void bindViewHolder(PositionViewHolder holder, int position) {
    ItemRenderer renderer = (ItemRenderer)holder.itemView.getTag(AppResources.ViewIds.ab__id_adapter_item_type_render);
    int pos = toDataPosition(position);

    // Header and footer renderers ignore the position, but their holders still record the shifted
    // value.
    renderer.bindPosition(pos);
    holder.setDataPosition(pos);
  }

  public ItemRenderer getRenderer(int viewType) {
    ItemRenderer renderer;

    switch (viewType) {
      // These two codes are the ones getItemViewType returns for header and footer. Every other
      // type goes to the subclass, so getDataViewType must not return them.
      case 30339: { // header
        renderer = new HeaderFooterRenderer(headerView);
        break;
      }
      case 30340: { // footer
        renderer = new HeaderFooterRenderer(footerView);
        break;
      }
      default: {
        renderer = createDataRenderer(viewType);
        break;
      }
    }

    return renderer;
  }

  public abstract ItemRenderer createDataRenderer(int viewType);

  public abstract int getDataCount();

  @Override
  public int getItemCount() {
    return getDataCount() + extraCount;
  }

  public abstract int getDataViewType(int position);

  @Override
  public int getItemViewType(int position) {
    int viewType = -1;
    // Example with header, footer and 5 data items: getItemCount is 7, position 0 is the header, 6
    // is the footer, and 1 to 5 ask getDataViewType for 0 to 4.
    if ((headerView != null) && (position == 0)) {
      viewType = 30339;
    } else if ((footerView != null) && ((getItemCount() - 1) == position)) {
      viewType = 30340;
    } else {
      viewType = getDataViewType(toDataPosition(position));
    }
    return viewType;
  }
}
