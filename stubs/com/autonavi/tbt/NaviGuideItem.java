// Stand-in for the navigation engine's NaviGuideItem: one step of the planned route, its turn icon and road name.
package com.autonavi.tbt;

public class NaviGuideItem {
	public int m_Icon;
	public String m_Name;
}
