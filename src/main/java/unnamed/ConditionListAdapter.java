package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Two uses: with the list of ConditionItem, one row per item showing its title and chosen option;
 * with one ConditionItem, one row per option of that item.
 */
public class ConditionListAdapter extends BaseAdapter {
    private Context context;
    private List conditions;
    private ConditionItem item;

    public ConditionListAdapter(Context context, List conditions) {
        this.context = context;
        this.conditions = conditions;
    }

    public ConditionListAdapter(Context context, ConditionItem item) {
        this.context = context;
        this.item = item;
    }

    public List getItems() {
        return conditions;
    }

    @Override
    public int getCount() {
        if (item != null) {
            return item.shows == null ? 0 : item.shows.length;
        }
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return item != null ? item.shows[position] : conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = AppUtils.dp2px(context, 10);
            row.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            row.addView(title);
            TextView show = new TextView(context);
            show.setTextColor(Color.rgb(0x2a, 0x8c, 0xd8));
            row.addView(show);
        }
        TextView title = (TextView) row.getChildAt(0);
        TextView show = (TextView) row.getChildAt(1);
        if (item != null) {
            title.setText(TextFormatter.format(item.shows[position]));
            show.setVisibility(View.GONE);
        } else {
            ConditionItem condition = (ConditionItem) conditions.get(position);
            title.setText(TextFormatter.format(condition.title));
            show.setText(TextFormatter.format(condition.getShow()));
            show.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
