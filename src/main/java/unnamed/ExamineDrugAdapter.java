/*
 * Lists saved drug-pair lookups. Each row shows the searched pair as "A and B" and, below it, the
 * pair actually viewed, both parsed with Html.fromHtml. The second line is made invisible when it
 * names the same two drugs as the search. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ExamineDrugAdapter extends BaseAdapter {

    /**
     * Public so other code can read it. Its elements are cast to ExamineDrugItem in getView.
     */
    public final List items;
    private LayoutInflater inflater;

    public ExamineDrugAdapter(Context context, List list) {
        items = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder holder;
        // A new view gets its holder in the tag only at the setTag further down, which runs only
        // for a non-null item. The else branch reads that tag back from a recycled view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tool_ref_fm_examine_drug_collection_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.conditionView = (TextView) convertView.findViewById(R.id.tv_search_condition);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null) {
            ExamineDrugItem item = (ExamineDrugItem) items.get(position);
            if (item != null) {
                // name
                holder.nameView.setText(Html.fromHtml(item.searchDrugOneName + " and " + item.searchDrugTwoName));
                holder.conditionView.setText(Html.fromHtml(item.viewDrugOneName + " and " + item.viewDrugTwoName));
                // the search condition is hidden when it is the drug pair itself
                if ((item.viewDrugOne == item.searchDrugOne) && (item.viewDrugTwo == item.searchDrugTwo)) {
                    // INVISIBLE rather than GONE keeps the row height the same whether or not the
                    // condition line shows.
                    holder.conditionView.setVisibility(View.INVISIBLE);
                } else {
                    holder.conditionView.setVisibility(View.VISIBLE);
                }
                // The arrow is shown on every bound row, whatever the condition line does.
                holder.arrowView.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            }
        }
        return convertView;
    }

    final class ViewHolder {
        public TextView nameView;
        public TextView conditionView;
        public ImageView arrowView;

        private ViewHolder() {}
    }

}
