/*
 * When a picture inside an album is tapped, finds it in the fragment's adapter by group and child
 * position and opens ViewImageActivity with the picture's filepath under the "url" key.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPicListFragment;
import cn.dorvebex.palmlib.schedule.meeting.ViewImageActivity;

public class MeetingGroupPicChildClickListener implements ExpandableListView.OnChildClickListener {

    final MeetingGroupPicListFragment fragment;
    public MeetingGroupPicChildClickListener(MeetingGroupPicListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's current child lists decide which picture a position maps to, so the lookup
        // must match the data the list is drawing.
        PicItem picItem = MeetingGroupPicListFragment.getAdapter(fragment).findChild(groupPosition, childPosition);
        Bundle bundle = new Bundle();
        bundle.putString("url", picItem.filepath);
        // 跳转 图片查看页
        Intent intent = new Intent(MeetingGroupPicListFragment.getHostContext(fragment), ViewImageActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);

        return false;
    }
}
