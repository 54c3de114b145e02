/*
 * Entry screen for the interaction lookup: it fills fl_container with a RefSearchDrugFragment
 * titled from a string resource, passing 0 as its second argument. When that fragment reports a
 * chosen drug, this screen opens RefExamineDrugSelectActivity with the drug's ids as int extras.
 * Back always finishes.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

import unnamed.AppResources;
import unnamed.DrugInfo;

/**
 * 药品查询入口界面
 */
public class RefExamineIndexActivity extends BaseRefFragmentActivity implements RefSearchDrugFragment.SearchDrugListener {
    
    /**********************************************************************
     * 定义私有变量
     **********************************************************************/
    // 上下文组件（引用）
    private Context context;
    
    /**********************************************************************
     * 工具方法/事件方法
     **********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // 调用父类方法
        super.onCreate(savedInstanceState);
        
        // The layout must be set before showSearchFragment, because the transaction targets
        // fl_container inside it.
        setContentView(AppResources.Layout.tool_ref_examine_index);
        context = this;
        
        // 显示信息
        showSearchFragment();
    }
    
    @Override
    public void onBackPressed() {
        
        // The back key and the search fragment's back callback share one path, and both finish the
        // activity.
        onBack();
    }
    
    @Override
    public void onBack() {
        
        // 结束当前Activity
        finish();
    }
    
    /**
     * 显示搜索提示界面
     */
    private void showSearchFragment() {
        
        // 开始事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        
        // 设置动画效果
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // 添加Fragment
        fragmentTransaction
            .replace(AppResources.Id.fl_container, RefSearchDrugFragment.newInstance(
                getString(AppResources.string.tool_ref_tv_header_examine), 0));
        // 提交事务
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    @Override
    public void onDrugSelected(DrugInfo drug) {
        
        // 打开药品选择界面
        Intent intent = new Intent(context, RefExamineDrugSelectActivity.class);
        // 传入ID
        intent.putExtra("drugID", drug.drugId.intValue());
        // Both ids are unboxed with intValue(), so a null drugId or relationId would throw
        // NullPointerException here.
        intent.putExtra("relation_id", drug.relationId.intValue());
        // This activity is not finished, so leaving the selection screen returns here to search
        // again.
        startActivity(intent);
    }
}
