package unnamed;

import java.io.Serializable;

/**
 * Serializable, so instances can be put in a Bundle with putSerializable.
 */
public class GameInfo implements Serializable {

    // game url
    public String url;
    // game title
    public String title;
    // game description
    public String description;
    // game sort order
    public int sortOrder;
}
