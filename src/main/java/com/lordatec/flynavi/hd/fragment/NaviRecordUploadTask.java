/*
 * Uploads trip records in the background through TripRecordProvider, one at a time. Each uploaded
 * record is marked with status 1 and a fuel estimate, then saved back. Progress is published first
 * as -1 for the total and then as each index. The outcome reaches the UploadListener as either the
 * success count or a negative error code.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.provider.TripRecordProvider;

import java.util.List;

public final class NaviRecordUploadTask extends BaseAsyncTask {
	private int successCount = 0;
	private int totalCount = 0;
	private TripRecordProvider recordStore = null;
	private UploadListener listener = null;
	final NaviRecordFragment fragment;
	
	public NaviRecordUploadTask(NaviRecordFragment fragment, Context context) {
		this.fragment = fragment;
		this.recordStore = new TripRecordProvider(context);
	}
	
	/**
	 * @param listener the listener to set
	 */
	public final void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Only args[0] is read. An exception ends the loop at once with a code, and earlier successes
	 * stay counted and saved. ServerException gives -4, FlynaviException -1, CodedException -3 and
	 * UnknownException -2; the first matching catch wins.
	 */
	private Integer uploadRecords(@SuppressWarnings("rawtypes") List... args) {
		List<RouteRequest> records = args[0];
		boolean isEmpty = records == null || records.isEmpty();
		if (!isEmpty) {
			this.totalCount = records.size();
			// Progress -1 reports the total count, other values the current index
			publishProgress(new Integer[] {-1});
			for (int idx = 0; idx < totalCount; idx++) {
				publishProgress(new Integer[] {idx});
				RouteRequest request = records.get(idx);
				// After cancellation the loop keeps publishing progress but uploads nothing
				// further.
				if (isCancelled()) {
					continue;
				}
				
				try {
					boolean success = recordStore.uploadTrip(request);
					if (success) {
						successCount++;
						request.setStatus(1);
						// The record's type is overwritten with the fuel estimate from its radius
						// and mode, and the mode must parse as an integer.
						request.setType(recordStore.estimateFuelCost(request.getRadius(), Integer.valueOf(request.getMode())));
						recordStore.updateTripStatus(request);
					}
				} catch (ServerException e) {
					return -4;
				} catch (FlynaviException e) {
					e.printStackTrace();
					return -1;
				} catch (CodedException e) {
					e.printStackTrace();
					return -3;
				} catch (UnknownException e) {
					return -2;
				}
			}
		}
		
		return 0;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return uploadRecords((List[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		super.onPostExecute(result);
		
		if (listener != null) {
			// A -3 after some successes still reports the count. For example, 2 of 5 uploaded and
			// then a CodedException passes 2, so the listener shows a partial result rather than
			// the service error.
			if (resultCode == 0 || (resultCode == -3 && successCount > 0)) {
				listener.onUploadFinished(successCount);
			} else {
				listener.onUploadFinished(resultCode);
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Object[] progress) {
		Integer[] tmp = (Integer[]) progress;
		super.onProgressUpdate(progress);
		
		if (listener != null && tmp != null && tmp.length > 0) {
			if (tmp[0] == -1) {
				// totalCount was written before the -1 was published, so it already holds the list
				// size here.
				listener.onUploadTotal(totalCount);
			} else {
				listener.onUploadStarted();
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		if (listener != null) {
			// Reports only the uploads completed before cancellation.
			listener.onUploadFinished(successCount);
		}
	}
}
