package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListFragment;
import cn.dorvebex.palmlib.schedule.meeting.ViewImageActivity;

/**
 * Opens the tapped picture in ViewImageActivity. Only PicItem rows react; nulls and other adapter
 * items are ignored.
 */
public class MeetingPicItemClickListener implements AdapterView.OnItemClickListener {

        final MeetingPicListFragment fragment;

        public MeetingPicItemClickListener(MeetingPicListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
            Object item = parent.getAdapter().getItem(pos);
            if (item != null && item instanceof PicItem) {
                PicItem x = (PicItem) item;
                // 发送intent
                Bundle data = new Bundle();
                // The full-size filepath is passed as "url", not thumb.
                data.putString("url", x.filepath);
                Intent intent = new Intent(MeetingPicListFragment.getContext(this.fragment), ViewImageActivity.class);
                intent.putExtras(data);
                this.fragment.startActivity(intent);
            }
        }
    }
