/*
 * Hosts the download management screen: a header with a back button and an edit button, plus three
 * text tabs that share one click listener. onCreate inflates the layout, looks up the views and
 * attaches the listeners. It then simulates a tap on the first tab, so the initial selection goes
 * through the same listener as a user tap. Four list fragment slots and the fragment manager are
 * private and reached by outside code only through static getters and setters, and selectTab lets
 * that code redraw the tab highlight.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.account.fragment.DownloadListFragment;

import unnamed.AppResources;
import unnamed.DownloadActionClickListener;
import unnamed.DownloadBackClickListener;
import unnamed.DownloadTabClickListener;

/**
 * 下载管理
 */
public class MyDownloadActivity extends BaseAccountFragmentActivity {

    public static final String TAG = MyDownloadActivity.class.getName();

    private Context context;
    private FragmentManager fragmentManager;

    private Button leftButton;
    private Button rightButton;

    private TextView tabTextZero;
    private TextView tabTextOne;
    private TextView tabTextTwo;

    /**
     * None of these four slots is assigned inside this class; each stays null until a caller
     * stores a fragment through the matching static setter, so readers must handle null.
     */
    private DownloadListFragment tabFragmentOne;
    private DownloadListFragment tabFragmentTwo;
    private DownloadListFragment tabFragmentThree;
    private DownloadListFragment tabFragmentFour;

    /**
     * A single instance is created when the activity object is constructed, before onCreate runs,
     * and bindListeners attaches it to all three tabs.
     */
    View.OnClickListener tabClickListener = new DownloadTabClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.account_my_download);

        context = this;
        // Cached so fragmentManagerOf can hand it to outside code; it is null until onCreate
        // reaches this line.
        fragmentManager=getSupportFragmentManager();

        // The order matters: bindListeners dereferences the views found by initViews, and
        // performClick only reaches the tab listener once that listener has been attached.
        initViews();
        bindListeners();
        tabTextZero.performClick();
    }

    private void initViews(){
        TextView title = (TextView) findViewById(AppResources.Id.tv_header_title);
        title.setText("我的下载");

        leftButton = (Button) findViewById(AppResources.Id.btn_header_left);
        leftButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
        leftButton.setVisibility(View.VISIBLE);

        rightButton = (Button) findViewById(AppResources.Id.btn_header_right);
        rightButton.setText("编辑");
        rightButton.setVisibility(View.VISIBLE);

        tabTextZero = (TextView) findViewById(AppResources.Id.tv_tab_0);
        tabTextOne = (TextView) findViewById(AppResources.Id.tv_tab_1);
        tabTextTwo = (TextView) findViewById(AppResources.Id.tv_tab_2);
    }

    private void bindListeners(){
        leftButton.setOnClickListener(new DownloadBackClickListener(this));
        rightButton.setOnClickListener(new DownloadActionClickListener(this));

        tabTextZero.setOnClickListener(this.tabClickListener);
        tabTextOne.setOnClickListener(this.tabClickListener);
        tabTextTwo.setOnClickListener(this.tabClickListener);
    }

    /**
     * 选择tab
     * @param tabIndex
     */
    private void highlightTab(int tabIndex) {
        // Resets all three tabs to the normal colour and background, then marks only the chosen
        // one. For example, highlightTab(1) leaves tabs 0 and 2 normal and gives tab 1 the current
        // colour with the middle selected background. Any index other than 0, 1 or 2 leaves every
        // tab unselected.
        int colorTabN = context.getResources().getColor(AppResources.ColorRes.content_tab_text_color);
        int colorTabS = context.getResources().getColor(AppResources.ColorRes.content_tab_text_current_color);
        tabTextZero.setTextColor(colorTabN);
        tabTextOne.setTextColor(colorTabN);
        tabTextTwo.setTextColor(colorTabN);
        tabTextZero.setBackgroundResource(AppResources.DrawableRes.tab_round_left_bg_n);
        tabTextOne.setBackgroundResource(AppResources.DrawableRes.tab_middle_bg_n);
        tabTextTwo.setBackgroundResource(AppResources.DrawableRes.tab_round_right_bg_n);

        if(tabIndex == 0){
            tabTextZero.setTextColor(colorTabS);
            tabTextZero.setBackgroundResource(AppResources.DrawableRes.tab_round_left_bg_s);
        }else if(tabIndex == 1){
            tabTextOne.setTextColor(colorTabS);
            tabTextOne.setBackgroundResource(AppResources.DrawableRes.tab_middle_bg_s);
        }else if(tabIndex == 2){
            tabTextTwo.setTextColor(colorTabS);
            tabTextTwo.setBackgroundResource(AppResources.DrawableRes.tab_round_right_bg_s);
        }
    }

    /**
     * Static accessors give outside classes read and write access to the private fragment slots;
     * each setter returns the fragment it stored so the caller can use it inline.
     */
    public static DownloadListFragment getTabFragmentOne(MyDownloadActivity activity){
        return activity.tabFragmentOne;
    }

    public static DownloadListFragment setTabFragmentOne(MyDownloadActivity activity,
                                                         DownloadListFragment fragment){
        activity.tabFragmentOne = fragment;
        return fragment;
    }

    public static DownloadListFragment getTabFragmentTwo(MyDownloadActivity activity){
        return activity.tabFragmentTwo;
    }

    public static DownloadListFragment setTabFragmentTwo(MyDownloadActivity activity,
                                                         DownloadListFragment fragment){
        activity.tabFragmentTwo = fragment;
        return fragment;
    }

    public static DownloadListFragment getTabFragmentThree(MyDownloadActivity activity){
        return activity.tabFragmentThree;
    }

    public static DownloadListFragment setTabFragmentThree(MyDownloadActivity activity,
                                                 DownloadListFragment fragment){
        activity.tabFragmentThree = fragment;
        return fragment;
    }

    public static DownloadListFragment getTabFragmentFour(MyDownloadActivity activity){
        return activity.tabFragmentFour;
    }

    public static DownloadListFragment setTabFragmentFour(MyDownloadActivity activity,
                                                 DownloadListFragment fragment){
        activity.tabFragmentFour = fragment;
        return fragment;
    }

    /**
     * Only redraws the tab highlight; it does not touch any fragment.
     */
    public static void selectTab(MyDownloadActivity activity, int tabIndex){
        activity.highlightTab(tabIndex);
    }

    public static FragmentManager fragmentManagerOf(MyDownloadActivity activity){
        return activity.fragmentManager;
    }
}
