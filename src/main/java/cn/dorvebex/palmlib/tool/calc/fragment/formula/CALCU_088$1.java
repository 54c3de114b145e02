/*
 * Forwards a tap on a condition row to the owner's listener, passing the fragment's condition list
 * and the tapped position.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;
import android.widget.AdapterView;

class CALCU_088$1 implements AdapterView.OnItemClickListener {

    CALCU_088$1(CALCU_088 fragment) {
        owner = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.listener.onItemSelected(owner.conditions, position);
    }

    final CALCU_088 owner;
}
