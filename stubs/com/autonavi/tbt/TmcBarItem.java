// Stand-in for the navigation engine's TmcBarItem: a stretch of the traffic bar, its length and traffic status.
package com.autonavi.tbt;

public class TmcBarItem {
	public int m_Length;
	public int m_Status;

	TmcBarItem(int length, int status) {
		m_Length = length;
		m_Status = status;
	}
}
