/*
 * Click handler for a UIButton: when the static UIButton.a lookup gives null the click is ignored,
 * otherwise a is called on the result with the button.
 */
package unnamed;

import android.view.View;

import br.com.dina.ui.widget.UIButton;

public class UIButtonClickListener implements View.OnClickListener
{
    final UIButton mButton;

    public UIButtonClickListener(UIButton button)
    {
        mButton = button;
    }

    @Override public void onClick(View v)
    {
        if(UIButton.a(mButton) != null)
        {
            UIButton.a(mButton).a(mButton);
        }
    }
}
