/*
 * Holder passed to the three search calls; m_list is never set here, so it starts null.
 */
package com.dravonex.meddic;

import java.util.ArrayList;

public class CWordList {
	public CWordList() {
		m_nMaxNum = 0;
		m_nOrder = 0;
	}
	

	public int m_nMaxNum;
	public ArrayList m_list;
	public int m_nOrder;
}
