/*
 * Runs the news home screen: a header with a back button and a refresh button, and two branch tabs
 * that share one click listener. onCreate inflates the layout, looks up the views, attaches the
 * listeners, and then simulates a tap on the left tab, so whatever the tab listener does on a tap
 * also happens at startup. The activity keeps references to the current list fragment and to the
 * left and right fragments. Static accessors let the external listener classes read and replace
 * those references, reach the fragment manager, and restyle the tabs.
 */
package cn.dorvebex.palmlib.horizon.news;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragmentActivity;

import unnamed.NewsHomeBackListener;
import unnamed.NewsHomeReloadListener;
import unnamed.NewsBranchTabListener;
import unnamed.AppResources;

public class NewsHomeActivity extends BaseFragmentActivity {

    private Context context;

    private FragmentManager fragmentManager;

    private Button headerLeftButton;
    private Button headerRightButton;
    private TextView tabLeftView;
    private TextView tabRightView;

    private NewsListFragment listFragment;
    private NewsListFragment leftFragment = null;
    private NewsListFragment rightFragment = null;

    /**
     * A single listener instance serves both tabs, so it must tell the tabs apart from the View it
     * receives.
     */
    View.OnClickListener tabClickListener = new NewsBranchTabListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.horizon_news_home);

        this.context = this;
        this.fragmentManager = this.getSupportFragmentManager();

        // initViews must run before bindListeners, because bindListeners calls setOnClickListener
        // on the fields that initViews fills; the reverse order would throw a
        // NullPointerException.
        initViews();
        bindListeners();

        // 初始化触发左边栏点击
        tabLeftView.performClick();
    }

    private void initViews() {
        TextView headerTitle = (TextView) findViewById(AppResources.Id.tv_header_title);
        headerTitle.setText("资讯通");

        headerLeftButton = (Button) findViewById(AppResources.Id.btn_header_left);
        headerLeftButton.setVisibility(View.VISIBLE);

        headerRightButton = (Button) findViewById(AppResources.Id.btn_header_right);
        headerRightButton.setText("刷新");
        headerRightButton.setVisibility(View.VISIBLE);

        tabLeftView = (TextView) findViewById(AppResources.Id.tv_branch_0);
        tabRightView = (TextView) findViewById(AppResources.Id.tv_branch_1);
    }

    private void bindListeners() {
        headerLeftButton.setOnClickListener(new NewsHomeBackListener(this));

        headerRightButton.setOnClickListener(new NewsHomeReloadListener(this));

        tabLeftView.setOnClickListener(tabClickListener);
        tabRightView.setOnClickListener(tabClickListener);
    }

    /**
     * Resets both tabs to the normal text colour and background, then applies the current colour
     * and background to the chosen tab. Position 0 selects the left tab and 1 the right; any other
     * value leaves both tabs unselected.
     */
    private void highlightTab(int position) {
        Resources resources = context.getResources();

        int color = resources.getColor(AppResources.ColorRes.content_tab_text_color);
        int color_c = resources.getColor(AppResources.ColorRes.content_tab_text_current_color);
        tabLeftView.setTextColor(color);
        tabRightView.setTextColor(color);
        tabLeftView.setBackgroundResource(AppResources.DrawableRes.palm_content_tab3_left_n);
        tabRightView.setBackgroundResource(AppResources.DrawableRes.palm_content_tab3_right_n);

        if (position == 0) {
            tabLeftView.setTextColor(color_c);
            tabLeftView.setBackgroundResource(AppResources.DrawableRes.palm_content_tab3_left_s);
        } else if (position == 1) {
            tabRightView.setTextColor(color_c);
            tabRightView.setBackgroundResource(AppResources.DrawableRes.palm_content_tab3_left_s);
        }
    }

    /**
     * These static accessors take the activity as a parameter so that code outside the class can
     * reach its private fields; each setter returns the value it just stored.
     */
    public static NewsListFragment getListFragment(NewsHomeActivity context) {
        return context.listFragment;
    }

    public static NewsListFragment setListFragment(NewsHomeActivity context, NewsListFragment fragment) {
        context.listFragment = fragment;
        return context.listFragment;
    }

    public static NewsListFragment setLeftFragment(NewsHomeActivity context, NewsListFragment fragment) {
        context.leftFragment = fragment;
        return context.leftFragment;
    }

    public static NewsListFragment getLeftFragment(NewsHomeActivity context) {
        return context.leftFragment;
    }

    public static NewsListFragment setRightFragment(NewsHomeActivity context, NewsListFragment fragment) {
        context.rightFragment = fragment;
        return context.rightFragment;
    }

    public static NewsListFragment getRightFragment(NewsHomeActivity context) {
        return context.rightFragment;
    }

    /**
     * Static entry point for the private highlightTab(int), so that external listeners can restyle
     * the tabs.
     */
    public static void highlightTab(NewsHomeActivity context, int position) {
        context.highlightTab(position);
    }

    /**
     * Returns the support FragmentManager captured in onCreate; it is null before onCreate runs.
     */
    public static FragmentManager getFragManager(NewsHomeActivity context) {
        return context.fragmentManager;
    }
}
