/*
 * Base record with type, id and name fields, shared by CDictionary and CDictionaryGroup.
 */
package com.dravonex.meddic;

public class CObject {
	public CObject() {
		m_eType = 0;
		m_nObjectID = 0;
		m_wstrName = null;
	}
	
	public int m_eType;
	public int m_nObjectID;
	public String m_wstrName;
}
