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
                Drug drug = (Drug) itt.next();
                ids.append(drug.id).append(";");
                names.append(drug.name).append(" and ");
            }
            item.interactionId = 0;
            // At least one drug is needed: with an empty list the end index is negative and
            // substring throws. Example: "3;9;" is cut to "3;9".
            item.drugIds = ids.substring(0, ids.length() - 1).toString();
            item.drugNames = names.substring(0, names.length() - 4).toString();
        } else {
            // A null pair id is stored as interaction id 0, the same value used for
            // whole-selection records.
            item.interactionId = this.drug.getId() == null ? 0 : this.drug.getId();
            // The lower drug id is placed first, so ids 8 and 2 give "2;8" with all the matching
            // view, condition and name fields swapped along with them.
            if (this.drug.getDrugOneId() < this.drug.getDrugTwoId()) {
                ids.append(this.drug.getDrugOneId());
                names.append(this.drug.getNameOne());
                ids.append(";").append(this.drug.getDrugTwoId());
                names.append(" and ").append(this.drug.getNameTwo());

                item.viewOneId = this.drug.getViewOneId();
                item.conditionOne = this.drug.getConditionOne();
                item.drugOneId = this.drug.getDrugOneId();
                item.nameOne = this.drug.getNameOne();

                item.viewTwoId = this.drug.getViewTwoId();
                item.conditionTwo = this.drug.getConditionTwo();
                item.drugTwoId = this.drug.getDrugTwoId();
                item.nameTwo = this.drug.getNameTwo();
            } else {
                ids.append(this.drug.getDrugTwoId());
                names.append(this.drug.getNameTwo());
                ids.append(";").append(this.drug.getDrugOneId());
                names.append(" and ").append(this.drug.getNameOne());

                item.viewOneId = this.drug.getViewTwoId();
                item.conditionOne = this.drug.getConditionTwo();
                item.drugOneId = this.drug.getDrugTwoId();
                item.nameOne = this.drug.getNameTwo();

                item.viewTwoId = this.drug.getViewOneId();
                item.conditionTwo = this.drug.getConditionOne();
                item.drugTwoId = this.drug.getDrugOneId();
                item.nameTwo = this.drug.getNameOne();
            }
            item.drugIds = ids.toString();
            item.drugNames = names.toString();
        }
        item.type = 1;
        item.time = System.currentTimeMillis();
        // The duplicate check runs on the fully built item, including its time.
        if (!this.manager.rd.findExamineHistory(item)) {
            this.manager.rd.addExamineHistory(item);
        }
    }
}
