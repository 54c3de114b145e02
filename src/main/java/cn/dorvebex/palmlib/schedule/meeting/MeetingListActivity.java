/*
 * Hosts a MeetingListFragment for one meeting type read from the intent. It sets the header title
 * and back button, and reports page start and end to StatService as the screen resumes and pauses.
 * The fragment is added and the header set up only when the type is positive.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseFragmentActivity;

import com.baidu.mobstat.StatService;

import unnamed.MeetingListCloseListener;
import unnamed.R;

/**
 * 会议列表<br/>
 * 以fragment形式实现
 */
public class MeetingListActivity extends BaseFragmentActivity {

    private Context context;
    // 头部按钮
    private Button backButton;
    // 会议类型,1-领域会议，2-菲常会议
    private int meetingType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_meeting_list);

        //获取会议类型
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, and a 0 type skips all of the setup below.
            meetingType = bundle.getInt("meeting_type");
        }
        if (meetingType > 0) {
            context = this;
            //根据会议类型加载相应的Fragment
            if (savedInstanceState == null) {
                // The fragment is added only on a fresh start, because after recreation the
                // fragment manager restores the earlier fragment and adding here would stack a
                // second copy.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                MeetingListFragment f = MeetingListFragment.newInstance(meetingType);
                transaction.add(R.id.created, f);
                transaction.commit();
            }
            //初始化
            initHeader();

            //事件
            bindListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 reports one page name, and every other type, 0 included, reports the other;
        // onPause makes the same choice, so start and end events pair up.
        if (meetingType == 1) {
            StatService.onPageStart(MeetingListActivity.this, "领域会议列表页");
        } else {
            StatService.onPageStart(MeetingListActivity.this, "菲常会议列表页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (meetingType == 1) {
            StatService.onPageEnd(MeetingListActivity.this, "领域会议列表页");
        } else {
            StatService.onPageEnd(MeetingListActivity.this, "菲常会议列表页");
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // A type other than 1 or 2 leaves the layout's default title in place.
        if (meetingType == 1) {
            setTextViewText(R.id.tv_header_title, context.getResources().getString(R.string.meeting_type_branch));
        } else if (meetingType == 2) {
            setTextViewText(R.id.tv_header_title, context.getResources().getString(R.string.meeting_type_company));
        }

        backButton = (Button) findViewById(R.id.btn_header_left);
        backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        backButton.setOnClickListener(new MeetingListCloseListener(this));
    }

}
