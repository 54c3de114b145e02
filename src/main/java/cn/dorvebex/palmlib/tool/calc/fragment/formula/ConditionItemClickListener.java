/*
 * Forwards a tap on CALCU_102's condition list to the owner's inherited listener, passing the
 * shared conditions list and the tapped row position.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;
import android.widget.AdapterView;

class ConditionItemClickListener implements AdapterView.OnItemClickListener {
	final CALCU_102 owner;

	ConditionItemClickListener(CALCU_102 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.listener.onItemSelected(owner.conditions, position);
	}

}
