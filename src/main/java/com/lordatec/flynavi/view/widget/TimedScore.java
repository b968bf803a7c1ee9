/*
 * Holds a named score over a start and end time; compareTo orders by ascending start time, so
 * sorting puts start 100 before start 200.
 */
package com.lordatec.flynavi.view.widget;

public final class TimedScore implements Comparable<Object>
{
	private long startTime;
	private String name;
	private long endTime;
	private float score;

	public final float getScore()
	{
		return score;
	}

	public final void setScore(float score)
	{
		this.score = score;
	}

	public final void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final long getStartTime()
	{
		return startTime;
	}

	public final void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public final long getEndTime()
	{
		return endTime;
	}

	@Override
	public final int compareTo(Object another)
	{
		// The argument must be a TimedScore; comparing rather than subtracting keeps long start
		// times from overflowing an int result.
		long otherStart = ((TimedScore) another).startTime;
		return (otherStart < startTime ? 1 : (otherStart == startTime ? 0 : -1));
	}

	/**
	 * Same as setName.
	 */
	public final void setLabel(String name)
	{
		setName(name);
	}
}
