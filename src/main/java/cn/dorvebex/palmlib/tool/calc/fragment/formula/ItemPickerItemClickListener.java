/*
 * On a list item click, passes the CALCU_068 fragment's items and the clicked position to its
 * picker's select method. The row view and id are ignored.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;
import android.widget.AdapterView;

class ItemPickerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

   final  CALCU_068 fragment;

    ItemPickerItemClickListener(CALCU_068 calcu_068) {
        this.fragment = calcu_068;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.picker.select(fragment.items, position);
    }
}
