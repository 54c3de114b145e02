/*
 * Records which search-mode view was touched. On release it either opens or closes the search
 * popup, for the camera view, or runs the search again with the selected mode and the current
 * text.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchModeTouchListener implements View.OnTouchListener {
    final DicSearchIndexActivity activity;
    public SearchModeTouchListener(DicSearchIndexActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The selection is stored on every touch event, including DOWN and MOVE, before the action
        // is checked. A touch on any other view, such as the camera view, keeps the previous mode.
        if (v.getId() == AppResources.Id.dic_perfect) {
            DicSearchIndexActivity.setSelectedId(activity,AppResources.Id.dic_perfect);
        } else if (v.getId() == AppResources.Id.dic_prefix) {
            DicSearchIndexActivity.setSelectedId(activity,AppResources.Id.dic_prefix);
        } else if (v.getId() == AppResources.Id.dic_suffix) {
            DicSearchIndexActivity.setSelectedId(activity,AppResources.Id.dic_suffix);
        } else if (v.getId() == AppResources.Id.dic_intelligent) {
            DicSearchIndexActivity.setSelectedId(activity,AppResources.Id.dic_intelligent);
        }

        // On release, the camera id toggles the popup. Every other view runs applySearchMode with
        // the mode id stored just above.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (AppResources.Id.dic_camera == v.getId()) {
                DicSearchIndexActivity.toggleSearchPopup(activity);
            } else {
                DicSearchIndexActivity.applySearchMode(activity, DicSearchIndexActivity.getSelectedId(activity), DicSearchIndexActivity.getSearchEditText(activity).getText().toString());
            }
        }

        // Returning false leaves the event unconsumed.
        return false;
    }
}
