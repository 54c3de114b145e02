/*
 * Dictionary record that adds its own public int fields to the type, id and name inherited from
 * CObject; RSDicSDK.GetDictionay and EnumDictionay take an instance as a holder.
 */
package com.dravonex.meddic;

public class CDictionary extends CObject {
	public CDictionary() {
		m_nBookID = 0;
		m_nObjectID = 0;
		m_eDictionaryType = 0;
		m_nLangID = 0;
		m_nCount = 0;
		m_nFTSVerMajor = 0;
		m_nFTSVerMijor = 0;
	}

	public int m_nBookID;
	public int m_eDictionaryType;
	public int m_nLangID;
	public int m_nCount;
	public int m_nFTSVerMajor;
	public int m_nFTSVerMijor;
}
