/*
 * Shows the user's saved items under two tabs, drugs and examine-drugs, with a header back button.
 * onCreate gets the support FragmentManager, finds the views and attaches listeners. It then
 * simulates a click on the first tab so the shared tab listener sets up the first view. Static
 * accessors let outside code, such as those listeners, read the FragmentManager, store the
 * fragments they create, and call updateTabColors.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.ref.fragment.RefDrugCollectionFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugCollectionFragment;

import unnamed.AppResources;
import unnamed.AppResources.color;
import unnamed.AppResources.drawable;
import unnamed.AppResources.id;
import unnamed.CollectionBackClickListener;
import unnamed.CollectionTabClickListener;
import unnamed.DrugInfo;

public class RefMyCollectionActivity extends BaseRefFragmentActivity implements RefDrugCollectionFragment.OnDrugCollectionSelectListener{
    public static final String TAG = RefMyCollectionActivity.class.getName();
    private Context context;
    private FragmentManager fm;
    private Button backB;
    private TextView drugTv,examineTv;
    private RefDrugCollectionFragment drugCollFrag;
    private RefExamineDrugCollectionFragment examineCollFrag;
    /**
     * A single listener serves both tabs; it is built in a field initializer, so it receives the
     * activity before onCreate has found any views.
     */
    View.OnClickListener tabOnClick = new CollectionTabClickListener(this);

    public static FragmentManager getCollectionFragmentManager(RefMyCollectionActivity activity) {
        return activity.fm;
    }

    /**
     * Both fragment setters store their argument and return it, so a caller can assign and use it
     * in one expression.
     */
    public static RefDrugCollectionFragment setDrugCollectionFragment(RefMyCollectionActivity activity,
            RefDrugCollectionFragment fragment) {
        activity.drugCollFrag = fragment;
        return fragment;
    }

    public static RefExamineDrugCollectionFragment setExamineCollectionFragment(RefMyCollectionActivity activity,
            RefExamineDrugCollectionFragment fragment) {
        activity.examineCollFrag = fragment;
        return fragment;
    }

    /**
     * Static wrapper that exposes the private updateTabColors to outside code.
     */
    public static void updateTabColors(RefMyCollectionActivity activity, int position) {
        activity.updateTabColors(position);
    }

    public static RefDrugCollectionFragment getDrugCollectionFragment(RefMyCollectionActivity activity) {
        return activity.drugCollFrag;
    }

    public static RefExamineDrugCollectionFragment getExamineCollectionFragment(RefMyCollectionActivity activity) {
        return activity.examineCollFrag;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(AppResources.layout.tool_ref_my_collection);
        context = this;
        // fm is set before the simulated click below, so the accessor returns a real manager when
        // the tab listener runs.
        fm = getSupportFragmentManager();
        initView();
        bindListener();
        // This must come after bindListener; without an attached listener the click would do
        // nothing.
        drugTv.performClick();
    }

    private void initView(){
        TextView titleName = (TextView) this.findViewById(id.tv_header_title);
        titleName.setText("我的收藏");
        backB = (Button) findViewById(id.btn_header_left);
        backB.setBackgroundResource(drawable.palm_app_header_btn_back_sel);
        backB.setVisibility(View.VISIBLE);
        drugTv =  (TextView) findViewById(id.tv_tab_0);
        examineTv =  (TextView) findViewById(id.tv_tab_1);
    }
    
    private void bindListener(){
        backB.setOnClickListener(new CollectionBackClickListener(this));
        drugTv.setOnClickListener(tabOnClick);
        examineTv.setOnClickListener(tabOnClick);
    }
    
    /**
     * First resets both tabs to the unselected color and background, then highlights only the tab
     * at position; any position other than 0 or 1 leaves both unselected.
     */
    private void updateTabColors(int position){
        int BLACK_TEXT = context.getResources().getColor(color.content_tab_text_color);
        int WHITE_TEXT = context.getResources().getColor(color.content_tab_text_current_color);
        drugTv.setTextColor(BLACK_TEXT);
        examineTv.setTextColor(BLACK_TEXT);
        drugTv.setBackgroundResource(drawable.palm_content_tab3_left_n);
        examineTv.setBackgroundResource(drawable.palm_content_tab3_right_n);
        switch(position){
            case 0:
                drugTv.setTextColor(WHITE_TEXT);
                drugTv.setBackgroundResource(drawable.palm_content_tab3_left_s);
                break;
            case 1:
                examineTv.setTextColor(WHITE_TEXT);
                examineTv.setBackgroundResource(drawable.palm_content_tab3_right_s);
                break;
        }
    }
    
    @Override
    public void onDrugSelected(DrugInfo drug) {
       
    }
}
