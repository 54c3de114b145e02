/*
 * Copies the stored points and level into the home screen's text views and score bar. It reads the
 * values that UserInfoLoadTask saves under "user.integral" and "user.level", and shows 0 for
 * either value when nothing is stored yet.
 */
package unnamed;

import cn.dorvebex.palmlib.activity.HomeActivity;

public class IntegralRefresher implements Runnable {

    final HomeActivity activity;

    public IntegralRefresher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int integral = AppPrefs.userConfig.getInt("user.integral", 0);
        int level = AppPrefs.userConfig.getInt("user.level", 0);
        HomeActivity.getIntegralText(activity).setText(activity.getResources().getString(
                AppResources.string.tv_integral_score, integral));
        // The raw points value becomes the bar's progress, so how full the bar looks depends on
        // the bar's maximum.
        HomeActivity.getScoreBar(activity).setProgress(integral);
        HomeActivity.getLevelText(activity).setText(String.valueOf(level));

    }

}
