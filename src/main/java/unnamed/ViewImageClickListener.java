/*
 * On click, passes the adapter's image URL list and the view pager's current page to
 * ViewImageListActivity, started from the adapter's Context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.activity.ViewImageListActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

public class ViewImageClickListener implements View.OnClickListener {

    final MeetingDataActivity.ImagePagerAdapter outer;

    public ViewImageClickListener(MeetingDataActivity.ImagePagerAdapter imagePagerAdapter) {
        this.outer = imagePagerAdapter;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", MeetingDataActivity.ImagePagerAdapter.getImages(outer));
        // pageIndex is the pager's current item at the moment of the click, not when the listener
        // was built.
        bundle.putInt("pageIndex", MeetingDataActivity.getViewPager(outer.activity).getCurrentItem());
        Intent intent = new Intent(MeetingDataActivity.ImagePagerAdapter.getContext(outer), ViewImageListActivity.class);
        intent.putExtras(bundle);
        MeetingDataActivity.ImagePagerAdapter.getContext(outer).startActivity(intent);
    }

}
