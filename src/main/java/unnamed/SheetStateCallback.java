/*
 * Cancels the owning sheet dialog once its bottom sheet reaches the hidden state, so swiping the
 * sheet away also closes the dialog. Slide updates are ignored.
 */
package unnamed;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final SheetDialog owner;

    SheetStateCallback(SheetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

        // 底部面板已隐藏
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // cancel, not dismiss, is used, so any cancel handling on the dialog also runs.
            owner.cancel();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
