/*
 * Plain holder of book-level values in public fields, with no behavior of its own. Instances are
 * passed to RSDicSDK.GetBook and EnumBook, which return only a boolean, so any book data those
 * calls deliver must arrive by setting these fields.
 */
package com.dravonex.meddic;

public class CBook {
	/**
	 * Every field starts at zero, false or null, so the three String fields stay null until
	 * something assigns them.
	 */
	public CBook() {
		m_dwBookID = 0;
		m_wstrName = null;
		m_wstrFileName = null;
		m_nDic = 0;
		m_eFormat = 0;
		m_wVer = null;
		m_nFont = 0;
		m_nDefLangAnsi = 0;
		m_nCharSet = 0;
		m_fRank = false;
		m_fLayer = false;
		m_fEncrypted = false;
		m_fNetwork = false;
		m_fLoaded = false;
		m_eWordClass = 0;
		m_eLabel1 = 0;
		m_eLabel2 = 0;
		m_nAuthoringVersion = 0;
		m_nDicVerMajor = 0;
		m_nDicVerMijor = 0;
	}
	
	public int m_dwBookID;
	public String m_wstrName;
	public String m_wstrFileName;
	public int m_nDic;
	public int m_eFormat;
	public String m_wVer;
	public int m_nFont;
	public int m_nDefLangAnsi;
	public int m_nCharSet;
	public boolean m_fRank;
	public boolean m_fLayer;
	public boolean m_fEncrypted;
	public boolean m_fNetwork;
	public boolean m_fLoaded;
	public int m_eWordClass;
	public int m_eLabel1;
	public int m_eLabel2;
	public int m_nAuthoringVersion;
	public int m_nDicVerMajor;
	public int m_nDicVerMijor;
}
