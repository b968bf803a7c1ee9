/*
 * Dispatches route-planning actions, plain or carefree, through the home activity. Each dispatch
 * first checks that the start and the final destination are more than 50 metres apart. Both public
 * methods share one private method, and the two differ only in the action name and the is_carefree
 * flag.
 */
package com.lordatec.flynavi.hd;

import android.os.Bundle;

import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;

public final class RoutePlanActions {
	
	public static void openRoutePlan(HomeActivity homeActivity, AbsHandleEventFragment form, Poi startPoi, Poi[] endPoi){
		dispatchRoutePlan("action.route.plan", homeActivity, form, startPoi, endPoi, false);
	}
	
    private static void dispatchRoutePlan(String action, HomeActivity homeActivity, AbsHandleEventFragment form, Poi startPoi, Poi[] endPoi, boolean isCarefree) {
        boolean canPlan = false;
        // 起终点距离检测
        RTGeoPoint lastPoi = endPoi[endPoi.length - 1];
        // Only the last destination is measured. For example, with three ends only ends[2] is
        // compared with the start.
        double dis = GeoUtils.getDistanceMeters(startPoi.getLng(), startPoi.getLat(), lastPoi.getLng(), lastPoi.getLat());
        // At exactly 50.0 m or less, a limit toast is shown and no event is dispatched.
        if (dis > 50.0) {
            canPlan = true;
        } else {
            canPlan = false;
        }

        if (canPlan) {
            Bundle args = new Bundle();
            args.putParcelable("poi_start", startPoi);
            args.putParcelableArray("poi_ends", endPoi);
            args.putBoolean("is_carefree", isCarefree);
            homeActivity.dispatchEvent(new ActionEvent(action, form, args));
        } else {
            ToastUtil.show(homeActivity, homeActivity.getResources().getString(R.string.route_plan_limit));
        }
    }
    
    /**
	 * 带精算避堵标记的路径规划
	 * */
	public static void openCarefreeRoutePlan(HomeActivity homeActivity, AbsHandleEventFragment form, Poi startPoi, Poi[] endPoi) {
	    dispatchRoutePlan("action.route.plan.carefree", homeActivity, form, startPoi, endPoi, true);
	}

}
