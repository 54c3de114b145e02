/*
 * Lists the drugs chosen for an interaction check. Each row has the drug's nameView text and a
 * delete icon. The icon's tag holds the row position and its click goes to an ItemClickHandler
 * built with this adapter. The constructor also keeps an OnItemDeleteListener, whose onDelete
 * takes a row position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ExamineDrugDeleteAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;

    /**
     * Package-private, so classes in this package can reach it directly.
     */
    ExamineDrugDeleteAdapter.OnItemDeleteListener deleteListener;

    public ExamineDrugDeleteAdapter(Context context, List list, ExamineDrugDeleteAdapter.OnItemDeleteListener l) {
        items = list;
        deleteListener = l;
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
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tool_ref_examine_drug_lv_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            // The icon image and click handler are set once, when the row is created. Recycled
            // rows keep them, and only the position tag changes.
            holder.arrowView.setImageResource(R.drawable.tool_ref_iv_del_examine_drug_sel);
            holder.arrowView.setOnClickListener(new ItemClickHandler(this));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null) {
            DrugInfo item = (DrugInfo) items.get(position);
            if (item != null) {
                // name
                holder.nameView.setText(item.nameView);
                holder.arrowView.setVisibility(View.VISIBLE);
                // The position is stored as a boxed Integer. It must be reset on each bind,
                // because a recycled icon still holds the position of the row it last showed.
                holder.arrowView.setTag(position);
                convertView.setTag(holder);
            }
        }
        return convertView;
    }

    /**
     * Callback type stored by the constructor. onDelete receives a row position.
     */
    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    final class ViewHolder {
        public TextView nameView;
        public ImageView arrowView;

        private ViewHolder() {}
    }
}
