/*
 * Opens the collection detail screen for a tapped row. The ExamineDrugItem at the clicked position
 * in the fragment's drug list is copied field by field into an ExamineHistoryItem. That item is
 * then sent to RefExamineCollectionDetailActivity as an intent extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.ref.activity.RefExamineCollectionDetailActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugCollectionFragment;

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
        // Every field comes from the same list entry, so position must be a valid index into the
        // fragment's list or get throws IndexOutOfBoundsException.
        his.setId(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).id);
        his.setDrugOneId(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).searchDrugOne);
        his.setDrugTwoId(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).searchDrugTwo);
        his.setNameOne(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).searchDrugOneName);
        his.setNameTwo(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).searchDrugTwoName);
        // The drug's view ids go into the view slots, and its view names go into the condition
        // slots rather than the name slots.
        his.setViewOneId(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).viewDrugOne);
        his.setViewTwoId(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).viewDrugTwo);
        his.setConditionOne(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).viewDrugOneName);
        his.setConditionTwo(((ExamineDrugItem) RefExamineDrugCollectionFragment.getExamineDrugs(fragment).get(position)).viewDrugTwoName);

        Intent intent = new Intent(fragment.getActivity(),
                RefExamineCollectionDetailActivity.class);
        // This putExtra overload compiles only if ExamineHistoryItem is Serializable or
        // Parcelable, and the item is stored under the key "param_data".
        intent.putExtra("param_data", his);
        fragment.startActivity(intent);
    }
}
