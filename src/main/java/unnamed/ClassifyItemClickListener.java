/*
 * Opens the formula list for a tapped category. The group and child positions look up the category
 * node in the fragment's adapter, and its id and both names are passed as intent extras to the
 * classify-formula screen, which is started for result with request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.tool.calc.activity.CalcClassifyFormulaActivity;
import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabClassifyFragment;

/**
 * TabClassifyFragment的OnChildClickListener监听器
 */
public class ClassifyItemClickListener implements ExpandableListView.OnChildClickListener {

    final TabClassifyFragment fragment;

    public ClassifyItemClickListener(TabClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        CategoryNode folderNode = TabClassifyFragment.getAdapter(fragment).getCategory(groupPosition, childPosition);
        Intent it = new Intent(this.fragment.getActivity(), CalcClassifyFormulaActivity.class);
        it.putExtra("CLASSIFY_ID", folderNode.getId());
        it.putExtra("CLASSIFY_NAME_CN", folderNode.getName_cn());
        it.putExtra("CLASSIFY_NAME_EN", folderNode.getName_en());
        fragment.startActivityForResult(it, 1);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
