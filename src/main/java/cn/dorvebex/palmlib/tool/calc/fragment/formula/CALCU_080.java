/*
 * Computes the Westley croup score from several condition rows. buildItems makes five
 * ConditionItem rows from string-array resources. When the base class already holds a selected
 * array, initViews instead copies each saved index onto the matching row. Row taps go to the
 * shared listener along with the whole list. calculate adds up the row scores, picks one of four
 * severity texts and rewrites six result rows.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * Westley 评分
 */
public class CALCU_080 extends CalcuSelBaseFragment {
	//Westley 评分条件列表
	private CornerListView conditionList;
	/**
	 * Raw list of ConditionItem rows, filled by buildItems on first display; calculate casts it
	 * back, so it must hold only ConditionItem.
	 */
	ArrayList conditions;
	//结果栏列表
	private CornerListView resultList;

	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_080, container, false);
		initViews(view);
		setListeners();
		return view;
	}
	private View initViews(View view){
		conditionList = (CornerListView)view.findViewById(R.id.lv_condition);
		// With no saved selection the rows are built fresh; otherwise selected[i] goes onto row i
		// by position, so conditions must already hold at least selected.length items.
		if(selected==null){
			conditions = buildItems();
		}else{
			for(int i=0; i< selected.length; i++){
				ConditionItem item = (ConditionItem) conditions.get(i);
				item.selectedIndex = selected[i];
			}	
		}
		ConditionListAdapter cadapter = new ConditionListAdapter(
				getActivity(), conditions);
		conditionList.setAdapter(cadapter);
		//设置结果显示列表
		resultList = (CornerListView)view.findViewById(R.id.lv_result);
		// calculate writes result rows 0 to 5, so calcu_080_result_show needs at least six
		// entries.
		List<ResultItem> items = createStringItems(R.array.calcu_080_result_show,false,false);
		ResultListAdapter aadapter = new ResultListAdapter(getActivity(), items);
		resultList.setAdapter(aadapter);
		// Runs after both adapters are set, so a restored selection shows its score at once; while
		// selected is null it changes nothing.
		calculate();
		return view;
	}
	private void setListeners(){
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView parent, View v, int pos, long id){
				// Passes the whole list and the tapped position, so the receiver can change that
				// row's selectedIndex.
				listener.onItemSelected(conditions, pos);
			}
		});

	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void calculate() {
		if(selected!=null){
			int resultNum = 0;
			//计算评分
			for (ConditionItem item:(ArrayList<ConditionItem>)conditions){
				resultNum = resultNum + item.getScore();
			}
			String resultScoreText = getText(R.string.calcu_080_result_westley_croup_score).toString() + resultNum;
			String resultRememberTitleText = getText(R.string.calcu_080_result_remember).toString();
			String resultRememberContentText1 = getText(R.string.calcu_080_result_remember_content_1).toString();
			String resultRememberContentText2 = getText(R.string.calcu_080_result_remember_content_2).toString();
			String resultRememberContentText3 = getText(R.string.calcu_080_result_remember_content_3).toString();
			String resultShowTextString = "";
			// Bands cover every integer: above 11 gives result_1, 6 to 11 gives result_2, 3 to 5
			// gives result_3 and below 3 gives result_4. Row scores 2, 1, 3, 0, 1 sum to 7 and
			// pick result_2.
			if(resultNum >11){
				resultShowTextString = getText(R.string.calcu_080_result_1).toString();
			}else if(resultNum <12 && resultNum>5){
				resultShowTextString = getText(R.string.calcu_080_result_2).toString();
			}
			else if(resultNum <6 && resultNum>2){
				resultShowTextString = getText(R.string.calcu_080_result_3).toString();													
			}
			else if(resultNum <3){
				resultShowTextString = getText(R.string.calcu_080_result_4).toString();
			}

			// Edits the adapter's own items in place and then notifies it, so the list redraws
			// without a new adapter.
			ResultListAdapter adapter = (ResultListAdapter)resultList.getAdapter();
			List<ResultItem> items = adapter.getItems();
			items.get(0).setText(resultScoreText);
			items.get(1).setText(resultShowTextString);
			items.get(2).setText(resultRememberTitleText);
			items.get(3).setText(resultRememberContentText1);
			items.get(4).setText(resultRememberContentText2);
			items.get(5).setText(resultRememberContentText3);

			adapter.notifyDataSetChanged();
		}

	}
	@Override
	protected ArrayList buildItems() {
		ArrayList list = new ArrayList();
			
		// names needs at least five entries; row n pairs names[n] with value array n and view
		// array n.
		String[] names = resources.getStringArray(R.array.calcu_080_condition_content);
		
		list.add(createItem(names[0], R.array.calcu_080_condition_value_0, R.array.calcu_080_condition_view_value_0));	
		
		list.add(createItem(names[1], R.array.calcu_080_condition_value_1, R.array.calcu_080_condition_view_value_1));	
		
		list.add(createItem(names[2], R.array.calcu_080_condition_value_2, R.array.calcu_080_condition_view_value_2));	
		
		list.add(createItem(names[3], R.array.calcu_080_condition_value_3, R.array.calcu_080_condition_view_value_3));
		
		list.add(createItem(names[4], R.array.calcu_080_condition_value_4, R.array.calcu_080_condition_view_value_4));
		
		
		return list;	
	}
	
}
