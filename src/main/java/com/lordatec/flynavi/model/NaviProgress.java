/*
 * Mutable holder for one navigation progress snapshot: speed, heading, remaining and total
 * distance, remaining time, position and current road, set field by field and read through
 * getters. Several fields have two accessor pairs over the same storage:
 * getRemainDistance/setRemainDistance use rmdist, setRemainTime writes rmtime, and
 * getTotalDistance/setTotalDistance use dist. Writing through either name therefore changes what
 * both getters return.
 */
package com.lordatec.flynavi.model;

/**
 * 导航进度信息
 */
public final class NaviProgress {
	// 当前车速
	private float space = 0.0f;
	// 当前方向角 Heading
	private float direction = 0.0f;
	// 剩余距离
	private int rmdist = 0;
	// 剩余时间
	private int rmtime = 0;
	// 总距离
	private int dist = 0;
	/**
	 * Unlike the counters, latitude and longitude have no initializer, so they hold Java's default
	 * 0.0f until set.
	 */
	private float latitude;
	private float longitude;
	// 已行驶时间
	private int totalTime = 0;
	// 当前道路
	private String currentRoad;
	
	/**
	 * Returns the space field, which is the value setSpeed writes.
	 */
	public float getSpeed() {
		return space;
	}

	public void setSpeed(float space) {
		this.space = space;
	}

	public void setRmdist(int rmdist) {
		this.rmdist = rmdist;
	}
	
	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setRmtime(int rmtime) {
		this.rmtime = rmtime;
	}
	
	public int getRmdist() {
		return rmdist;
	}

	public void setDist(int dist) {
		this.dist = dist;
	}

	public int getRmtime() {
		return rmtime;
	}

	public int getDist() {
		return dist;
	}
	

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public int getRemainDistance() {
		return rmdist;
	}

	public void setRemainDistance(int remainDistance) {
		this.rmdist = remainDistance;
	}

	public void setRemainTime(int remainTime) {
		this.rmtime = remainTime;
	}

	public int getTotalDistance() {
		return dist;
	}

	public void setTotalDistance(int totalDistance) {
		this.dist = totalDistance;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setCurrentRoad(String currentRoad) {
		this.currentRoad = currentRoad;
	}
}
