/*
 * Wraps CategoryStore for dictionary category queries. It also creates a FormulaDao on the same
 * context, which the methods shown do not use.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class DicDataManager {
    private Context context;
    public CategoryStore categoryStore;
    public FormulaDao historyStore;
    public DicDataManager(Context context) {
        this.context = context;
        categoryStore = new CategoryStore(this.context);
        historyStore = new FormulaDao(this.context);
    }

    /**
     * A keyword search returns whatever CategoryStore.findByKeyword matches for the given string.
     */
    public List search(String s) {
        return categoryStore.findByKeyword(s);
    }

    /**
     * The entries are looked up by category id, not by parent id as CategoryTreeLoader does.
     */
    public List listChildren(Integer integerId) {
        return categoryStore.findByCategoryId(integerId);
    }
}
