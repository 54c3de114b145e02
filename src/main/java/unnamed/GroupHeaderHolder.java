/*
 * Renders one group header row of a message list. The constructor inflates a single header view
 * once and wraps it in a PositionViewHolder, and createHolder always returns that same holder.
 * bindPosition reads the entry at a position from the MessageRecyclerAdapter's item list and
 * writes that group's name and count into the view, so each bind overwrites the text left by the
 * last one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息列表分组Header渲染器
 */
public class GroupHeaderHolder implements ItemRenderer {

    private Context context;
    private PositionViewHolder holder;
    private MessageRecyclerAdapter groups;

    public GroupHeaderHolder(Context context, MessageRecyclerAdapter groups) {
        this.context = context;
        this.groups = groups;

        // Inflated with no parent, so no layout params come from a container; they are set by hand
        // below so the header fills the row's width and wraps its height.
        View v = LayoutInflater.from(this.context).inflate(AppResources.Layout.mr_message_list_group_header, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        holder = new PositionViewHolder(v);
    }

    @Override
    public Object createHolder() {
        return getHolder();
    }

    public PositionViewHolder getHolder() {
        return holder;
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public void bindPosition(int position) {
        // The item at a header position must be a ListItem. label is the group name and value
        // is its item count.
        MessageRecyclerAdapter.ListItem group = (MessageRecyclerAdapter.ListItem)
            groups.getItems().get(position);
        TextView groupNameView = (TextView) holder.findViewAs(AppResources.Id.tv_group_name,
                TextView.class);
        TextView groupItemCountView = (TextView) holder.findViewAs(AppResources.Id.tv_group_item_count,
                TextView.class);

        groupNameView.setText(group.label);
        // The count is wrapped in brackets with a suffix: a value of 12 shows as "(12条)".
        groupItemCountView.setText("(" + group.value + "条)");
    }
}
