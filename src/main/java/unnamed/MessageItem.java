/*
 * Serializable message holder with id, title and content; the fixed serialVersionUID keeps stored
 * forms readable.
 */
package unnamed;

import java.io.Serializable;

public class MessageItem implements Serializable {
    private static final long serialVersionUID = -1675350494521994830L;

    public String content;

    public long messageId;
    public String title;

}
