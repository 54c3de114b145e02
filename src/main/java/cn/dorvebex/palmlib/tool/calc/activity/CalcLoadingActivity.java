/*
 * Splash screen that makes sure the calculator database is on external storage before opening the
 * tab home screen. LoadTask runs off the main thread: if the preference flag says the database was
 * already extracted, it just waits delayMillis and returns 1. Otherwise it unzips the bundled
 * archive into StoragePaths.dbDir, sets the flag and returns 2, or returns null with an error
 * message when storage is unmounted or extraction throws. onPostExecute then either shows the
 * message and finishes, or passes the status to navigateAfterLoad.
 */
package cn.dorvebex.palmlib.tool.calc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.AppPrefs;
import unnamed.StoragePaths;

public class CalcLoadingActivity extends BaseCalcActivity {

	private final String tag = CalcLoadingActivity.class.getName(); 
	/**
	 * Delay in milliseconds on the already-extracted path, so the loading screen stays visible for
	 * about one second.
	 */
	private long delayMillis = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Requested before setContentView, as Android requires for window features.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(AppResources.LayoutIds.tool_calc_loading);
		
		LoadTask lt = new LoadTask();
		lt.execute();
	}

	private void navigateAfterLoad(int status) {
        // A status of 0 finishes without navigating; any other status opens the tab home screen,
        // and this activity finishes so back does not return here.
        if(status == 0) {
            this.finish();
        }else{
            Intent intent = new Intent(new Intent(this, CalcTabHomeActivity.class));
            startActivity(intent);
            this.finish();
        }
	}
	
	
	class LoadTask extends AsyncTask{
		
		private String errorMessage = null;
		
		@Override
		protected Object doInBackground(Object... params) {
			return loadData(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Integer)result);
		}
		
		protected Integer loadData(Object... objects){
			Integer flag = null;
			// The preference key is used as spelled and must match the write below exactly.
			boolean db = AppPrefs.appConfig.getBoolean("calc_data_db_falg", false);
			
			if(db){
				try {
					Thread.sleep(delayMillis);
				} catch (InterruptedException e) {
					Log.e(tag, String.valueOf(e.getMessage()));
				}
				
				flag = 1;
			}else{
				if(AppUtils.isExternalStorageMounted()){
					// extract database file
					try {
						AppUtils.unzip(CalcLoadingActivity.this, "tool_calc/medcalc.zip", StoragePaths.dbDir, true);
				
						// set extracted flag is true
						AppPrefs.appConfig.edit().putBoolean("calc_data_db_falg", true).commit();
						flag = 2;
					} catch (Exception e) {
						errorMessage = "解压库文件出错！";
						Log.e(tag, String.valueOf(e.getMessage()));
					}
				}else{
					errorMessage = AppUtils.getSdcardErrorMessage();
				}				
			}
			
			return flag;
		}
		
		protected void handleResult(Integer flag){
			// Null means neither branch succeeded, and errorMessage holds the reason set in
			// loadData.
			if(flag == null){
				showToast(errorMessage);
				CalcLoadingActivity.this.finish();
			}else{
				navigateAfterLoad(flag);	
			}
		}	
	}
}
