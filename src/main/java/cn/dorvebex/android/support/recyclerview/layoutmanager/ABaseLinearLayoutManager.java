/*
 * Extends LinearLayoutManager with one lazily created ScrollListenerManager and registers itself
 * as that manager's callback. The manager can then ask it whether the first item (shouldShow) or
 * the last adapter item (shouldHide) is on screen. setupRecyclerView stores a visibility listener
 * and this callback in the helper before attaching the helper to the RecyclerView.
 * getPinnedHeaderHelper hands out that same instance.
 */
package cn.dorvebex.android.support.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import unnamed.ScrollListenerManager;
import unnamed.ScrollVisibilityListener;

public class ABaseLinearLayoutManager extends LinearLayoutManager implements ScrollListenerManager.ScrollCallback {
    private static final String TAG = ABaseLinearLayoutManager.class.getSimpleName();
    private ScrollListenerManager pinnedHeaderHelper;

    /**
     * Listener and callback are stored before attachScrollListener runs, so both are already set
     * when the helper is attached.
     */
    public void setupRecyclerView(RecyclerView recyclerView, ScrollVisibilityListener visibilityListener) {
        ensureHelper();
        pinnedHeaderHelper.setVisibilityListener(visibilityListener);
        pinnedHeaderHelper.setCallback(this);
        pinnedHeaderHelper.attachScrollListener(recyclerView);
    }

    public ABaseLinearLayoutManager(Context context) {
        super(context);
    }

    public ABaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollListenerManager getPinnedHeaderHelper() {
        ensureHelper();
        return pinnedHeaderHelper;
    }

    /**
     * Creates the helper at most once, so repeated setup calls and getPinnedHeaderHelper all share
     * one instance and one set of listener and callback.
     */
    private void ensureHelper() {
        if (pinnedHeaderHelper == null) {
            pinnedHeaderHelper = new ScrollListenerManager();
        }
    }

    /***实现ScrollListenerManager.ScrollCallback接口，判断当前头和尾是否显示*/
    @Override
    public boolean shouldShow(RecyclerView recyclerView) {
        //第一项显示后显示
        return findFirstVisibleItemPosition()==0;
    }

    @Override
    public boolean shouldHide(RecyclerView recyclerView) {
        //最后一项显示后隐藏
        return findLastVisibleItemPosition()==recyclerView.getAdapter().getItemCount()-1;
    }
}
