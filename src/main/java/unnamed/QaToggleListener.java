/*
 * Toggles one QaAdapter row between collapsed status 0 and expanded status 1, changing the
 * content's visibility and the title arrow at once. It then calls notifyDataSetChanged, so the
 * list rebinds its rows and getView sets each row's state again from status.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class QaToggleListener implements View.OnClickListener {
    final QaAdapter adapter;
    final Announcement item;
    final LinearLayout layout;
    final TextView titleView;

    QaToggleListener(QaAdapter adapter, Announcement item, LinearLayout layout, TextView titleView) {
        this.adapter = adapter;
        this.item = item;
        this.layout = layout;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view) {
        // Any status other than 0 counts as expanded and is collapsed back to 0.
        if (this.item.status == 0) {
            this.layout.setVisibility(View.VISIBLE);
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.context.getResources().getDrawable(AppResources.DrawableRes.group_up), null);
            this.item.status = 1;
        } else {
            this.layout.setVisibility(View.GONE);
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.context.getResources().getDrawable(AppResources.DrawableRes.group_down), null);
            this.item.status = 0;
        }
        this.adapter.notifyDataSetChanged();
    }
}
