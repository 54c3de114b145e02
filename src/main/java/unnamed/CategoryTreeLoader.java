/*
 * Builds a two-level category tree from CategoryStore. The top-level nodes are those with parent
 * id 0.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class CategoryTreeLoader {
    private Context context;
    public CategoryStore categoryStore;
    public CategoryTreeLoader(Context context) {
        this.context = context;
        categoryStore = new CategoryStore(this.context);
    }

    /**
     * Each top-level node gets only its direct children, so grandchildren are not loaded and have
     * no children set.
     */
    public List loadTree() {
        List topLevelNodes = categoryStore.findByParentId(Integer.valueOf(0));
        for (Object node : topLevelNodes) {
            CategoryNode categoryNode = (CategoryNode) node;
            categoryNode.setChildren(categoryStore.findByParentId(categoryNode.getId()));
        }
        return topLevelNodes;
    }
}
