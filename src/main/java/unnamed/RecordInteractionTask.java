/*
 * Turns a drug selection or one checked pair into ';'-joined ids and ' and '-joined names, then
 * writes the result through the repository's historyDao. Both paths put ids in ascending order, so
 * the same drugs give the same strings whatever order they were picked in.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds an ExamineDrugItem of type 1 from either the whole selection (when interaction is null) or one
 * pair, and stores it only if findExamineHistory does not match it.
 */
class RecordInteractionTask implements Runnable {
    final DrugRepository repository;
    /**
     * Null chooses the whole-selection path in run.
     */
    final ExamineHistoryItem interaction;
    /**
     * Sorted in place on the whole-selection path, so the caller sees the new order.
     */
    final List drugs;

    RecordInteractionTask(DrugRepository repository, ExamineHistoryItem interaction, List drugs) {
        this.repository = repository;
        this.interaction = interaction;
        this.drugs = drugs;
    }

    @Override
    public void run() {
        ExamineDrugItem item = new ExamineDrugItem();
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        if (this.interaction == null) {
            // Sorting by drugId makes the joined strings independent of the order the drugs were
            // picked.
            Collections.sort(this.drugs, new DrugNameComparator(this));
            Iterator iterator = this.drugs.iterator();
            while (iterator.hasNext()) {
                DrugInfo drug = (DrugInfo) iterator.next();
                // Example: ids 3 and 7 named A and B build "3;7;" and "A and B and ". The list
                // needs at least one drug, or the trims below get a negative end index.
                ids.append(drug.drugId).append(";");
                names.append(drug.nameView).append(" and ");
            }
            item.drugDrugCheckId = 0;
            // Dropping one character removes the last ';', giving "3;7".
            item.searchConditionId = ids.substring(0, ids.length() - 1).toString();
            // Dropping 4 of the 5 characters of the trailing " and " keeps one space, so "A and B
            // and " becomes "A and B ".
            item.searchConditionNm = names.substring(0, names.length() - 4).toString();
        } else {
            // A null id is stored as 0, the same value the whole-selection path uses.
            item.drugDrugCheckId = this.interaction.getId() == null ? 0 : this.interaction.getId();
            // Example: ids 9 and 4 take the else branch and give "4;9", with drug 4's fields in
            // slot one; equal ids also take the else branch.
            if (this.interaction.getDrugOneId() < this.interaction.getDrugTwoId()) {
                ids.append(this.interaction.getDrugOneId());
                names.append(this.interaction.getNameOne());
                ids.append(";").append(this.interaction.getDrugTwoId());
                names.append(" and ").append(this.interaction.getNameTwo());

                item.viewDrugOne = this.interaction.getViewOneId();
                item.viewDrugOneName = this.interaction.getConditionOne();
                item.searchDrugOne = this.interaction.getDrugOneId();
                item.searchDrugOneName = this.interaction.getNameOne();

                item.viewDrugTwo = this.interaction.getViewTwoId();
                item.viewDrugTwoName = this.interaction.getConditionTwo();
                item.searchDrugTwo = this.interaction.getDrugTwoId();
                item.searchDrugTwoName = this.interaction.getNameTwo();
            } else {
                ids.append(this.interaction.getDrugTwoId());
                names.append(this.interaction.getNameTwo());
                ids.append(";").append(this.interaction.getDrugOneId());
                names.append(" and ").append(this.interaction.getNameOne());

                item.viewDrugOne = this.interaction.getViewTwoId();
                item.viewDrugOneName = this.interaction.getConditionTwo();
                item.searchDrugOne = this.interaction.getDrugTwoId();
                item.searchDrugOneName = this.interaction.getNameTwo();

                item.viewDrugTwo = this.interaction.getViewOneId();
                item.viewDrugTwoName = this.interaction.getConditionOne();
                item.searchDrugTwo = this.interaction.getDrugOneId();
                item.searchDrugTwoName = this.interaction.getNameOne();
            }
            // No trimming is needed because the separators are only placed between the two parts.
            item.searchConditionId = ids.toString();
            item.searchConditionNm = names.toString();
        }
        item.dataType = 1;
        item.regdate = System.currentTimeMillis();
        // An item that findExamineHistory already matches is not added a second time.
        if (!this.repository.historyDao.findExamineHistory(item)) {
            this.repository.historyDao.addExamineHistory(item);
        }
    }
}
