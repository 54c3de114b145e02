/*
 * Opens the detail screen for a tapped saved formula. Its two names and its class name are passed
 * as extras to the detail activity, which is started for result with request code 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;
import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabCollectionFragment;

/**
 * TabCollectionFragment的OnItemClickListener监听器
 */
public class CollectionItemClickListener implements AdapterView.OnItemClickListener {

    final TabCollectionFragment fragment;

    public CollectionItemClickListener(TabCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position indexes the fragment's items directly, so that list must keep the
        // adapter's order or the wrong formula opens.
        CollectedFormula folderNode = (CollectedFormula) TabCollectionFragment.getItems(fragment).get(i);
        Intent it = new Intent(this.fragment.getActivity(), CalcDetailActivity.class);
        it.putExtra("FORMULA_NAME_CN", folderNode.getName_cn());
        it.putExtra("FORMULA_NAME_EN", folderNode.getName_en());
        it.putExtra("FORMULA_CLASS_NAME", folderNode.getClass_name());
        fragment.startActivityForResult(it, 3);
    }
}
