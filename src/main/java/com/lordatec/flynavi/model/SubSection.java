/*
 * Holds one traffic section. Its code and length are fixed at construction, while status, speed
 * and pass time are set afterwards.
 */
package com.lordatec.flynavi.model;

/**
 * A traffic (TMC) section of a guide step: its location code, length, time and road status.
 */
public class SubSection {

	private final int code;
	private final int length;
	private int time;
	/**
	 * Status starts at 0 until setStatus is called, so ShapePoints linked to a new section report
	 * 0.
	 */
	private int status;
	private int speed;
	private int passTime;

	public SubSection(int code, int length, int time) {
		this.code = code;
		this.length = length;
		this.time = time;
	}

	public final int getCode() {
		return code;
	}

	public final int getLength() {
		return length;
	}

	/**
	 * Another name for getLength; both return the length passed to the constructor.
	 */
	public final int getDistance() {
		return length;
	}

	public final int getTime() {
		return time;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final void setPassTime(int passTime) {
		this.passTime = passTime;
	}
}
