/*
 * Closes the image viewer when its back control is tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.ViewImageActivity;

public class ViewImageBackClickListener implements View.OnClickListener {

        final ViewImageActivity activity;

        public ViewImageBackClickListener(ViewImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }
