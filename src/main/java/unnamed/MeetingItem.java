/*
 * Pairs a meeting id with a title; toString returns the title, or null if it is unset.
 */
package unnamed;

public class MeetingItem 
{
	public long meetingId;	
	public String title;

	@Override
	public String toString()
	{
		return title;
	}
}
