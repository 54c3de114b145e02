/*
 * Adapts FabVisibilityHelper's shown and hidden callbacks onto a FloatingActionButton visibility
 * listener. Each callback forwards the button that was stored at construction to one of the
 * listener's methods.
 */
package unnamed;

import android.support.design.widget.FloatingActionButton;

public class FabCallbackAdapter implements FabVisibilityHelper.ExpandCallback {
    final FloatingActionButton button;
    final FloatingActionButton.OnVisibilityChangedListener listener;

    public FabCallbackAdapter(FloatingActionButton button, FloatingActionButton.OnVisibilityChangedListener listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onShown() {
        listener.a(button);
    }

    @Override
    public void onHidden() {
        listener.b(button);
    }
}
