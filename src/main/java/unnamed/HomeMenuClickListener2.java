/*
 * Routes taps on the home screen's menu icons to their feature screens by comparing the tapped
 * view's id against a chain of known ids. Ids that match none of them do nothing. Three entries
 * use startActivityForResult with request codes 1, 2 and 4, so the home activity can react when
 * those screens return; the rest start plainly. The visit entry checks for a stored token first
 * and sends the user to login instead when it is missing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.android.mr.activity.MrHomeActivity;
import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastListActivity;
import cn.dorvebex.palmlib.emr.activity.EmrHome;
import cn.dorvebex.palmlib.game.activity.GameHomeActivity;
import cn.dorvebex.palmlib.horizon.HorizonTabActivity;
import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineListActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureListActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingEntranceActivity;
import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

public class HomeMenuClickListener2 implements View.OnClickListener {

    final HomeActivity activity;

    public HomeMenuClickListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each branch tests one id, so a view id that appears in no branch falls through silently.
        int id = view.getId();
        // 临床视野
        if (id == AppResources.ViewIds.iv_horizon) {
            Intent i = new Intent(activity, HorizonTabActivity.class);
            Bundle b = new Bundle();
            // The six counts are read from the home activity when the tap happens and passed as
            // int extras, so the opened tab screen gets the values held at that moment.
            b.putInt("cms_cnt", HomeActivity.getCmsCount(activity));
            b.putInt("cms_cnt_news", HomeActivity.getCmsNewsCount(activity));
            b.putInt("cms_cnt_research",
                    HomeActivity.getCmsResearchCount(activity));
            b.putInt("cms_cnt_classical",
                    HomeActivity.getCmsClassicalCount(activity));
            b.putInt("guide_cnt", HomeActivity.getGuideCount(activity));
            b.putInt("lit_cnt", HomeActivity.getLiteratureCount(activity));
            i.putExtras(b);
            // Request code 1 marks a return from this screen in the home activity's result
            // handling.
            activity.startActivityForResult(i, 1);
        }
        // 实用工具
        else if (id == AppResources.ViewIds.iv_home_v_tool) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    ToolHomeActivity.class);
            // Request code 2 is used for the tool screen.
            activity.startActivityForResult(i, 2);
        }

        //会议直播
        else if (id == AppResources.ViewIds.iv_meeting) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    MeetingEntranceActivity.class);
            activity.startActivity(i);
        }

        // 我的账户
        else if (id == AppResources.ViewIds.iv_home_v_account) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    AccountHomeActivity.class);
            // Request code 4 matches AccountClickListener, so both account entry points return the
            // same way.
            activity.startActivityForResult(i, 4);
        }
        // 广播
        else if (id == AppResources.ViewIds.iv_broadcast) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    BroadcastListActivity.class);
            activity.startActivity(i);
        }
        // 代表拜访
        else if (id == AppResources.ViewIds.iv_mr) {
            // getString falls back to "" when no token is stored, and an empty token routes to the
            // login screen instead of the visit screen.
            if (TextUtils.isEmpty(AppPrefs.userDorvebexConfig.getString("user_token", "")))
            {
                Intent loginIntent = new Intent(HomeActivity.getActivityContext(activity), AccountLoginActivity.class);
                // Both visit branches start their screen through the activity context rather than
                // the activity, and neither waits for a result.
                HomeActivity.getActivityContext(activity).startActivity(loginIntent);
            }
            else
            {
                Intent i = new Intent(HomeActivity.getActivityContext(activity), MrHomeActivity.class);
                HomeActivity.getActivityContext(activity).startActivity(i);
            }
        }
        // 拟像互动
        else if (id == AppResources.ViewIds.iv_ar_interact) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    GameHomeActivity.class);
            activity.startActivity(i);
        }
        // 电子病历
        else if (id == AppResources.ViewIds.iv_e_learn_holder) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    EmrHome.class);
            activity.startActivity(i);
        }
        // 病例库
        else if (id == AppResources.ViewIds.iv_case) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    CaseListActivity.class);
            activity.startActivity(i);
        }
        // 指南库
        else if (id == AppResources.ViewIds.iv_guideline) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    GuidelineListActivity.class);
            activity.startActivity(i);
        }
        // 文献库
        else if (id == AppResources.ViewIds.iv_literature) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    LiteratureListActivity.class);
            activity.startActivity(i);
        }
        //PUDMED
        else if (id == AppResources.ViewIds.iv_pudmed) {
            Intent i = new Intent(HomeActivity.getActivityContext(activity),
                    PubmedSearchHomeActivity.class);
            activity.startActivity(i);
        }
    }
}
