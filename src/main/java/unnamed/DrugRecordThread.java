/*
 * Thread that copies a drug's identifying fields into a FavoriteDrug with dataType 1 and the
 * current time, then hands it to the fragment's database helper as a history record.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

public class DrugRecordThread extends Thread {
    final DrugInfo drug;
    final RefSearchDrugFragment fragment;
    public DrugRecordThread(RefSearchDrugFragment fragment, DrugInfo drug) {
        this.fragment = fragment;
        this.drug = drug;
    }
    @Override
    public void run() {
        FavoriteDrug record = new FavoriteDrug();
        record.drugId = drug.drugId;
        record.nameCn = drug.nameCn;
        record.nameEn = drug.nameEn;
        record.abPhonetic = drug.abPhonetic;
        record.relationId = drug.relationId;
        record.nameView = drug.nameView;
        record.dataType = 1;
        record.regdate = System.currentTimeMillis();
        // The write runs on this thread once start is called, off the thread that created it.
        RefSearchDrugFragment.getDbHelper(fragment).addHistoryRecord(record);
    }
}
