/*
 * Public-field record passed with an int to RSDicSDK.GetLang and EnumLang; every flag starts false
 * and both strings start null.
 */
package com.dravonex.meddic;

public class CLang {
	public CLang() {
		m_wLangID = 0;
		m_nCharSet = 0;
		m_fDBCS = false;
		m_fAnsi = false;
		m_fDelimiterExist = false;
		m_fCompound = false;
		m_fLoad = false;
		m_fLoaded = false;
		m_fError = false;
		m_fDicExist = false;
		m_fTextToSpeech = false;
		m_wstrFile = null;
		m_wstrName = null;
	}
	
		/**
		 * Declared short, so a value coming from an int must be cast and fits only -32768 to
		 * 32767.
		 */
		public short m_wLangID;
		public int m_nCharSet;
		public boolean m_fDBCS;
		public boolean m_fAnsi;
		public boolean m_fDelimiterExist;
		public boolean m_fCompound;
		public boolean m_fLoad;
		public boolean m_fLoaded;
		public boolean m_fError;
		public boolean m_fDicExist;
		public boolean m_fTextToSpeech;
		public String m_wstrFile;
		public String m_wstrName;
}
