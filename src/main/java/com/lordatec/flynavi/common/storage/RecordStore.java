/*
 * Builds on BaseStore and creates a TrafficMapper in its constructor; it declares no other
 * members.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;

import com.lordatec.flynavi.common.db.mapper.TrafficMapper;

public final class RecordStore extends BaseStore {

	private TrafficMapper	mapper	= null;

	public RecordStore(Context context) {
		super(context);
		mapper = new TrafficMapper();
	}
}
