package unnamed;

import java.io.Serializable;

/**
 * One page of a selection formula: a title, the option labels (shows) and the points of each
 * option (values), matched by index. selectedIndex is the position of the chosen option.
 */
public class ConditionItem implements Serializable {
    public String title;
    public int[] values;
    public String[] shows;
    public int selectedIndex = 0;

    public ConditionItem() {
    }

    /**
     * Points of the chosen option. Before any choice this is the first option's value.
     */
    public int getScore() {
        if (values == null || selectedIndex < 0 || selectedIndex >= values.length) {
            return 0;
        }
        return values[selectedIndex];
    }

    public String getShow() {
        if (shows == null || selectedIndex < 0 || selectedIndex >= shows.length) {
            return "";
        }
        return shows[selectedIndex];
    }
}
