package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of ResultItem for a CornerListView: the text, its points when hasValue, and a check mark
 * when hasCheckBox and checked. The total is kept by the formula's click listeners.
 */
public class ResultListAdapter extends BaseAdapter {
    private Context context;
    private List<ResultItem> items;
    private long total = 0;

    public ResultListAdapter(Context context, List<ResultItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<ResultItem> getItems() {
        return items;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = AppUtils.dp2px(context, 10);
            row.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(context);
            value.setTextColor(Color.GRAY);
            value.setPadding(pad, 0, 0, 0);
            row.addView(value);
            TextView check = new TextView(context);
            check.setTextColor(Color.rgb(0x2a, 0x8c, 0xd8));
            check.setPadding(pad, 0, 0, 0);
            row.addView(check);
        }
        ResultItem item = items.get(position);
        ((TextView) row.getChildAt(0)).setText(TextFormatter.format(item.getText()));
        ((TextView) row.getChildAt(1)).setText(item.isHasValue() ? String.valueOf(item.getValue()) : "");
        ((TextView) row.getChildAt(2)).setText(item.isHasCheckBox() && item.isChecked() ? "\u2713" : "");
        return row;
    }
}
