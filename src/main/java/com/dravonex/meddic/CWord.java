/*
 * Public-field record handed to RSDicSDK.GetWord together with a CWordItem; its strings and
 * keyword array start null.
 */
package com.dravonex.meddic;

public class CWord {
	public CWord() {
		m_nBookID = 0;
		m_nType = 0;
		m_nDataOff = 0;
		m_strData = null;
		m_strSub = null;
		m_astrKeyword = null;
	}

	public int m_nBookID;
	public int m_nType;
	public int m_nDataOff;
	public String m_strData;
	public String m_strSub;
	public String[] m_astrKeyword;
}
