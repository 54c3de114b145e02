/*
 * Lists drug search entries as single-name rows built from ExamineHistoryItem objects. Each row
 * shows nameTwo, with an arrow only for items that carry an id. Row views are looked up once per
 * new row and kept in a ViewHolder set as the row's tag.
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

public class DrugSearchAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List items;

    public DrugSearchAdapter(Context context, List<ExamineHistoryItem> items)
    {
        this.items = items;
        this.inflater = 
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount()
    {
        int count;
        // A null list counts as zero rows.
        if (this.items == null)
            count = 0;
        else
            count = this.items.size();
        return count;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row inflates the search row layout and caches its name and arrow views, while a
        // recycled row reuses the holder from its tag.
        if (view == null)
        {
            holder = new ViewHolder();
            view = this.inflater.inflate(AppResources.Layout.tool_ref_examine_drug_lv_item, null);
            holder.nameView = ((TextView)view.findViewById(AppResources.Id.tv_drug_name));
            holder.arrowView = ((ImageView)view.findViewById(AppResources.Id.iv_arrow));
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }
        if (this.items != null)
        {
            ExamineHistoryItem item = (ExamineHistoryItem)this.items.get(position);
            if (item != null)
            {
                // Only the second name is shown, and nameOne is not used in this list.
                holder.nameView.setText(item.getNameTwo());
                // INVISIBLE hides the arrow but keeps its space in the row when the item has
                // no id.
                if (item.getId() == null)
                    holder.arrowView.setVisibility(View.INVISIBLE);
                else
                    holder.arrowView.setVisibility(View.VISIBLE);
                // Setting the tag here is what lets the recycled branch above recover the holder.
                view.setTag(holder);
            }
        }
        return view;
    }

    final class ViewHolder
    {
        public TextView nameView;
        public ImageView arrowView;

        private ViewHolder()
        {
        }
    }
}
