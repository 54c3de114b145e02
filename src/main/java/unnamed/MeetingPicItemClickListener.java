/*
 * Opens the image viewer for a tapped picture row and passes it the picture's original-file path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListFragment;
import cn.dorvebex.palmlib.schedule.meeting.ViewImageActivity;

public class MeetingPicItemClickListener implements AdapterView.OnItemClickListener {

        final MeetingPicListFragment fragment;

        public MeetingPicItemClickListener(MeetingPicListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            // Rows whose item is not a PicItem are ignored, so a tap on them does nothing.
            if (item != null && item instanceof PicItem) {
                PicItem pic = (PicItem) item;
                // 发送intent
                Bundle data = new Bundle();
                // The "url" extra carries filepath, not the thumbnail, so the viewer gets the full
                // picture.
                data.putString("url", pic.filepath);
                Intent intent = new Intent(MeetingPicListFragment.getContext(this.fragment), ViewImageActivity.class);
                intent.putExtras(data);
                this.fragment.startActivity(intent);
            }
        }
    }
