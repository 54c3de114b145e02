/*
 * Walks the user through a list of ConditionItem pages one at a time, showing each page's title,
 * its options and a page counter. Each click records the chosen position for the current page,
 * marks that page answered, and moves to the next page with an animation, wrapping to the first
 * page after the last. Once every page has been answered, the host activity receives the array of
 * chosen positions. The page list and start page come from the constructor or, after re-creation,
 * from the arguments.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.TextFormatter;

@SuppressLint("ValidFragment") public class CalcuSelPopFragment extends Fragment {
	TextView titleView;
	CornerListView valuesList;
	TextView pageInfoView;
	LinearLayout baseLayout;
	Animation pageAnimation;

	ArrayList pageList;
	/**
	 * Page indexes as boxed Integers, each added once; once its size equals the page count, the
	 * selection is complete.
	 */
	ArrayList answeredPages;
	
	int[] selectedValues;
	/**
	 * Seeded from each page's selectedIndex, so a page not answered here keeps its earlier choice;
	 * selectedValues starts all zero.
	 */
	int[] scores;

	/**
	 * Index of the page on screen; the click handler advances it and wraps to 0.
	 */
	int currentPage = 0;

	OnCalcuSelPopFragmentListener listener;
	
	private final String TAG = CalcuSelPopFragment.class.getName();

	/**
	 * The system re-creates the fragment through this constructor, and onCreateView then takes the
	 * pages and start page from the arguments.
	 */
	public CalcuSelPopFragment() {
	}

	/**
	 * ValidFragment is suppressed because the pages and start page come in through this
	 * constructor. They are also kept in the arguments for a re-created fragment.
	 */
	public CalcuSelPopFragment(ArrayList pageList, int currentPage) {
		this.pageList = pageList;
		this.currentPage = currentPage;
		Bundle args = new Bundle();
		args.putSerializable("pageList", pageList);
		args.putInt("currentPage", currentPage);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// pageList is null only when the fragment came from the empty constructor, so both values
		// are restored from the arguments.
		if (pageList == null) {
			pageList = (ArrayList) getArguments().getSerializable("pageList");
			currentPage = getArguments().getInt("currentPage");
		}
		View v = inflater.inflate(AppResources.layout.calcu_sel_pop, container, false);

		v = initViews(v);

		bindListeners();

		return v;
	}

	private View initViews(View v) {
		ConditionItem item = (ConditionItem) pageList.get(currentPage);
		
		int pageCount = pageList.size();
		// Both arrays and answeredPages are rebuilt on each onCreateView, so clicks made before
		// the view is re-created are not kept.
		selectedValues = new int[pageCount];
		scores = new int[pageCount];
		
		for (int i = 0; i < pageCount; i ++) {
			ConditionItem pageItem = (ConditionItem) pageList.get(i);
			scores[i] = pageItem.selectedIndex;			
		}

		answeredPages = new ArrayList();

		titleView = (TextView) v.findViewById(AppResources.id.calcu_sel_pop_tv_content_title);
		titleView.setText(TextFormatter.format(item.title));

		valuesList = (CornerListView) v.findViewById(AppResources.id.calcu_sel_pop_lv_values);
		valuesList.setAdapter(new ConditionListAdapter(getActivity(), item));

		pageInfoView = (TextView) v.findViewById(AppResources.id.calcu_sel_pop_tv_page_info);
		// Pages count from 1 for display: currentPage 0 of 5 shows 1/5.
		pageInfoView.setText((currentPage + 1) + "/" + pageCount);
		
		baseLayout = (LinearLayout) v.findViewById(AppResources.id.calcu_sel_pop_ll_base);

		return v;
	}
	
	/**
	 * Returns the live array, so it reflects each click as it happens.
	 */
	public int[] getScores() {
		return scores;
	}

	private void bindListeners() {
		valuesList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				pageAnimation = AnimationUtils
						.loadAnimation(
								getActivity(),
								AppResources.anim.tool_calcu_chang_page);
				// Overrides whatever duration the animation resource sets.
				pageAnimation.setDuration(500);
				
				// 记录用户的当前页选择的项目
				selectedValues[currentPage] = position;
				// scores replaces the value seeded from selectedIndex with the clicked position.
				scores[currentPage] = position;

				// 检查现在的页面是否已经被回答
				if (!answeredPages.contains(currentPage)) {
					answeredPages.add(currentPage);
				}

				// 当全部问题回答完毕，告知宿主，选择完毕
				int totalPage = pageList.size();
				// Example with 3 pages starting at page 1: answers on pages 1, 2 and then 0 fill
				// the list and the third click reports. Clicking again after that reports again,
				// since the list stays full.
				if (answeredPages.size() == totalPage) {
					// The last page stays on screen after the final answer.
					listener.onSelectionComplete(selectedValues);					
				} else {
					baseLayout.startAnimation(pageAnimation);

					// Wrapping lets a start page in the middle still reach the earlier pages.
					if (++currentPage == totalPage) {
						currentPage = 0;
					}

					// 更换每页的项目内容
					ConditionItem item = (ConditionItem) pageList
							.get(currentPage);

					titleView.setText(TextFormatter.format(item.title));
					// Each page gets a new adapter built from its own item.
					valuesList.setAdapter(new ConditionListAdapter(
							getActivity(), item));

					pageInfoView.setText((currentPage + 1) + "/" + totalPage);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// On a failed cast only a log line is written and listener stays null.
			listener = (OnCalcuSelPopFragmentListener) activity;
		} catch (ClassCastException e) {
			Log.v(TAG, activity.toString()
					+ " must implement OnCalcuSelPopFragmentListener!");
		}
	}

	public interface OnCalcuSelPopFragmentListener {
		/**
		 * selected[i] is the position of the option picked on page i.
		 */
		public void onSelectionComplete(int[] selected);
	}
}
