/*
 * Supplies an expandable list of dictionary results. The groups list holds title strings, and the
 * children list holds, at the same index, a List of DicWordBean for that group. Group rows show
 * their title on a fixed background color. Child rows show the word, an optional dictionary name
 * and a text size taken from the entry's type, plus a delete icon when edit mode is non-zero.
 * Views are reused through convertView, so binding sets each displayed field again on every call.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import java.util.List;

public class WordResultAdapter extends BaseExpandableListAdapter {
    /**
     * Each element is cast to String in getGroupView.
     */
    private List groups;
    /**
     * Parallel to groups: element i is a List of DicWordBean for group i. If children has fewer
     * entries than groups, reading those groups throws IndexOutOfBoundsException.
     */
    private List children;
    private LayoutInflater inflater;
    private Context context;
    /**
     * 0 hides delete icons and any other value shows them.
     */
    private int editMode = 0;

    public WordResultAdapter(List groups, List children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so an id does not follow an
        // item when the lists change.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return bindItemView((DicWordBean) ((List) children.get(groupPosition)).get(childPosition), convertView, parent);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String itemName = (String) groups.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.dic_word_group_item, null);
        }
        convertView.setBackgroundColor(convertView.getResources().getColor(AppResources.ColorRes.dic_edit_bar_background));
        // Group rows get a null tag, while child rows carry their DicWordBean. Code that reads a
        // row's tag can therefore tell the two kinds apart, even on recycled views.
        convertView.setTag(null);
        TextView title = (TextView) convertView.findViewById(AppResources.Id.dic_group_title);
        title.setText(itemName);
        return convertView;
    }

    private View bindItemView(DicWordBean data, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.dic_search_result_item, null);
        }
        // For a null bean the view is returned unbound. A recycled view keeps the previous entry's
        // text and tag.
        if (data != null) {
            convertView.setTag(data);
            ImageView delete = (ImageView) convertView.findViewById(AppResources.Id.dic_delete);
            TextView title = (TextView) convertView.findViewById(AppResources.Id.dic_title);
            TextView content = (TextView) convertView.findViewById(AppResources.Id.dic_content);
            TextView dictionary = (TextView) convertView.findViewById(AppResources.Id.dic_dictionary);

            // Both branches set visibility, so a recycled row never keeps the previous row's
            // delete state.
            if (editMode == 0) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
            // Title and content share one size. For example, a type of 4 gives 24 dip for both.
            int size = toTextSize(data.type);
            //设置字体的大小
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            //设置内容的字体大小
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            title.setText(data.word);
            // The content line is always hidden, so only the word and the dictionary name show.
            content.setVisibility(View.GONE);

            //设置来源
            String t = data.dictName;
            // An empty name hides the label. A null dictName throws NullPointerException here.
            if (t.length() > 0) {
                dictionary.setVisibility(View.VISIBLE);
                dictionary.setText(t);
            } else {
                dictionary.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Maps type to dip size: 1 is 12, 2 is 16, 4 is 24 and 5 is 28. Every other value, including
     * 3, stays at 20. The Integer is unboxed for the switch, so a null type throws
     * NullPointerException.
     */
    private int toTextSize(Integer typeSize) {
        int size = 20;
        switch (typeSize) {
            case 1:
                size = 12;
                break;
            case 2:
                size = 16;
                break;
            case 4:
                size = 24;
                break;
            case 5:
                size = 28;
                break;
        }
        return size;
    }

    /**
     * Only the field is stored. Rows already on screen change only when the list binds them again,
     * for example after notifyDataSetChanged.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }
}
