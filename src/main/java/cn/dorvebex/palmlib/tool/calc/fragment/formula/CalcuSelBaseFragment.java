/*
 * Base for formula pages whose options are given as ConditionItem pages, each holding a title plus
 * value and label arrays read from resources. The host activity becomes the OnItemSelectedListener
 * when the fragment is attached. setSelected passes in earlier choices when the user edits them.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import unnamed.ConditionItem;

public abstract class CalcuSelBaseFragment extends CalcuBaseFragment {
	protected OnItemSelectedListener listener;
	protected int[] selected;
	
	private final String TAG = CalcuSelBaseFragment.class.getName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity lacks the interface, only a log line is written and listener stays
			// null.
			listener = (OnItemSelectedListener) activity;
		} catch (ClassCastException e) {
			Log.v(TAG, activity.toString() + " must implement OnItemSelectedListener!");
		}
	}
	
	protected abstract ArrayList buildItems();
	
	protected ConditionItem createItem(String title, int valueId, int showId) {
		ConditionItem item = new ConditionItem();
		item.title = title;
		// Needs resources, which the base onCreate sets, so call this after onCreate.
		item.values = resources.getIntArray(valueId);
		item.shows = resources.getStringArray(showId);

		return item;
	}
	
	// 选择修改的时候，传入已选择的项目
	public void setSelected(int[] selected) {
		this.selected = selected;
	}

	// 用于处理选项的选择行为
	public interface OnItemSelectedListener {
		public void onItemSelected(ArrayList list, int total);
	}
}
