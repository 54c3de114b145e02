/*
 * Drives MainActivity's start-up sequence through message codes. Every message first makes sure
 * the region hospital database file exists, unzipping it from the bundled asset if not. Code 1
 * starts the survey task when the network is up, then a new thread posts code 2 one second later;
 * code 2 routes to the next page; code 3 opens a detail screen chosen by the activity's page type
 * and finishes MainActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.MainActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

import java.io.File;

public class MainMessageHandler extends Handler {
    final MainActivity activity;

    public MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 检查地区医院数据是否存在
        boolean checkDb = new File(StoragePaths.regionHospitalDbPath).exists();
        if (!checkDb) {
            try {
                // Unzip failures are swallowed, so the switch below still runs, and the existence
                // check repeats on the next message.
                AppUtils.unzip(MainActivity.getContext(activity), "home/region_hospital.zip", StoragePaths.dbDir, Boolean.valueOf(true));
            } catch (Exception ignored) {
                // unzip failed
            }
        }
        switch (msg.what) {
            case 1:
                // Without a network the survey is skipped by marking it as not to be shown.
                if (AppApplication.isNetworkAvailable(MainActivity.getContext(activity))) {
                    MainActivity.LoadSurveyTask surveyTask = activity.new LoadSurveyTask(MainActivity.getContext(activity));
                    MainActivity.setSurveyTask(activity, surveyTask);
                    MainActivity.getSurveyTask(activity).execute();
                } else {
                    MainActivity.setShowSurvey(activity, false);
                }
                // The delayed step runs on a new thread that posts code 2 with
                // sendEmptyMessageDelayed after 1000 ms, so routing follows about one second after
                // this message.
                DelayedHomeRunnable delayedHomeRunnable = new DelayedHomeRunnable(this);
                Thread delayedHomeThread = new Thread(delayedHomeRunnable);
                delayedHomeThread.start();
                break;
            case 2:
                MainActivity.callRouteToNextPage(activity);
                break;
            case 3:
                // 跳转到相应详情页面
                if (MainActivity.getPageType(activity).equals("news") || MainActivity.getPageType(activity).equals("progress") || MainActivity.getPageType(activity).equals("case")) {
                    // The types "news", "progress" and "case" all share NewsDetailActivity;
                    // MainActivity's extras are forwarded unchanged and MainActivity finishes so
                    // back does not return to it.
                    Intent intent = new Intent(MainActivity.getContext(activity), NewsDetailActivity.class);
                    intent.putExtras(MainActivity.getIntentExtras(activity));
                    activity.startActivity(intent);
                    activity.finish();
                } else if (MainActivity.getPageType(activity).equals("guide")) {
                    // 指南
                    Intent intent = new Intent(MainActivity.getContext(activity), GuidelineDetailActivity.class);
                    intent.putExtras(MainActivity.getIntentExtras(activity));
                    activity.startActivity(intent);
                    activity.finish();
                } else if (MainActivity.getPageType(activity).equals("literature")) {
                    // 文献
                    Intent intent = new Intent(MainActivity.getContext(activity), LiteratureDetailActivity.class);
                    intent.putExtras(MainActivity.getIntentExtras(activity));
                    activity.startActivity(intent);
                    activity.finish();
                }
                // A page type matching none of the cases opens nothing and leaves MainActivity
                // running.
                break;
        }
    }
}
