/*
 * Runs the drug-interaction flow by stacking fragments in fl_container and finding each one again
 * by its TAG. At first creation a select fragment is added with the "drugID" extra. Later the
 * detail fragments are added over it, and a search fragment is hidden once a drug is picked. The
 * activity implements each fragment's listener, so their callbacks land here. onBackPressed
 * removes the top layer in a fixed priority order (detail, result, search) and finishes only when
 * none of those is present.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugDetailFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugResultFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

import unnamed.AppResources;
import unnamed.DrugInfo;
import unnamed.ExamineHistoryItem;

/**
 * 查询 - 药品选择界面
 */
public class RefExamineDrugSelectActivity extends BaseRefFragmentActivity implements
    RefExamineDrugDetailFragment.RefExamineDrugDetailListener, RefExamineDrugResultFragment.ExamineDrugResultListener,
    RefExamineDrugSelectFragment.RefExamineDrugSelectListener, RefSearchDrugFragment.SearchDrugListener {
    
    /**********************************************************************
     * 工具方法/事件方法
     **********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // 调用父类方法
        super.onCreate(savedInstanceState);
        
        // 设置主布局
        setContentView(AppResources.Layout.tool_ref_examine_drug_select);
        
        // 获取管理器
        fragmentManager = getSupportFragmentManager();
        
        // Fragment容器
        if (savedInstanceState == null) {
            // When the activity is recreated, the FragmentManager restores its fragments, so
            // adding the select fragment again would put a second copy in the container.
            addSelectFragment();
        }
    }
    
    @Override
    public void onBackPressed() {
        
        // Each lookup returns null for a fragment that is not in the manager, whether or not it is
        // visible.
        Fragment detailFragment = fragmentManager.findFragmentByTag(RefExamineDrugDetailFragment.TAG);
        Fragment resultFragment = fragmentManager.findFragmentByTag(RefExamineDrugResultFragment.TAG);
        Fragment searchFragment = fragmentManager.findFragmentByTag(RefSearchDrugFragment.TAG);
        // Priority order is detail, then result, then search. For example, with both result and
        // search present, back removes the result first and the search on the next press.
        if (detailFragment != null) {
            
            // 调用详情按钮后退
            onDetailBack();
            
        } else if (resultFragment != null) {
            
            // 结果界面后退
            onBackClicked();
            
        } else if (searchFragment != null) {
            
            // 药品搜索界面后退
            onBack();
            
        } else if (searchFragment == null && resultFragment == null) {
            
            // 结束当前Activity
            finishActivity();
        }
    }
    
    @Override
    public void onSelectBack() {
        
        // 结束当前Activity
        finishActivity();
    }
    
    /**
     * Interaction picks from the select fragment and item clicks from the result fragment both
     * open the same detail screen.
     */
    @Override
    public void onInteractionSelected(ExamineHistoryItem item) {
        
        // 显示详细数据
        showDetailFragment(item);
    }
    
    /**
     * Removes whatever fragment is tagged as search, with the slide-out animation, leaving the
     * select fragment underneath.
     */
    @Override
    public void onBack() {
        
        // 开始事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // 获取搜索界面
        Fragment searchFragment = fragmentManager.findFragmentByTag(RefSearchDrugFragment.TAG);
        
        // 设置动画
        setSlideOutAnimation(fragmentTransaction);
        // 移除药品搜索界面
        fragmentTransaction.remove(searchFragment);
        
        // 提交事务
        fragmentTransaction.commit();
    }
    
    /**
     * The select fragment must already be in the manager, as added in onCreate; the new drug is
     * added to it before the transaction is committed.
     */
    @Override
    public void onDrugSelected(DrugInfo drug) {
        
        // 显示药品选择界面
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // 获取药品选择界面
        RefExamineDrugSelectFragment selectFragment = (RefExamineDrugSelectFragment) fragmentManager
            .findFragmentByTag(RefExamineDrugSelectFragment.TAG);
        
        // 添加药品
        selectFragment.addDrug(drug);
        
        // 获取药品搜索界面
        Fragment searchFragment = fragmentManager.findFragmentByTag(RefSearchDrugFragment.TAG);
        
        // 设置动画
        setSlideInAnimation(fragmentTransaction);
        // The search fragment is hidden, not removed, so it stays in the manager and a later back
        // press still finds it by tag and removes it.
        fragmentTransaction.hide(searchFragment);
        fragmentTransaction.show(selectFragment);
        
        // 提交事务
        fragmentTransaction.commit();
    }
    
    @Override
    public void onBackClicked() {
        
        // The commit happens even when no result fragment exists, which commits an empty
        // transaction.
        Fragment examineDrugSelectFragment = fragmentManager.findFragmentByTag(RefExamineDrugResultFragment.TAG);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (examineDrugSelectFragment != null) {
            
            setSlideOutAnimation(transaction);
            transaction.remove(examineDrugSelectFragment);
        }
        transaction.commit();
    }
    
    @Override
    public void onDrugItemClick(ExamineHistoryItem item) {
        
        // 显示药品信息
        showDetailFragment(item);
    }
    
    @Override
    public void onDetailBack() {
        
        // Fragment
        Fragment resultFragment = fragmentManager.findFragmentByTag(RefExamineDrugDetailFragment.TAG);
        
        // 开始事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the detail fragment is removed, which reveals whichever fragment lies under it.
        if (resultFragment != null) {
            
            // 设置动画效果
            setSlideOutAnimation(fragmentTransaction);
            
            // 移除Fragment
            fragmentTransaction.remove(resultFragment);
        }
        // 提交事务
        fragmentTransaction.commit();
    }
    
    /**
     * 显示详情界面
     * @param item 药品数据
     */
    private void showDetailFragment(ExamineHistoryItem item) {
        
        // 开始事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 设置动画效果
        setSlideInAnimation(fragmentTransaction);
        // 添加Fragment
        RefExamineDrugDetailFragment detailFragment = RefExamineDrugDetailFragment.newInstance(item);
        // add, not replace, keeps the lower fragments in place; that is what lets onBackPressed
        // peel layers off one at a time.
        fragmentTransaction.add(AppResources.Id.fl_container, detailFragment, RefExamineDrugDetailFragment.TAG);
        // 开始事务
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    /**
     * 添加药品列表
     */
    private void addSelectFragment() {
        
        // 开始事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 设置动画效果
        setSlideInAnimation(fragmentTransaction);
        // 初始化药品选择页面
        RefExamineDrugSelectFragment selectFragment = RefExamineDrugSelectFragment.newInstance(getIntent().getIntExtra(
            "drugID", 0));
        // 添加Fragment
        fragmentTransaction.add(AppResources.Id.fl_container, selectFragment, RefExamineDrugSelectFragment.TAG);
        // 提交事务
        fragmentTransaction.commit();
    }
    
    /**
     * 设置动画
     * @param fragmentTransaction 事务
     */
    private void setSlideInAnimation(FragmentTransaction fragmentTransaction) {
        
        // 设置动画效果
        fragmentTransaction.setCustomAnimations(AppResources.Anim.slide_in_right, AppResources.Anim.slide_out_left);
    }
    
    /**
     * 设置动画
     * @param fragmentTransaction 事务
     */
    private void setSlideOutAnimation(FragmentTransaction fragmentTransaction) {
        
        // 设置动画效果
        fragmentTransaction.setCustomAnimations(AppResources.Anim.slide_in_left, AppResources.Anim.slide_out_right);
    }
    
    /**
     * 结束当前Activity
     */
    private void finishActivity() {
        // Both the select fragment's back callback and the final back-press branch end the
        // activity here.
        finish();
    }
    
    /**********************************************************************
     * 定义私有成员
     **********************************************************************/
    private FragmentManager fragmentManager;
}
