// Stand-in for the navigation engine's LocationCode: a traffic location code of a route step (the stand-in has none).
package com.autonavi.tbt;

public class LocationCode {
	public int m_Code;
	public int m_Length;
	public int m_Time;
}
