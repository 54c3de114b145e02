/*
 * Routes clicks on the tool home screen's four entries to their activities. Dictionary and
 * reference start directly only when the stored user.isVIP is exactly 1; otherwise the intent goes
 * to ToolHomeActivity.launchWithVipCheck. Calculator and PubMed search always open directly. Any
 * other view id is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcLoadingActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicLoadingActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefLoadingActivity;

public class ToolHomeClickListener implements View.OnClickListener {

    final ToolHomeActivity activity;

    public ToolHomeClickListener(ToolHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Read on each click, so a change in stored status applies without recreating the
        // listener; a missing key gives 0, which takes the checked path.
        final int is_vip = AppPrefs.userConfig.getInt("user.isVIP", 0);
        if (viewId == R.id.tv_tool_home_dic) {
            Intent intent = new Intent(ToolHomeActivity.getContext(activity), DicLoadingActivity.class);
            if (is_vip == 1) {
                activity.startActivity(intent);
            } else {
                ToolHomeActivity.launchWithVipCheck(activity, intent);
            }
        } else if (viewId == R.id.tv_tool_home_calcs) {
            activity.startActivity(new Intent(ToolHomeActivity.getContext(activity), CalcLoadingActivity.class));
        } else if (viewId == R.id.tv_tool_home_ref) {
            Intent intent = new Intent(ToolHomeActivity.getContext(activity), RefLoadingActivity.class);
            if (is_vip == 1) {
                activity.startActivity(intent);
            } else {
                ToolHomeActivity.launchWithVipCheck(activity, intent);
            }
        } else if (viewId == R.id.tv_tool_home_pudmed) {
            activity.startActivity(new Intent(ToolHomeActivity.getContext(activity), PubmedSearchHomeActivity.class));
        }
    }
}
