package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds an ExamineDrugItem of type 1 from either the whole selection (when drug is null) or one
 * pair, and stores it only if findExamineHistory does not match it.
 */
class RecordInteractionTask implements Runnable {
    final DrugRepository manager;
    final ExamineHistoryItem drug;
    final List drugs;

    RecordInteractionTask(DrugRepository repo, ExamineHistoryItem item, List list) {
        this.manager = repo;
        this.drug = item;
        this.drugs = list;
    }

    @Override
    public void run() {
        ExamineDrugItem item = new ExamineDrugItem();
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        if (this.drug == null) {
            // Sorting by id gives the same drugIds string for the same set in any order, for
            // example ids 9 and 3 give "3;9". The caller's list is sorted in place.
            Collections.sort(this.drugs, new DrugNameComparator(this));
            Iterator itt = this.drugs.iterator();
            while (itt.hasNext()) {
                DrugInfo drug = (DrugInfo) itt.next();
                ids.append(drug.drugId).append(";");
                names.append(drug.nameView).append(" and ");
            }
            item.drugDrugCheckId = 0;
            // At least one drug is needed: with an empty list the end index is negative and
            // substring throws. Example: "3;9;" is cut to "3;9".
            item.searchConditionId = ids.substring(0, ids.length() - 1).toString();
            item.searchConditionNm = names.substring(0, names.length() - 4).toString();
        } else {
            // A null pair id is stored as interaction id 0, the same value used for
            // whole-selection records.
            item.drugDrugCheckId = this.drug.getId() == null ? 0 : this.drug.getId();
            // The lower drug id is placed first, so ids 8 and 2 give "2;8" with all the matching
            // view, condition and name fields swapped along with them.
            if (this.drug.getDrugOneId() < this.drug.getDrugTwoId()) {
                ids.append(this.drug.getDrugOneId());
                names.append(this.drug.getNameOne());
                ids.append(";").append(this.drug.getDrugTwoId());
                names.append(" and ").append(this.drug.getNameTwo());

                item.viewDrugOne = this.drug.getViewOneId();
                item.viewDrugOneName = this.drug.getConditionOne();
                item.searchDrugOne = this.drug.getDrugOneId();
                item.searchDrugOneName = this.drug.getNameOne();

                item.viewDrugTwo = this.drug.getViewTwoId();
                item.viewDrugTwoName = this.drug.getConditionTwo();
                item.searchDrugTwo = this.drug.getDrugTwoId();
                item.searchDrugTwoName = this.drug.getNameTwo();
            } else {
                ids.append(this.drug.getDrugTwoId());
                names.append(this.drug.getNameTwo());
                ids.append(";").append(this.drug.getDrugOneId());
                names.append(" and ").append(this.drug.getNameOne());

                item.viewDrugOne = this.drug.getViewTwoId();
                item.viewDrugOneName = this.drug.getConditionTwo();
                item.searchDrugOne = this.drug.getDrugTwoId();
                item.searchDrugOneName = this.drug.getNameTwo();

                item.viewDrugTwo = this.drug.getViewOneId();
                item.viewDrugTwoName = this.drug.getConditionOne();
                item.searchDrugTwo = this.drug.getDrugOneId();
                item.searchDrugTwoName = this.drug.getNameOne();
            }
            item.searchConditionId = ids.toString();
            item.searchConditionNm = names.toString();
        }
        item.dataType = 1;
        item.regdate = System.currentTimeMillis();
        // The duplicate check runs on the fully built item, including its time.
        if (!this.manager.historyDao.findExamineHistory(item)) {
            this.manager.historyDao.addExamineHistory(item);
        }
    }
}
