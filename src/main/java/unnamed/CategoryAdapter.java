/*
 * Feeds a list view with category rows, one TextView per row, filled from the DrugTextInfo items
 * in the supplied list. Each row shows the item's title, with "中成药" put in front when the item's
 * content is a five-character code starting with "Z". A row is inflated once, and its ViewHolder
 * is kept in the view's tag so that recycled rows skip findViewById.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are read as DrugTextInfo. It may be null, in which case getCount
     * reports 0 rows.
     */
    private List categories;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, List objects) {
        categories = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategoryAt(position);
    }

    /**
     * Throws ClassCastException if the element is not a DrugTextInfo, and the usual List.get
     * exception if the position is out of range.
     */
    public DrugTextInfo getCategoryAt(int position) {
        return (DrugTextInfo) categories.get(position);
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
            convertView = inflater.inflate(R.layout.tool_ref_category_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            // Reused rows keep their holder in the tag, set when they were created.
            holder = (ViewHolder) convertView.getTag();
        }
        // When the list or the item is null, the row is returned without new text, so a recycled
        // view keeps the text it last showed.
        if (categories != null) {
            DrugTextInfo categoryItem = (DrugTextInfo) categories.get(position);
            if (categoryItem != null) {
                holder.nameView.setText(formatCategoryName(categoryItem.content, categoryItem.title));
                convertView.setTag(holder);
            }
        }
        return convertView;
    }

    final class ViewHolder {
        public TextView nameView;

        private ViewHolder() {}
    }

    /**
     * Example: id "Z1234" with name "X" gives "中成药X", while "Z123" or "A1234" returns "X"
     * unchanged. A null categoryID throws NullPointerException.
     */
    private String formatCategoryName(String categoryID, String categoryName) {
        return (categoryID.startsWith("Z") && categoryID.length() == 5) ? "中成药" + categoryName : categoryName;
    }
}
