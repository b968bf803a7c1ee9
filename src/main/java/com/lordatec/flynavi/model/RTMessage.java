/*
 * Holds a message id, which is null until set, and a detail flag that can only be switched on.
 */
package com.lordatec.flynavi.model;

/**
 * The key of a message to fetch: its id, and whether the full detail is wanted.
 */
public class RTMessage {

	private String id;
	private boolean detailMode;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setDetailMode() {
		this.detailMode = true;
	}
}
