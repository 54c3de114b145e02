package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

public class CloseClickListener implements View.OnClickListener {
    final MeetingDataActivity.DownloadClickListener outer;

    public CloseClickListener(MeetingDataActivity.DownloadClickListener downloadClickListener) {
        this.outer = downloadClickListener;
    }

    @Override
    public void onClick(View view) {
        if (MeetingDataActivity.getDialog(outer.activity) != null) {
            MeetingDataActivity.getDialog(outer.activity).dismiss();
        }
    }
}
