package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter showing a checked drug pair and its search conditions, both rendered from HTML.
 */
public class DrugResultAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List items;

    public DrugResultAdapter(Context paramContext, List<ExamineHistoryItem> paramList)
    {
        this.items = paramList;
        this.inflater = 
        ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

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

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * A recycled row brings its ViewHolder back through its tag, which is set only when a non-null
     * item binds.
     */
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder localViewHolder;
        if (view == null)
        {
            localViewHolder = new ViewHolder();
            view = this.inflater.inflate(AppResources.Layout.tool_ref_examine_drug_result_lv_item, null);
            localViewHolder.infoView = ((TextView)view.findViewById(AppResources.Id.tv_drug_info));
            localViewHolder.conditionView = ((TextView)view.findViewById(AppResources.Id.tv_search_condition));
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
                // The names are passed through Html.fromHtml, so any markup in them is rendered. A
                // null name is concatenated as the text "null".
                localViewHolder.infoView.setText(
                Html.fromHtml(localExamineHistoryItem.getNameOne() + " and " + localExamineHistoryItem.getNameTwo()));
                localViewHolder.conditionView.setText(Html.fromHtml(localExamineHistoryItem.getConditionOne() + " and " + localExamineHistoryItem.getConditionTwo()));
                // The condition line goes INVISIBLE (value 4) when both searched ids equal the
                // viewed ids. All four ids must be non-null for intValue().
                if ((localExamineHistoryItem.getDrugOneId().intValue() == localExamineHistoryItem.getViewOneId().intValue()) && 
                    (localExamineHistoryItem.getDrugTwoId().intValue() == localExamineHistoryItem.getViewTwoId().intValue()))
                    localViewHolder.conditionView.setVisibility(4);
                else
                    localViewHolder.conditionView.setVisibility(View.VISIBLE);
                view.setTag(localViewHolder);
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
