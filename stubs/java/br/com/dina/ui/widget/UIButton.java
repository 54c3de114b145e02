/*
 * Stand-in for android-uitableview's br.com.dina.ui.widget.UIButton, which is not served.
 * Only the short (ProGuard) names the app calls: the click listener type a with a(button),
 * setClickListener, and static a(button) read by unnamed.UIButtonClickListener.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.UIButtonClickListener;

public class UIButton extends LinearLayout {

    /** Button click listener (ClickListener in the library). */
    public interface a {
        void a(UIButton button);
    }

    private a listener;

    public UIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new UIButtonClickListener(this));
    }

    public static a a(UIButton button) {
        return button.listener;
    }

    public void setClickListener(a listener) {
        this.listener = listener;
    }
}
