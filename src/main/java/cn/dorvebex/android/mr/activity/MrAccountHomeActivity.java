package cn.dorvebex.android.mr.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvebex.android.mr.fragment.CommonQaFragment;
import cn.dorvebex.android.mr.fragment.MrDebateListFragment;
import cn.dorvebex.android.mr.fragment.MrMessageListFragment;
import cn.dorvebex.android.mr.fragment.PrescriptionFragment;
import cn.dorvebex.palmlib.BaseFragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AccountHomeBackClickListener;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.Doctor;
import unnamed.MessageParser;
import unnamed.MrApi;
import unnamed.TabSelectedListener;

/**
 * One rep's account page: avatar, name and company, then tabs for the rep's messages and, when
 * the rep's details (api-one-emr-detail) offer them, the FAQ, the prescription and the debates.
 * Needs a Doctor under "mr"; "message_type" is passed on to the message list.
 */
public class MrAccountHomeActivity extends BaseFragmentActivity {

    private Doctor mr;
    private String messageType;
    private MrMessageListFragment messageListFragment;
    private ArrayList fragments = new ArrayList();
    private ArrayList titles = new ArrayList();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LoadMrDetailTask detailTask;

    public static MrMessageListFragment getMessageListFragment(MrAccountHomeActivity a) { return a.messageListFragment; }
    public static ViewPager getViewPager(MrAccountHomeActivity a) { return a.viewPager; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_account_home);

        Bundle bundle = getIntent().getExtras();
        mr = (Doctor) bundle.getSerializable("mr");
        messageType = bundle.getString("message_type");

        Button backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new AccountHomeBackClickListener(this));
        ((TextView) findViewById(AppResources.ViewIds.app_header_title)).setText(mr.managerName);
        ((TextView) findViewById(AppResources.ViewIds.tv_user_nick)).setText(mr.managerName);
        if (!TextUtils.isEmpty(mr.nameCn)) {
            ((TextView) findViewById(AppResources.ViewIds.tv_company)).setText(Html.fromHtml(MessageParser.formatTrademark(mr.nameCn)));
        }
        if (!TextUtils.isEmpty(mr.emrAvatar)) {
            ImageLoader.getInstance().displayImage(mr.emrAvatar, (ImageView) findViewById(AppResources.ViewIds.iv_user_avatar));
        }

        viewPager = (ViewPager) findViewById(AppResources.ViewIds.view_pager);
        tabLayout = (TabLayout) findViewById(AppResources.ViewIds.tab_layout);
        messageListFragment = MrMessageListFragment.newInstance(mr, messageType);

        detailTask = new LoadMrDetailTask(AppPrefs.userDorvebexConfig.getString("user_token", ""));
        detailTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }

    /**
     * The message tab always comes first; detail (null when it could not be loaded) adds the
     * others. The rep's emr_dorvebex_id travels in userInfo.messageId.
     */
    private void setupPages(Doctor detail) {
        addPage(messageListFragment, AppResources.StringIds.mr_account_tab_message);
        if (detail != null) {
            long mrDorvebexId = detail.userInfo.messageId;
            if (detail.showQuestionFlag == 1) {
                addPage(CommonQaFragment.newInstance(mrDorvebexId), AppResources.StringIds.mr_account_tab_qa);
            }
            if (detail.showPrescriptionFlag == 1) {
                addPage(PrescriptionFragment.newInstance(mrDorvebexId), AppResources.StringIds.mr_account_tab_prescription);
            }
            if (detail.isShowDebate == 1) {
                addPage(MrDebateListFragment.newInstance(mr), AppResources.StringIds.mr_account_tab_debate);
            }
        }
        viewPager.setAdapter(new AccountPagerAdapter(getSupportFragmentManager(), fragments));
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText((String) titles.get(i)));
        }
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void addPage(Fragment fragment, int titleId) {
        fragments.add(fragment);
        titles.add(getString(titleId));
    }

    /**
     * Loads the rep's details, then builds the pages.
     */
    class LoadMrDetailTask extends AsyncTask<Object, Object, String> {
        private String userToken;
        private Exception error;

        LoadMrDetailTask(String userToken) {
            this.userToken = userToken;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                result = MrApi.getEmrDetail(userToken, mr.userId);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Doctor detail = null;
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optBoolean("success") && json.optJSONObject("datalist") != null) {
                        detail = new Doctor(json.optJSONObject("datalist"));
                    } else if (!TextUtils.isEmpty(json.optString("msg"))) {
                        showToast(json.optString("msg"));
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
            setupPages(detail);
        }
    }

    static class AccountPagerAdapter extends FragmentPagerAdapter {
        private ArrayList fragments;

        AccountPagerAdapter(FragmentManager fm, ArrayList fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
