/*
 * A SeekBar that ignores all touches, so its progress changes only from code.
 */
package com.dravonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class StillSeekBar extends SeekBar {

    public StillSeekBar(Context context) {
        super(context);
    }

    public StillSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StillSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false marks the event unhandled and skips SeekBar's dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不响应触摸事件
        // 注意：此方法无需调用super()
        return false;
    }

}
