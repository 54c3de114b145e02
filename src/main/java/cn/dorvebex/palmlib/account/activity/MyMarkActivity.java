/*
 * Hosts the favourites screen: a header with a back button and an edit button, plus four text tabs
 * sharing one click listener. onCreate inflates the layout, looks up and wires the views, then
 * simulates a tap on the second tab, tabTextOne. The screen therefore opens there through the same
 * listener as a user tap. Five list fragment slots and the fragment manager are private and
 * reached by outside code only through static getters and setters, and selectTab redraws the
 * highlight for a given index.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

import unnamed.AppResources;
import unnamed.MarkActionClickListener;
import unnamed.MarkBackClickListener;
import unnamed.MarkTabClickListener;

/**
 * 我的收藏
 */
public class MyMarkActivity extends BaseAccountFragmentActivity {

    public static final String TAG = MyMarkActivity.class.getName();

    private Context context;
    private FragmentManager fragmentManager;

    private Button leftButton;
    private Button rightButton;

    private TextView tabTextZero;
    private TextView tabTextOne;
    private TextView tabTextTwo;
    private TextView tabTextThree;

    /**
     * None of the five slots is assigned in this class; each stays null until a caller stores a
     * fragment through its static setter.
     */
    private MarkListFragment tabFragmentOne;
    private MarkListFragment tabFragmentTwo;
    private MarkListFragment tabFragmentThree;
    private MarkListFragment tabFragmentFour;
    private MarkListFragment tabFragmentFive;

    /**
     * A single instance is created when the activity object is constructed and is attached to all
     * four tabs.
     */
    View.OnClickListener tabClickListener = new MarkTabClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.account_my_mark);

        context = this;
        // Cached for fragmentManagerOf; it is null until onCreate reaches this line.
        fragmentManager=getSupportFragmentManager();

        initViews();
        // bindListeners must follow initViews because it dereferences the views, and performClick
        // only reaches the tab listener after it is attached.
        bindListeners();
        // The opening tab is the second one, tabTextOne, not tabTextZero.
        tabTextOne.performClick();
    }

    private void initViews(){
        TextView title = (TextView) findViewById(AppResources.Id.tv_header_title);
        title.setText("我的收藏");

        leftButton = (Button) findViewById(AppResources.Id.btn_header_left);
        leftButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
        leftButton.setVisibility(View.VISIBLE);

        rightButton = (Button) findViewById(AppResources.Id.btn_header_right);
        rightButton.setText("编辑");
        rightButton.setVisibility(View.VISIBLE);

        tabTextZero = (TextView) findViewById(AppResources.Id.tv_tab_0);
        tabTextOne = (TextView) findViewById(AppResources.Id.tv_tab_1);
        tabTextTwo = (TextView) findViewById(AppResources.Id.tv_tab_2);
        tabTextThree = (TextView) findViewById(AppResources.Id.tv_tab_3);
    }

    private void bindListeners(){
        leftButton.setOnClickListener(new MarkBackClickListener(this));
        rightButton.setOnClickListener(new MarkActionClickListener(this));

        tabTextZero.setOnClickListener(this.tabClickListener);
        tabTextOne.setOnClickListener(this.tabClickListener);
        tabTextTwo.setOnClickListener(this.tabClickListener);
        tabTextThree.setOnClickListener(this.tabClickListener);
    }

    /**
     * 选择tab
     * @param tabIndex
     */
    private void highlightTab(int tabIndex) {
        // Every tab is reset to the normal colour and background before the chosen one is marked.
        // The two middle tabs share the same centre drawables, and only the outer tabs use the
        // left and right shapes. For example, highlightTab(3) gives tabTextThree the current
        // colour and the right selected background while the others stay normal. An index outside
        // 0 to 3 leaves all four tabs unselected.
        int colorTabN = context.getResources().getColor(AppResources.ColorRes.content_tab_text_color);
        int colorTabS = context.getResources().getColor(AppResources.ColorRes.content_tab_text_current_color);
        tabTextZero.setTextColor(colorTabN);
        tabTextOne.setTextColor(colorTabN);
        tabTextTwo.setTextColor(colorTabN);
        tabTextThree.setTextColor(colorTabN);

        tabTextZero.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_left_n);
        tabTextOne.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_n);
        tabTextTwo.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_n);
        tabTextThree.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_right_n);

        if(tabIndex == 0){
            tabTextZero.setTextColor(colorTabS);
            tabTextZero.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_left_s);
        }else if(tabIndex == 1){
            tabTextOne.setTextColor(colorTabS);
            tabTextOne.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_s);
        }else if(tabIndex == 2){
            tabTextTwo.setTextColor(colorTabS);
            tabTextTwo.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_s);
        }else if(tabIndex == 3){
            tabTextThree.setTextColor(colorTabS);
            tabTextThree.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_right_s);
        }
    }

    /**
     * Static accessors expose the private fragment slots; each setter returns the fragment it
     * stored so the caller can use it inline.
     */
    public static MarkListFragment getTabFragmentOne(MyMarkActivity activity){
        return activity.tabFragmentOne;
    }

    public static MarkListFragment setTabFragmentOne(MyMarkActivity activity,
                                                     MarkListFragment fragment){
        activity.tabFragmentOne = fragment;
        return fragment;
    }

    public static MarkListFragment getTabFragmentTwo(MyMarkActivity activity){
        return activity.tabFragmentTwo;
    }

    public static MarkListFragment setTabFragmentTwo(MyMarkActivity activity,
                                                     MarkListFragment fragment){
        activity.tabFragmentTwo = fragment;
        return fragment;
    }

    public static MarkListFragment getTabFragmentThree(MyMarkActivity activity){
        return activity.tabFragmentThree;
    }

    public static MarkListFragment setTabFragmentThree(MyMarkActivity activity,
                                                       MarkListFragment fragment){
        activity.tabFragmentThree = fragment;
        return fragment;
    }

    public static MarkListFragment getTabFragmentFour(MyMarkActivity activity){
        return activity.tabFragmentFour;
    }

    public static MarkListFragment setTabFragmentFour(MyMarkActivity activity,
                                                      MarkListFragment fragment){
        activity.tabFragmentFour = fragment;
        return fragment;
    }

    public static MarkListFragment getTabFragmentFive(MyMarkActivity activity){
        return activity.tabFragmentFive;
    }

    public static MarkListFragment setTabFragmentFive(MyMarkActivity activity,
                                                      MarkListFragment fragment){
        activity.tabFragmentFive = fragment;
        return fragment;
    }

    /**
     * Only redraws the highlight; no fragment is shown or hidden here.
     */
    public static void selectTab(MyMarkActivity activity, int tabIndex){
        activity.highlightTab(tabIndex);
    }

    /**
     * Hands out the manager cached in onCreate, or null before onCreate has run.
     */
    public static FragmentManager fragmentManagerOf(MyMarkActivity activity){
        return activity.fragmentManager;
    }
}
