/*
 * Opens the CameraCapture screen. The intent is started through the search activity's parent, not
 * the activity itself. The search screen must therefore be embedded in a parent activity, or
 * getParent() returns null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.CameraCapture;
import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchCameraClickListener implements View.OnClickListener {
    final DicSearchIndexActivity activity;

    public SearchCameraClickListener(final DicSearchIndexActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        //启动拍照界面
        Intent i = new Intent(activity,CameraCapture.class);
        activity.getParent().startActivity(i);
    }
}
