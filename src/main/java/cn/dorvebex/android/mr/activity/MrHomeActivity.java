package cn.dorvebex.android.mr.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.dorvebex.android.mr.fragment.MessageAllListFragment;
import cn.dorvebex.android.view.FixedTabsWithTipView;
import cn.dorvebex.palmlib.BaseFragmentActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.FinishClickListener;
import unnamed.HomeMenuClickListener;
import unnamed.MenuToggleClickListener;
import unnamed.MrApi;

/**
 * Rep-visit home: the message feed in two pages, company messages (0) and platform messages (1),
 * under tabs that show the unread count of each, and a header menu (private letters, log out).
 */
public class MrHomeActivity extends BaseFragmentActivity {

    private Activity activity;
    private String userToken;
    private PopupWindow popupWindow;
    private boolean popupShowing = false;

    private Button leftButton, rightButton;
    private FixedTabsWithTipView tabView;
    private ViewPager viewPager;
    private LoadUnreadTask unreadTask;

    public static PopupWindow getPopupWindow(MrHomeActivity a) { return a.popupWindow; }
    public static void setPopupWindow(MrHomeActivity a, PopupWindow window) { a.popupWindow = window; }
    public static boolean isPopupShowing(MrHomeActivity a) { return a.popupShowing; }
    public static void setPopupShowing(MrHomeActivity a, boolean showing) { a.popupShowing = showing; }
    public static void showPopup(MrHomeActivity a) { a.showMenuPopup(); }
    public static Activity getActivity(MrHomeActivity a) { return a.activity; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_home);
        activity = this;
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");

        leftButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new FinishClickListener(this));
        rightButton = (Button) findViewById(AppResources.ViewIds.app_header_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new MenuToggleClickListener(this));

        viewPager = (ViewPager) findViewById(AppResources.ViewIds.view_pager);
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
        tabView = (FixedTabsWithTipView) findViewById(AppResources.ViewIds.tab_view);
        tabView.setViewPager(viewPager);
        ArrayList titles = new ArrayList();
        titles.add(getString(AppResources.StringIds.mr_home_tab_company));
        titles.add(getString(AppResources.StringIds.mr_home_tab_dorvebex));
        tabView.setAllTitle(titles);

        unreadTask = new LoadUnreadTask();
        unreadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unreadTask != null) {
            unreadTask.cancel(true);
            unreadTask = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Shows page index (0 company, 1 platform) and selects its tab.
     */
    public void setCurrentPage(int index) {
        tabView.setCurrent(index);
    }

    /**
     * Drops the menu below the header's right button; its items go to HomeMenuClickListener.
     */
    private void showMenuPopup() {
        if (popupWindow == null) {
            View menuView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.mr_home_menu, null);
            HomeMenuClickListener menuListener = new HomeMenuClickListener(this);
            menuView.findViewById(AppResources.ViewIds.tv_qa).setOnClickListener(menuListener);
            menuView.findViewById(AppResources.ViewIds.tv_log_out).setOnClickListener(menuListener);
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.showAsDropDown(rightButton);
        popupShowing = true;
    }

    static class MessagePagerAdapter extends FragmentPagerAdapter {

        MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MessageAllListFragment.newInstance(position == 0 ? "company" : "dorvebex");
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Unread counts of both message types, shown as tab tips.
     */
    class LoadUnreadTask extends AsyncTask<Object, Object, String> {
        private Exception error;

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                result = MrApi.getUnreadCount(userToken);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject datalist = json.optJSONObject("datalist");
                    if (json.optBoolean("success") && datalist != null) {
                        ArrayList counts = new ArrayList();
                        counts.add(datalist.optInt("company"));
                        counts.add(datalist.optInt("dorvebex"));
                        tabView.setAllCount(counts);
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        }
    }
}
