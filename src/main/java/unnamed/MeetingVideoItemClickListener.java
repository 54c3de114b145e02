package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListFragment;
import cn.dorvebex.palmlib.schedule.meeting.ViewVideoActivity;

/**
 * Opens the video player for a tapped video row in the fragment's list.
 */
public class MeetingVideoItemClickListener implements AdapterView.OnItemClickListener {

        final MeetingVideoListFragment fragment;

        public MeetingVideoItemClickListener(MeetingVideoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            // Rows whose item is not a VideoItem are ignored.
            if (item != null && item instanceof VideoItem) {
                VideoItem video = (VideoItem) item;
                // 发送intent
                Bundle data = new Bundle();
                // The meeting id comes from the fragment, not from the video, so every video in
                // this list reports the fragment's meeting.
                data.putInt("meeting_id", MeetingVideoListFragment.getMeetingId(this.fragment));
                data.putString("title", video.title);
                data.putString("url", video.url);
                Intent intent = new Intent(MeetingVideoListFragment.getHostContext(this.fragment), ViewVideoActivity.class);
                intent.putExtras(data);
                this.fragment.startActivity(intent);
            }
        }
    }
