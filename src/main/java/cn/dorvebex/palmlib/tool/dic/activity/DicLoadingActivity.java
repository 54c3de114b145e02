/*
 * Shows a full-screen loading image while the dictionary data is prepared, then moves on to the
 * tab home screen. onCreate builds the layout in code and calls initDicData, which reads a
 * shared-preference flag. If the data is already set up, it runs DelayedFinishTask. Otherwise it
 * shows a progress dialog and starts DicDataInitTask with this activity and its handler. Static
 * getters expose the dialog and handler to other classes, and navigateToHome closes any dialog and
 * replaces this screen with the home activity.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;

import java.io.File;

import unnamed.AppResources;
import unnamed.DelayedFinishTask;
import unnamed.DelayedImageTask;
import unnamed.DicDataInitTask;
import unnamed.DicLoadingHandler;
import unnamed.DicPaths;
import unnamed.PrefsHelper;

public class DicLoadingActivity extends BaseDicActivity {

    private DicLoadingActivity activity;

    private ProgressDialog progressDialog = null;

    /**
     * Created with the instance, so it already exists when initDicData hands it to
     * DicDataInitTask. getHandler exposes it to outside classes.
     */
    private Handler handler = new DicLoadingHandler(this);

	public ImageView loadingImage;

    public static ProgressDialog getProgressDialog(DicLoadingActivity context){
        return context.progressDialog;
    }

    public static Handler getHandler(DicLoadingActivity context){
        return context.handler;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        linearLayout.setLayoutParams(linearParam);

		loadingImage = new ImageView(this);
        loadingImage.setContentDescription(null);

        // The bundled background is the default. The file check below decides whether
        // DelayedImageTask is run for a stored loading image.
        loadingImage.setImageDrawable(this.getResources().getDrawable(AppResources.DrawableRes.dic_loading_bg));

        // 添加到容器
        linearLayout.addView(loadingImage, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        setContentView(linearLayout);
        
        File file = new File(DicPaths.LOADING_IMAGE_PATH);
        if(file.exists()){
        	new Thread(new DelayedImageTask(this)).run();
        }
        // Must be set before initDicData, which builds both the progress dialog and the init task
        // from activity.
        activity = this;
        initDicData(false);
    }

    /**
     * 初始化词典数据，完成后跳转到主界面
     * 
     */
    private void initDicData(boolean reloadZY) {
        //如果预处理完成，则跳转到主界面
        boolean isInitDicData = PrefsHelper.getSharedPreferences(this)
                .getBoolean("dicDataInitBoolean", false);
        if (isInitDicData) {
            new Thread(new DelayedFinishTask(this)).run();
        } else {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMessage(getString(AppResources.string.dic_setting));
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither the back key nor an outside touch can dismiss the dialog, so it stays up
            // until code closes it, such as navigateToHome.
            progressDialog.setCancelable(false);
            progressDialog.show();
            //开始进行数据初始化
            DicDataInitTask dicDataInitTask = new DicDataInitTask(activity,handler);
            dicDataInitTask.execute();
        }
    }

    public void navigateToHome() {
        // progressDialog stays null on the already-initialized path, so this check skips
        // dismissing a dialog that was never created.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        //跳转到主界面
        Intent intent = new Intent(getApplication(), DicTabHomeActivity.class);
        startActivity(intent);
        // Finishing removes the loading screen from the back stack, so pressing back on the home
        // screen does not return here.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
