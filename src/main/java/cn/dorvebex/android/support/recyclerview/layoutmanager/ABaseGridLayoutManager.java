/*
 * Extends GridLayoutManager to answer ScrollListenerManager's show and hide questions from the
 * visible range alone: show when adapter position 0 is the first visible item, and hide when the
 * last adapter position is the last visible item.
 */
package cn.dorvebex.android.support.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import unnamed.ScrollListenerManager;

public class ABaseGridLayoutManager extends GridLayoutManager implements ScrollListenerManager.ScrollCallback {
    private static final String TAG = ABaseGridLayoutManager.class.getSimpleName();

    public ABaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ABaseGridLayoutManager(Context context, int spanCount, int vertical, boolean reverseLayout) {
        super(context, spanCount, vertical, reverseLayout);
    }

    /**
     * Position checks only, no state of their own; with getItemCount() returning 10, shouldHide is true only
     * when findLastVisibleItemPosition() returns 9.
     */
    @Override
    public boolean shouldShow(RecyclerView recyclerView) {
        //第一项显示后显示
        return findFirstVisibleItemPosition()==0;
    }

    /**
     * With an empty adapter the target is -1. That equals RecyclerView.NO_POSITION, which
     * findLastVisibleItemPosition() returns when nothing is laid out, so shouldHide is then true.
     */
    @Override
    public boolean shouldHide(RecyclerView recyclerView) {
        //最后一项显示后隐藏
        return findLastVisibleItemPosition()==recyclerView.getAdapter().getItemCount()-1;
    }
}
