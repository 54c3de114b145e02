/*
 * Expands or collapses one question-and-answer row when its title is tapped. Status 0 shows the
 * content with the up arrow and sets status to 1; any other status hides it with the down arrow
 * and sets 0. The status is kept on the item, so the next bindPosition restores the same state.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class QaToggleClickListener implements View.OnClickListener {
    final QaItemHolder holder;
    final Announcement item;
    final TextView titleView;
    final LinearLayout layout;

    QaToggleClickListener(QaItemHolder holder, Announcement item, TextView titleView, LinearLayout layout) {
        this.holder = holder;
        this.item = item;
        this.titleView = titleView;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (this.item.status == 0) {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.group_up, 0);
            this.layout.setVisibility(View.VISIBLE);
            this.item.status = 1;
            return;
        }
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.group_down, 0);
        this.layout.setVisibility(View.GONE);
        this.item.status = 0;
    }
}
