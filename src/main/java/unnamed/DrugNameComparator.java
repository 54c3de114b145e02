package unnamed;

import java.util.Comparator;

/**
 * Orders drugs by ascending id, not by name; a null id throws NullPointerException.
 */
class DrugNameComparator implements Comparator {
    final RecordInteractionTask task;
    DrugNameComparator(RecordInteractionTask task) {
        this.task = task;
    }
    @Override
    public int compare(Object object1, Object object2) {
        return this.compareDrugNames((Drug) object1, (Drug) object2);
    }
    public int compareDrugNames(Drug drug1, Drug drug2) {
        return drug1.id.compareTo(drug2.id);
    }
}
