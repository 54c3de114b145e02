/*
 * Lists drug-pair results, one row per ExamineHistoryItem, showing the two names joined by " and "
 * and a second line with the two search conditions. Rows are recycled through a ViewHolder kept as
 * the row's tag, as in the other list adapters here.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DrugResultAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List items;

    public DrugResultAdapter(Context context, List<ExamineHistoryItem> items)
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

    /**
     * The position doubles as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row inflates the result layout and caches both TextViews, while a recycled row
        // takes them back from its tag.
        if (view == null)
        {
            holder = new ViewHolder();
            view = this.inflater.inflate(AppResources.Layout.tool_ref_examine_drug_result_lv_item, null);
            holder.infoView = ((TextView)view.findViewById(AppResources.Id.tv_drug_info));
            holder.conditionView = ((TextView)view.findViewById(AppResources.Id.tv_search_condition));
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
                // Html.fromHtml parses the joined strings, so markup inside names or conditions is
                // rendered. A null name or condition shows as the text "null" because of string
                // concatenation.
                holder.infoView.setText(
                Html.fromHtml(item.getNameOne() + " and " + item.getNameTwo()));
                holder.conditionView.setText(Html.fromHtml(item.getConditionOne() + " and " + item.getConditionTwo()));
                // The condition line goes INVISIBLE when both searched ids equal the
                // viewed ids. All four ids must be non-null for intValue().
                if ((item.getDrugOneId().intValue() == item.getViewOneId().intValue()) && 
                    (item.getDrugTwoId().intValue() == item.getViewTwoId().intValue()))
                    holder.conditionView.setVisibility(View.INVISIBLE);
                else
                    holder.conditionView.setVisibility(View.VISIBLE);
                // Storing the holder here is what lets the recycled branch above find it on the
                // next bind.
                view.setTag(holder);
            }
        }
        return view;
    }

    final class ViewHolder
    {
        public TextView infoView;
        public TextView conditionView;

        private ViewHolder()
        {
        }
    }
}
