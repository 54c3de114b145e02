/*
 * CObject subclass carrying a long array; m_list stays null until something assigns it.
 */
package com.dravonex.meddic;

public class CDictionaryGroup extends CObject {
	public CDictionaryGroup() {
		m_list = null;
	}
	
	public long[] m_list;
}
