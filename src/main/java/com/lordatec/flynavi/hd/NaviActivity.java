/*
 * Starts and hosts the navigation screen. startNavi checks the distance from the current location
 * to the last destination. It then launches this activity with the route type, start and
 * destinations as intent extras, while the route options travel in a static field. onCreate reads
 * the extras back, builds or reuses the navigation fragment with the pending options, and then
 * clears that field.
 */
package com.lordatec.flynavi.hd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lordatec.flynavi.common.util.ArrayUtils;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.fragment.NaviFragment;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.service.NaviService;

public class NaviActivity extends AbsActivity {
    /**
     * startNavi sets this field and onCreate consumes and clears it. A second startNavi before
     * that activity is created overwrites the first options.
     */
    private static NaviRoute pendingRouteOptions = null;
    private Poi startPoi;
    private Poi[] endPois;
    private int routeType = 4;
    private boolean simulateMode = false;
    private NaviFragment naviFragment = null;


    /**
     * 跳转到导航界面。当前位置与终点距离不超过50米时给出提示并返回false。
     */
    public static boolean startNavi(Context context, Poi start, Poi[] ends, int routeType, NaviRoute routeOpt) {
        // A null start or an empty destination array is rejected with an unchecked exception,
        // before any location lookup.
        if (start == null || ArrayUtils.isEmpty(ends)) {
            throw new RuntimeException("start and ends  must not be  null");
        }
        boolean isSuccess = false;
        Intent intent = null;
        LocationHelper helper = LocationHelper.getInstance(context);
        RTGeoPoint user = helper.getLocation(false);
        // Only the last destination is used for the distance check. For example, with three ends
        // the user's position is compared to ends[2] only.
        RTGeoPoint end = ends[ends.length - 1];
        double distance = GeoUtils.getDistanceMeters(user.getLng(), user.getLat(), end.getLng(), end.getLat());
        // At exactly 50 m or less, a toast is shown and false is returned without starting
        // anything. At 50.1 m the activity is launched.
        if (distance>50) {
            intent = new Intent(context, NaviActivity.class);
            intent.putExtra("key_route_type", routeType);
            intent.putExtra("key_navi_simulate", false);
            intent.putExtra("key_navi_start", start);
            intent.putExtra("key_navi_ends", ends);
            pendingRouteOptions = routeOpt;
            context.startActivity(intent);
            isSuccess = true;
        } else {
            ToastUtil.show(context, R.string.global_location_too_close);
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected final int getActivityFlags() {
        return 4369;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        Intent intent = getIntent();
        routeType = intent.getIntExtra("key_route_type", routeType);
        startPoi = intent.getParcelableExtra("key_navi_start");
        // The extra is read back as Parcelable[] and copied element by element into a Poi[],
        // because the bundle returns the base array type.
        Parcelable[] pois =getIntent().getExtras().getParcelableArray("key_navi_ends");
        Poi[] endPois =new Poi[pois.length];
        for(int i =0;i<pois.length;i++){
            endPois[i] = ((Poi) pois[i]);
        }
        this.endPois = endPois;
        simulateMode = intent.getBooleanExtra("key_navi_simulate", false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment. A new fragment is
        // built only on a fresh start or when no fragment is found.
        if (savedInstanceState != null) {
            naviFragment = (NaviFragment) fragmentManager.findFragmentById(R.id.naviFragment);
        }
        if (naviFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            naviFragment =  NaviFragment.newInstance(routeType, startPoi, endPois, simulateMode,pendingRouteOptions);
            transaction.replace(R.id.naviFragment, naviFragment);
            transaction.commit();
        }
        // The options are cleared even when an existing fragment was reused, so old options cannot
        // reach a later launch.
        pendingRouteOptions = null;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The navigation fragment gets the first chance at every key, and only keys it does not
        // consume fall through to the default handling.
        if (naviFragment.onBackKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected NaviService naviService = null;

}
