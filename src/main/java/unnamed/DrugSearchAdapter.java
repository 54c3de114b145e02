package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter showing each ExamineHistoryItem's second name, with an arrow icon.
 */
public class DrugSearchAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List items;

    public DrugSearchAdapter(Context paramContext, List<ExamineHistoryItem> paramList)
    {
        this.items = paramList;
        this.inflater = 
        ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * A null list counts as zero rows, so the list shows nothing instead of throwing.
     */
    public int getCount()
    {
        int i;
        if (this.items == null)
            i = 0;
        else
            i = this.items.size();
        return i;
    }

    public Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    /**
     * The row id is just the position, so ids shift whenever items are added or removed.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * A recycled row brings its ViewHolder back through its tag. The tag is stored only after a
     * non-null item binds.
     */
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder localViewHolder;
        if (view == null)
        {
            localViewHolder = new ViewHolder();
            view = this.inflater.inflate(AppResources.Layout.tool_ref_examine_drug_lv_item, null);
            localViewHolder.nameView = ((TextView)view.findViewById(AppResources.Id.tv_drug_name));
            localViewHolder.arrowView = ((ImageView)view.findViewById(AppResources.Id.iv_arrow));
        }
        else
        {
            localViewHolder = (ViewHolder)view.getTag();
        }
        if (this.items != null)
        {
            ExamineHistoryItem localExamineHistoryItem = (ExamineHistoryItem)this.items.get(position);
            if (localExamineHistoryItem != null)
            {
                localViewHolder.nameView.setText(localExamineHistoryItem.getNameTwo());
                // Value 4 is View.INVISIBLE: the arrow is hidden but keeps its space in the row
                // when the item has no id.
                if (localExamineHistoryItem.getId() == null)
                    localViewHolder.arrowView.setVisibility(4);
                else
                    localViewHolder.arrowView.setVisibility(View.VISIBLE);
                view.setTag(localViewHolder);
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
