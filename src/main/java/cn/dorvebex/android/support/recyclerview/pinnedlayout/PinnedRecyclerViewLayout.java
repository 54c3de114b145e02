/*
 * A RelativeLayout that stores a pinned position and an optional listener whose interface declares
 * no methods. Each of its three constructors calls the superclass constructor and then init with
 * the same context.
 */
package cn.dorvebex.android.support.recyclerview.pinnedlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PinnedRecyclerViewLayout extends RelativeLayout {

    private static final String TAG = PinnedRecyclerViewLayout.class.getSimpleName();

    /**
     * Starts at -1, which lies below any valid adapter position.
     */
    private int pinnedPosition = -1;
    private OnRecyclerViewPinnedViewListener pinnedViewListener;

    public interface OnRecyclerViewPinnedViewListener {
    }

    public void setOnRecyclerViewPinnedViewListener(OnRecyclerViewPinnedViewListener listener) {
        this.pinnedViewListener = listener;
    }

    public PinnedRecyclerViewLayout (Context context) {
        super(context);
        init(context);
    }

    public PinnedRecyclerViewLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinnedRecyclerViewLayout (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }
}
