/*
 * Serializable record for one meeting file: its id, title, URL and an attached literature entry.
 */
package unnamed;

import java.io.Serializable;

public class MeetingFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public long itemId;
	public String title;
	public String url;

	public LiteratureInfo attachment;
}
