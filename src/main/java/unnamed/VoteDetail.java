/*
 * Holds counts and percentages for two vote options.
 */
package unnamed;

import java.io.Serializable;

/**
 * 问卷投票
 */
public class VoteDetail implements Serializable{
	
	public int vote1;
	
	public int vote2;
	
	public int perc1;
	
	public int perc2;
}
