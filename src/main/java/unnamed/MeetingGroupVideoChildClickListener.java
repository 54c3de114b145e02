/*
 * When a video inside an album is tapped, finds it in the fragment's adapter by group and child
 * position and opens ViewVideoActivity with its meeting_id, title and url.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupVideoListFragment;
import cn.dorvebex.palmlib.schedule.meeting.ViewVideoActivity;

public class MeetingGroupVideoChildClickListener implements ExpandableListView.OnChildClickListener {
    
    final MeetingGroupVideoListFragment fragment;
    
    public MeetingGroupVideoChildClickListener(MeetingGroupVideoListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        VideoItem videoItem = MeetingGroupVideoListFragment.getAdapter(fragment).findChild(groupPosition, childPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("meeting_id", videoItem.meetingId);
        bundle.putString("title", videoItem.title);
        bundle.putString("url", videoItem.url); // 跳转 播放页
        // Unlike the ppt and picture listeners, the context here comes from getHostActivity; it
        // only names the target component, and the launch goes through the fragment.
        Intent intent = new Intent(MeetingGroupVideoListFragment.getHostActivity(fragment), ViewVideoActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);

      return false;
    }
}
