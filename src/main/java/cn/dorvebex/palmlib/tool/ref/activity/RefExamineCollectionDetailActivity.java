/*
 * Shows the detail of one saved interaction query by placing a RefExamineDrugDetailFragment, built
 * from the ExamineHistoryItem in the "param_data" extra, into fl_container. The system back key
 * and the fragment's own back callback both end the activity.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugDetailFragment;

import unnamed.AppResources;
import unnamed.ExamineHistoryItem;

/**
 * 查询交互收藏详情
 */
public class RefExamineCollectionDetailActivity extends BaseRefFragmentActivity implements
    RefExamineDrugDetailFragment.RefExamineDrugDetailListener {
    
    /**********************************************************************
     * 工具方法/事件方法
     **********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // 调用父类方法
        super.onCreate(savedInstanceState);
        
        // 设置内容区
        setContentView(AppResources.Layout.tool_ref_examine_index);
        
        // 显示详情
        showDetailFragment();
    }
    
    /**
     * 显示详情界面
     */
    private void showDetailFragment() {
        
        // 获取参数
        ExamineHistoryItem data = (ExamineHistoryItem) getIntent().getSerializableExtra("param_data");
        
        // 开始事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        
        // 设置动画效果
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // 添加Fragment
        fragmentTransaction.replace(AppResources.Id.fl_container, RefExamineDrugDetailFragment.newInstance(data));
        // 开始事务
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    /**
     * Back is sent through onDetailBack, so the key and the fragment's back button act the same
     * way.
     */
    @Override
    public void onBackPressed() {
        
        // 返回
        onDetailBack();
    }
    
    /**
     * The detail fragment is the only content here, so leaving it finishes the whole activity.
     */
    @Override
    public void onDetailBack() {
        
        // 结束当前Activity
        finish();
    }
}
