/*
 * Caches child views of a RecyclerView row by id, so repeated lookups skip findViewById after the
 * first successful one. findViewAs returns the cached view cast to the caller's type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CachedViewHolder extends RecyclerView.ViewHolder {
  private static final String TAG = CachedViewHolder.class.getSimpleName();

  /**
   * Created on the first lookup, then maps view ids to views found under itemView.
   */
  private SparseArray viewCache = null;

  public CachedViewHolder(View itemView) {
    super(itemView);
  }

  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new SparseArray();
    }

    // A miss falls through to findViewById. Ids that find nothing are not stored, so they are
    // searched again on every call.
    View view = (View)viewCache.get(id);
    if (view == null) {
      view = itemView.findViewById(id);
      if (view == null) {
        view = null;
      } else {
        viewCache.put(id, view);
      }
    }

    return view;
  }

  @SuppressWarnings("unchecked")
  public <T> T findViewAs(int id, Class<T> klass) {
    View view = findCachedView(id);
    if (view == null) {
      return null;
    }

    return (T) view;
  }
}
