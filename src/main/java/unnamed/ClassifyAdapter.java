package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Two-level category tree: root categories as groups, their children as rows.
 */
public class ClassifyAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List groups;

    public ClassifyAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    public CategoryNode getCategory(int groupPosition, int childPosition) {
        return (CategoryNode) getChild(groupPosition, childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List children = ((CategoryNode) groups.get(groupPosition)).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((CategoryNode) groups.get(groupPosition)).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        CategoryNode node = (CategoryNode) groups.get(groupPosition);
        ((TextView) row.findViewById(android.R.id.text1)).setText(node.getName_cn());
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CategoryNode node = getCategory(groupPosition, childPosition);
        ((TextView) row.findViewById(android.R.id.text1)).setText(node.getName_cn());
        ((TextView) row.findViewById(android.R.id.text2)).setText(node.getName_en());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
