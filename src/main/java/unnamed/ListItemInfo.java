/*
 * A serializable list entry with an id, sort order, type, title, link and image link as public
 * fields.
 */
package unnamed;

import java.io.Serializable;

public class ListItemInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public int sort;
	public int type;
	public String title;
	public String url;
	public String imageUrl;
}
