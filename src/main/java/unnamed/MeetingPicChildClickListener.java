/*
 * Opens the image viewer for a tapped child row of the expandable picture list. The picture is
 * looked up by group and child position in the activity's adapter, and its file path is sent as
 * the url extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;
import cn.dorvebex.palmlib.schedule.meeting.ViewImageActivity;

public class MeetingPicChildClickListener implements ExpandableListView.OnChildClickListener {
    final MeetingPicListActivity activity;

    public MeetingPicChildClickListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The item comes from the adapter's current child data, so after a group is cut back only
        // the three preview items can be found.
        PicItem meetingPicItem = MeetingPicListActivity.getAdapter(activity).findChild(groupPosition, childPosition);
        // 传递图片地址到查看页面
        Bundle bundle = new Bundle();
        bundle.putString("url", meetingPicItem.filepath);
        // 启动图片查看Activity
        Intent intent = new Intent(MeetingPicListActivity.getContext(activity), ViewImageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Returning false reports the child click as not handled to the ExpandableListView.
        return false;
    }
}
