/*
 * Base record of six public int fields, all zero on construction; CWordItem extends it.
 */
package com.dravonex.meddic;

public class CItem {
	public CItem() {
		m_nType = 0;
		m_nDictionaryID = 0;
		m_nDic = 0;
		m_nKey = 0;
		m_nDataOff = 0;
		m_nViewPos = 0;
	}
	
	public int m_nType;
	public int m_nDictionaryID;
	public int m_nDic;
	public int m_nKey;
	public int m_nDataOff;
	public int m_nViewPos;
}
