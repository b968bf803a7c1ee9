/*
 * Stores navigation trip records in NaviRecordStore, uploads a trip's statistics to the server
 * through the user-token request path, and estimates fuel cost from the user's stored fuel
 * consumption.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.request.NaviStatsRequest;
import com.lordatec.flynavi.common.http.result.NaviStatsResponse;
import com.lordatec.flynavi.common.storage.NaviRecordStore;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.model.UserInfo;

import java.util.List;

public final class TripRecordProvider {	
	private NaviRecordStore tripStore = null;
	private Context context = null;
	
	public TripRecordProvider(Context context) {
		this.context = context.getApplicationContext();
		tripStore = new NaviRecordStore(context);
	}

	public void saveTrip(RouteRequest route) {
		tripStore.insertNaviRecord(route);
	}
	
	public void deleteTrip(int id) {
		tripStore.deleteNaviRecord(id);
	}
	
	public void updateTripStatus(RouteRequest record) {
		// The record's sort order is passed as the second argument to the store update.
		tripStore.updateNaviRecord(record, record.getSortOrder());
	}
	
	public boolean uploadTrip(RouteRequest route) throws FlynaviException, CodedException, UnknownException {
		NaviStatsRequest request = new NaviStatsRequest();
		UserInfo user = AccountHelper.getInstance(context).loadUserInfo();
		// 获取用户信息
		String nickName = "";
		if(user != null){
			nickName = user.getNickName();
		}
		request.setNickName(nickName);
		request.setStartAddress(route.getStartPoi().getTitle());
		request.setEndAddress(route.getEndPoi().getTitle());
		// The remark holds elapsed milliseconds as a number string, so "125000" gives 125; a
		// non-numeric remark throws NumberFormatException.
		request.setTimeSpent((int) (Long.parseLong(route.getRemark()) / 1000));
		request.setTimeSaving(Integer.valueOf(route.getMode()));
		// Radius is divided by 1000 into a float, so 12500 gives 12.5.
		request.setTotalDistance((float) (route.getRadius() / 1000.0));
		
		NetRequestProvider provider = new NetRequestProvider(context);
		// Sent with the user token through request, so a missing token or most non-1 statuses
		// throw instead of returning false.
		NaviStatsResponse response = (NaviStatsResponse) provider
				.request(request);
		
		return response.isSuccess(); 
	}
	
	public List getTrips() {
		return tripStore.getAllNaviRecords();
	}

	public List getLocalTrips() {
		return tripStore.getRecentNaviRecords();
	}
	
	public List getCachedTrips() {
		return tripStore.getFailedNaviRecords();
	}
	
	public boolean clearTrips() {
		return tripStore.clearNaviRecords();
	}

	public int estimateFuelCost(int distance, int duration) {
		// 按用户的油耗值估算
		UserInfo user = AccountHelper.getInstance(context).loadUserInfo();
		// With no stored user the factor is 0 and the result rounds to 0; otherwise the stored
		// consumption is divided by 12.
		float fuelConsum = AccountHelper.getInstance(context).loadUserInfo() != null ? user.getFuelConsumption() / 12.0f : 0;
		// Distance is divided by 1000 and scaled up by duration/7200, then rounded by adding 0.5
		// and truncating. Example: 12000 and 3600 with consumption 8 give 12 * 1.5 * 0.667 = 12.0,
		// returned as 12.
		return (int) ((distance / 1000.0f * (1 + duration / 60.0f / 120.0f)) * fuelConsum + 0.5);
	}
}
