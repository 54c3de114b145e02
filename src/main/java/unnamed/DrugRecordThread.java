package unnamed;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

/**
 * Copies a drug into a history record of type 1 stamped with the current time; this work runs off
 * the caller's thread only when started with start().
 */
public class DrugRecordThread extends Thread {
    final Drug drug;
    final RefSearchDrugFragment fragment;
    public DrugRecordThread(RefSearchDrugFragment fragment, Drug drug) {
        this.fragment = fragment;
        this.drug = drug;
    }
    @Override
    public void run() {
        CollectionRecord record = new CollectionRecord();
        record.drugId = drug.id;
        record.code = drug.code;
        record.title = drug.title;
        record.source = drug.source;
        record.category = drug.category;
        record.name = drug.name;
        record.type = 1;
        record.time = System.currentTimeMillis();
        fragment.drugRepository.addHistoryRecord(record);
    }
}
