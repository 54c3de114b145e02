/*
 * Extends CItem with language, label, rank and match fields for one word entry. The constructor
 * zeroes the numbers and creates m_match eagerly, so it is never null on a fresh instance, while
 * m_title and m_index keep Java's default null.
 */
package com.dravonex.meddic;

public class CWordItem extends CItem {
	public CWordItem() {
		m_wLangID = 0;
		m_nInfo = 0;
		m_nWordClass = 0;
		m_wLabel1 = 0;
		m_wLabel2 = 0;
		m_nRank = 0;
		m_nInBookID = 0;
		m_nFTSType = 0;
		m_match = new CMatchScore();
	}
	
	public String m_title;
	public String m_index;
	public short m_wLangID;
	public int m_nInfo;
	public CMatchScore m_match;
	public int m_nWordClass;
	public short m_wLabel1;
	public short m_wLabel2;
	public int m_nRank;
	public int m_nInBookID;	
	public int m_nFTSType;
}
