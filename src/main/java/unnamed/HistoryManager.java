/*
 * Delegates each operation on collected formulas to a FormulaDao built from the given context. It
 * returns the DAO's results unchanged, including counts from the deletes.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class HistoryManager {
    private Context context;
    public FormulaDao historyStore;
    public HistoryManager(Context context) {
        this.context = context;
        historyStore = new FormulaDao(this.context);
    }

    public long insert(CollectedFormula formula) {
        return historyStore.insertFormula(formula);
    }

    public boolean contains(String className) {
        return historyStore.existsByClassName(className);
    }

    public int deleteByClassName(String className) {
        return historyStore.deleteByClassName(className);
    }

    public int deleteAll() {
        return historyStore.deleteAll();
    }

    public List getAll() {
        return historyStore.findAll();
    }
}
