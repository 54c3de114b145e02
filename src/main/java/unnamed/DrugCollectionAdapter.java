/*
 * Feeds a ListView with the names of collected drugs, one row per DrugInfo. Each row layout is
 * recycled, and its two views are cached in a ViewHolder stored as the row's tag.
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

public class DrugCollectionAdapter extends BaseAdapter
{
    /**
     * The field is public so other code can read the rows behind the list. A null list shows as
     * zero rows through getCount.
     */
    public final List items;
    private LayoutInflater inflater;

    public DrugCollectionAdapter(Context context, List<DrugInfo> items)
    {
        this.items = items;
        this.inflater =
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount()
    {
        int count;
        if (this.items == null)
            count = 0;
        else
            count = this.items.size();
        return count;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The row id is just the position, so an id does not stay with its drug if the list is
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // A fresh row inflates the layout and looks up its two views once. A recycled row takes
        // the holder back from its tag, so that tag must have been set when the row was first
        // filled.
        if(view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(AppResources.Layout.tool_ref_search_drug_item, null);
            holder.nameView = (TextView)view.findViewById(AppResources.Id.tv_drug_name);
            holder.arrowView = (ImageView)view.findViewById(AppResources.Id.iv_arrow);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        if(items != null)
        {
            DrugInfo drugInfo = (DrugInfo)items.get(position);
            if(drugInfo != null)
            {
                // Shows the DrugInfo's nameView text, and the arrow is made visible for every
                // non-null item.
                holder.nameView.setText(drugInfo.nameView);
                holder.arrowView.setVisibility(View.VISIBLE);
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
