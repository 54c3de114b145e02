package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Favourite formula rows: Chinese name over English name.
 */
public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public CollectionAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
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
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CollectedFormula item = (CollectedFormula) items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(TextFormatter.format(item.getName_cn()));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getName_en());
        return row;
    }
}
