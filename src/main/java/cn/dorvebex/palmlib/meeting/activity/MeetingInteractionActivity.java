/*
 * Hosts a meeting's interactive features in a ViewPager: a choice page and a Q&A page, each a
 * fragment built from the meeting id. Which pages exist follows the meeting's hasVote and hasQa
 * flags: both give two pages and a visible tab strip, one gives a single page with the strip
 * hidden, and none shows the empty view instead of the pager. selectTab keeps the two tab headers
 * in step with the pager, called at start-up and by PageListener on every page change. It finishes
 * at once if the intent lacks a "data" MeetingDetail.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;
import cn.dorvebex.palmlib.BaseFragmentActivity;
import cn.dorvebex.palmlib.meeting.fragment.InteractionChoiceFragment;
import cn.dorvebex.palmlib.meeting.fragment.InteractionQAFragment;

import unnamed.InteractionCloseClickListener;
import unnamed.InteractionTabClickListener;
import unnamed.MeetingDetail;
import unnamed.R;

/**
 * 会议互动
 */
public class MeetingInteractionActivity extends BaseFragmentActivity {
	
	private Context context;
	private Button backButton;
	private LinearLayout tabLayout;
	private TextView choiceTab;
	private TextView qaTab;
	private ViewPager pager;
	private TextView emptyView;
	private MeetingDetail meeting;
	/**
	 * Both flags start true and are cleared only by an explicit "N", so a null or other value
	 * leaves the feature on. They must be settled before the adapter is created, because getItem
	 * and getCount read them.
	 */
	private boolean choiceEnabled = true;
	private boolean qaEnabled = true;
	/**
	 * Index of the highlighted tab, 0 for choice and 1 for Q&A; only selectTab sets it, and
	 * getCurrentTab exposes it.
	 */
	private int currentTab;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_interaction);
        
        Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			meeting = (MeetingDetail) bundle.getSerializable("data");
		}
		if (meeting == null) {
			finish();
			return;
		}
        
        context = this;
		
		initViews();
		initListeners();
		
		if ("N".equals(meeting.hasVote)) {
			choiceEnabled = false;
		}
		
		if ("N".equals(meeting.hasQa)) {
			qaEnabled = false;
		}
		
		if (choiceEnabled && qaEnabled) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
		}
        
		if (!choiceEnabled && !qaEnabled) {
			pager.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new PageListener());
			
			// Highlights the first tab on start; when only one feature is on, the strip is hidden,
			// so the colour change is not seen.
			selectTab(0);
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		
		setTextViewText(R.id.tv_header_title, R.string.meeting_index_interaction);
		backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		tabLayout = (LinearLayout) findViewById(R.id.layout_tab);
		choiceTab = (TextView) findViewById(R.id.tv_interaction_choice);
		qaTab = (TextView) findViewById(R.id.tv_interaction_qa);
		pager = (ViewPager) findViewById(R.id.view_pager);
		emptyView = (TextView) findViewById(R.id.tv_noresult);
	}
	
	private void initListeners() {
		backButton.setOnClickListener(new InteractionCloseClickListener(this));
		choiceTab.setOnClickListener(tabClickListener);
		qaTab.setOnClickListener(tabClickListener);
	}
	
	/**
	 * 滑动标签页
	 */
	class PageListener implements ViewPager.OnPageChangeListener {
		
		private PageListener() {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	}
	
	/**
	 * 标签页适配器
	 */
	class TabPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Maps a position to its live fragment; entries are added on creation and on
		 * re-instantiation and removed on destroy, so it holds only fragments the pager currently
		 * keeps.
		 */
		SparseArray fragments = new SparseArray();
		
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * With both features, position 0 is choice and 1 is Q&A. With one, position 0 is whichever
		 * is enabled; the final else is also reached when neither is, but onCreate sets no adapter
		 * in that case.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			if (choiceEnabled && qaEnabled) {
				switch (position) {
				case 0:
					fragment = InteractionChoiceFragment.newInstance(meeting.meetingId);
					break;
				case 1:
					fragment = InteractionQAFragment.newInstance(meeting.meetingId);
					break;
				}
			} else if (choiceEnabled) {
				fragment = InteractionChoiceFragment.newInstance(meeting.meetingId);
			} else {
				fragment = InteractionQAFragment.newInstance(meeting.meetingId);
			}
			
			fragments.put(position, fragment);
			return fragment;
		}
		
		@Override
		public int getCount() {
			return (choiceEnabled && qaEnabled) ? 2 : 1;
		}
		
		@Override
	    public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter can return a restored fragment here without calling
			// getItem, so the map is updated on this path as well.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}
		
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	fragments.remove(position);
	        super.destroyItem(container, position, object);
	    }
	}
	
	View.OnClickListener tabClickListener = new InteractionTabClickListener(this);
	
	/**
	 * 选择标签页
	 */
	private void selectTab(int tab) {
		
		int failColor = context.getResources().getColor(R.color.content_tab_text_color);
		int seletedColor = context.getResources().getColor(R.color.content_tab_text_current_color);
		
		choiceTab.setTextColor(failColor);
		choiceTab.setBackgroundResource(R.drawable.tab_round_left_bg_n);
		qaTab.setTextColor(failColor);
		qaTab.setBackgroundResource(R.drawable.tab_round_right_bg_n);
		
		currentTab = tab;
		if (tab==0) {
			choiceTab.setTextColor(seletedColor);
			choiceTab.setBackgroundResource(R.drawable.tab_round_left_bg_s);
		} else if (tab==1) {
			qaTab.setTextColor(seletedColor);
			qaTab.setBackgroundResource(R.drawable.tab_round_right_bg_s);
		}
	}
	
	/**
	 * Static accessors that expose the pager and the selected tab index to code holding the
	 * activity.
	 */
	public static ViewPager getPager(MeetingInteractionActivity activity) {
		return activity.pager;
	}
	
	public static int getCurrentTab(MeetingInteractionActivity activity) {
		return activity.currentTab;
	}
}
