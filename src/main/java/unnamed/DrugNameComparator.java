/*
 * Orders DrugInfo objects by drugId in ascending compareTo order, not by name. Any other type
 * throws ClassCastException, and a null drugId throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class DrugNameComparator implements Comparator {
    final RecordInteractionTask task;
    DrugNameComparator(RecordInteractionTask task) {
        this.task = task;
    }
    @Override
    public int compare(Object object1, Object object2) {
        return this.compareDrugIds((DrugInfo) object1, (DrugInfo) object2);
    }
    public int compareDrugIds(DrugInfo drug1, DrugInfo drug2) {
        return drug1.drugId.compareTo(drug2.drugId);
    }
}
