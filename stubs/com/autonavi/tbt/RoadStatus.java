// Stand-in for the navigation engine's RoadStatus: traffic state of a location code (the stand-in has no traffic data).
package com.autonavi.tbt;

public class RoadStatus {
	public int m_Status;
	public int m_Speed;
	public int m_PassTime;
}
