/*
 * Serializable holder for one list of meeting items.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingListWrapper implements Serializable {
	private static final long serialVersionUID = -5528001060058300345L;

	public ArrayList items;
}
