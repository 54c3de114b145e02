/*
 * Search tab screen: it places a RefSearchDrugFragment in the container and, if the database is
 * not installed, shows a prompt pointing to database management. A drug picked in the fragment
 * opens a detail screen chosen by the drug's id range. The prompt is kept in a field so onDestroy
 * can dismiss it, and static accessors expose it and the context to the prompt's listener objects.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.AppResources.id;
import unnamed.AppResources.string;
import unnamed.DialogUtils;
import unnamed.DrugInfo;
import unnamed.SearchIndexDismissListener;
import unnamed.SearchIndexMoreClickListener;

public class RefSearchIndexActivity extends BaseRefFragmentActivity implements RefSearchDrugFragment.SearchDrugListener{
    private Context context;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.tool_ref_search_index);
        context = this;
        initView();
    }

    private void initView(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction(); 
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE); 
        // commitAllowingStateLoss commits even after the state has been saved, at the cost of the
        // transaction possibly not being restored.
        ft.replace(id.fl_container, RefSearchDrugFragment.newInstance(
        		this.getString(string.tool_ref_tv_header_search), 0));
        ft.commitAllowingStateLoss();
        // This is the same installed flag that the database manager's download task sets after
        // unzipping.
        if(!AppPrefs.appConfig.getBoolean("ref_data_db_falg", false)){
            dialog = DialogUtils.createMessageDialog(context, "提示", "将打开[软件设置]->[词库管理],建议在WiFi环境中下载安装需要的词库文件",null,null,
            		new SearchIndexMoreClickListener(this),
            		new SearchIndexDismissListener(this));
            dialog.show();
        }
    }

    @Override
    public void onDrugSelected(DrugInfo drug) {
        Intent it = new Intent();
        it.putExtra("relationID", drug.relationId);
        // Chemical ids lie strictly between 1200000 and 1300000; herbal ids run from 1800001 up to
        // and including 1900000, so 1850000 opens the herbal detail screen.
        if(drug.drugId>1200000 && drug.drugId<1300000){//化学药
            it.setClass(this, RefDrugDetailChemActivity.class);
        }else if (drug.drugId>1800000 && drug.drugId<=1900000){//中成药
            it.setClass(this, RefDrugDetailHerbActivity.class);
        }
        startActivity(it);
    }

    @Override
    public void onBackPressed() {
       onBack();
    }
    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a shown dialog from outliving its window; clearing the field makes
        // getDialog return null afterwards.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

	public static Dialog getDialog(RefSearchIndexActivity activity) {
		return activity.dialog;
	}

	public static Context getContext(RefSearchIndexActivity activity) {
		return activity.context;
	}
    
}
