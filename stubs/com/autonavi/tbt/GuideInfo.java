// Stand-in (engine data, not named by the app): where navigation stands on the route, as TBT reports it.
package com.autonavi.tbt;

public class GuideInfo {
	public int m_SegIndex;
	public int m_PointIndex;
	public String m_CurRoadName;
	public String m_NextRoadName;
	/** metres to the end of the current step */
	public int m_SegRemainDis;
	public int m_RouteRemainDis;
	/** seconds */
	public int m_RouteRemainTime;
	public int m_Icon;
	public double m_Longitude;
	public double m_Latitude;
	public float m_Direction;
}
