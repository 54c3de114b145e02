/*
 * Creates a row holder and binds a data position to it. HeaderFooterAdapter casts createHolder's
 * result to PositionViewHolder.
 */
package unnamed;

public interface ItemRenderer {
  public Object createHolder();

  public void bindPosition(int pos);

  public void onRecycle();
}
