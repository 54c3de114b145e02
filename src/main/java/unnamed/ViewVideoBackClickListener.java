/*
 * Closes the video viewer when its back control is tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.ViewVideoActivity;

public class ViewVideoBackClickListener implements View.OnClickListener {

        final ViewVideoActivity activity;

        public ViewVideoBackClickListener(ViewVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }
