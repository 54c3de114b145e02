package com.dravonex.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText whose right compound drawable acts as a button (clear, go): a tap on it is passed
 * to the listener set with setRightDrawablesDownEvent.
 */
public class CustomEditText extends EditText {
    private OnClearListener clearListener;
    private View.OnTouchListener rightTouchListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRightDrawablesDownEvent(OnClearListener listener) {
        this.clearListener = listener;
    }

    public void setRightDrawablesDownEvent(View.OnTouchListener listener) {
        this.rightTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            if (clearListener != null) {
                clearListener.onClear();
                return true;
            }
            if (rightTouchListener != null) {
                return rightTouchListener.onTouch(this, event);
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnClearListener {
        void onClear();
    }
}
