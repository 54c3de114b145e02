/*
 * Wraps a single long score that starts at zero; each CWordItem creates one of these.
 */
package com.dravonex.meddic;

public class CMatchScore {
	public CMatchScore() {
		m_lScore = 0;
	}

	public long m_lScore;
}
