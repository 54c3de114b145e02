/*
 * Opens a PPT from the fragment's flat list. The tapped row's adapter item, if it is a VideoItem,
 * supplies the PPT id. The fragment's meeting id is sent with it as an int extra to
 * MeetingPPTActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListFragment;

public class MeetingPPTListItemClickListener implements AdapterView.OnItemClickListener {
    final MeetingPPTListFragment fragment;

    public MeetingPPTListItemClickListener(MeetingPPTListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter by raw position, so header and footer rows, which are
        // not VideoItem, fall through.
        Object obj = parent.getAdapter().getItem(position);
        // instanceof is already false for null, so either check alone rejects a missing item.
        if (null != obj && obj instanceof VideoItem) {
            VideoItem entry = (VideoItem) obj;
            // 传递数据到PPT页面
            Bundle bundle = new Bundle();
            bundle.putInt("meeting_id", MeetingPPTListFragment.getMeetingId(fragment));
            // The item's videoId is sent under the ppt_id key, the same key the expandable PPT
            // list uses for pptId.
            bundle.putInt("ppt_id", entry.videoId);
            // 启动显示PPT Activity
            Intent ppt_intent = new Intent(MeetingPPTListFragment.getHostContext(fragment), MeetingPPTActivity.class);
            ppt_intent.putExtras(bundle);
            fragment.startActivity(ppt_intent);
        }
    }
}
