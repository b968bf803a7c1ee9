/*
 * Reacts to a road type chosen in the road type view. When isEqualRoute is true, it resets the
 * fragment's road type to Undefined and asks the navi processor to adjust the road. Otherwise it
 * announces that the car is already on that road. The road type view is hidden in both cases.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.RoadType;
import com.lordatec.flynavi.view.widget.RoadTypeChangeListener;

final class NaviRoadChangeListener implements RoadTypeChangeListener {

    final NaviFragment fragment;

    NaviRoadChangeListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoadTypeChanged(RoadType roadType, boolean isEqualRoute) {
        if (isEqualRoute) {
            // 发往服务器了
            fragment
                    .updateRoadType(RoadType.Undefined, false);
            fragment.naviProcessor.adjustRoad();
        } else {
            // 已经在该路上了
            fragment.naviProcessor.playSoundStrNow(fragment.getString(
                    R.string.navi_already_in_road,
                    fragment.getRoadTypeText(roadType)));
        }
        fragment.hideRoadTypeView();
    }

}
