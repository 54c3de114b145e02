package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.ref.activity.RefExamineCollectionDetailActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugCollectionFragment;

/**
 * Opens the collection detail screen for the tapped saved pair, copying its ids, names, view ids
 * and conditions into an ExamineHistoryItem sent as the "param_data" extra.
 */
public class DrugCollectionItemClickListener implements
        AdapterView.OnItemClickListener {
    final RefExamineDrugCollectionFragment fragment;
    public DrugCollectionItemClickListener(RefExamineDrugCollectionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        ExamineHistoryItem his = new ExamineHistoryItem();
        // The position indexes fragment.examineDrugs directly, so that list must stay in step with
        // the adapter's rows; each line repeats the same lookup and cast.
        his.setId(((ExamineDrugItem) fragment.examineDrugs.get(position)).id);
        his.setDrugOneId(((ExamineDrugItem) fragment.examineDrugs.get(position)).drugOneId);
        his.setDrugTwoId(((ExamineDrugItem) fragment.examineDrugs.get(position)).drugTwoId);
        his.setNameOne(((ExamineDrugItem) fragment.examineDrugs.get(position)).nameOne);
        his.setNameTwo(((ExamineDrugItem) fragment.examineDrugs.get(position)).nameTwo);
        his.setViewOneId(((ExamineDrugItem) fragment.examineDrugs.get(position)).viewOneId);
        his.setViewTwoId(((ExamineDrugItem) fragment.examineDrugs.get(position)).viewTwoId);
        his.setConditionOne(((ExamineDrugItem) fragment.examineDrugs.get(position)).conditionOne);
        his.setConditionTwo(((ExamineDrugItem) fragment.examineDrugs.get(position)).conditionTwo);

        Intent intent = new Intent(fragment.getActivity(),
                RefExamineCollectionDetailActivity.class);
        intent.putExtra("param_data", his);
        fragment.startActivity(intent);
    }
}
