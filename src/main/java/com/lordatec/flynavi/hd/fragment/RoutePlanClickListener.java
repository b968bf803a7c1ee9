/*
 * Single click handler for the route plan screen's controls, telling views apart by identity
 * against the fragment's fields. tmcSelected picks type 4 with tmcRoute or type 0 with bestRoute
 * for guidance, road analysis and navigation. The share button toggles two share panels, and each
 * share target button starts a ShareUrlTask with its own type code. Other branches toggle the
 * save-time text, switch the selected route, go back, or replan from the stored start and end
 * points.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.NaviActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviRoute;

final class RoutePlanClickListener implements View.OnClickListener {

    final RoutePlanFragment fragment;

    RoutePlanClickListener(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Branches are tested in order and at most one runs per click. A view matching none is
        // ignored.
        if (view.equals(fragment.roadGuideButton)) {
            // route type: 4 for the TMC route, 0 for the best route
            Bundle bundle = new Bundle();
            bundle.putInt("type", fragment.tmcSelected ? 4 : 0);
            ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.route.plan.guide",
                    fragment, bundle));
        } else if (view.equals(fragment.roadAnalyzeButton)) {
            // 路况分析
            NaviRoute naviRoute;
            // Analysis uses only the start point and the last entry of endPois as destination,
            // plus the chosen route's length and duration. Both routes are static fields on
            // RoutePlanFragment, set together by setRoutePlans.
            if (fragment.tmcSelected) {
                naviRoute = RoutePlanFragment.tmcRoute;
            } else {
                naviRoute = RoutePlanFragment.bestRoute;
            }
            ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.route.analyse",
                    fragment, AnalyseRoadFragment.newArguments(fragment.startPoi, fragment.endPois[fragment.endPois.length-1], fragment.tmcSelected ? 4 : 0, naviRoute.getLength(), naviRoute.getDuration())));
        } else if (view.equals(fragment.naviButton)) {
            NaviRoute naviRoute;
            if (fragment.tmcSelected) {
                naviRoute = RoutePlanFragment.tmcRoute;
            } else {
                naviRoute = RoutePlanFragment.bestRoute;
            }
            // Navigation receives the whole endPois array, unlike analysis and sharing, which use
            // only its last element.
            NaviActivity.startNavi(fragment.getActivity(), fragment.startPoi, fragment.endPois, fragment.tmcSelected ? 4 : 0, naviRoute);
            // When isNotCarefree is set, navigation is followed by going back. Otherwise
            // HomeActivity switches to area mode 1 and gets a text search action.
            if (fragment.isNotCarefree) {
                ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.back", fragment, null));
            } else {
                ((HomeActivity) fragment.getActivity()).setAreaMode(1);
                ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.seach.text", fragment, null));
            }

        } else if (view.equals(fragment.shareButton)) {
            // share1Layout's visibility alone decides the toggle. Both layouts and the button's
            // look change together.
            if (fragment.share1Layout.getVisibility() == View.VISIBLE) {
                fragment.shareButton.setImageResource(R.drawable.route_plan_share_selector);
                fragment.shareButton.setBackgroundResource(R.drawable.transparent_to_green_selector);
                fragment.share1Layout.setVisibility(View.GONE);
                fragment.share2Layout.setVisibility(View.GONE);
            } else {
                fragment.shareButton.setImageResource(R.drawable.route_plan_share_pressed);
                fragment.shareButton.setBackgroundColor(fragment.getResources().getColor(R.color.green));
                fragment.share1Layout.setVisibility(View.VISIBLE);
                fragment.share2Layout.setVisibility(View.VISIBLE);
                // Posted rather than called directly so the scroll runs after the newly visible
                // panels are laid out.
                fragment.messageScrollView.post(new RoutePlanScrollRunnable(this));
            }
        } else if (view.equals(fragment.saveLayout)) {
            // Passes false here, whereas the animation listener later applies true through message
            // 1001.
            fragment.saveTimeText.setText(fragment.toggleSaveTimeText(false));
        } else if (view.equals(fragment.tmcMsgLayout)) {
            // Selecting a route's summary row switches tmcSelected, which the guide, analysis and
            // navigation branches read.
            fragment.setTmcSelected(true);
        } else if (view.equals(fragment.bestMsgLayout)) {
            fragment.setTmcSelected(false);
        } else if (view.equals(fragment.backButton)) {
            ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.back", fragment, null));
        } else if (view.equals(fragment.shareWeixinButton)) {
            // The codes 2, 1, 3 and 4 used in these branches must match the switch cases in
            // ShareUrlTask.createShareUrl and onSuccess.
            new ShareUrlTask(fragment, fragment.getActivity()).execute(new Integer[]{2});
        } else if (view.equals(fragment.shareSmsButton)) {
            new ShareUrlTask(fragment, fragment.getActivity()).execute(new Integer[]{1});
        } else if (view.equals(fragment.shareFriendButton)) {
            new ShareUrlTask(fragment, fragment.getActivity()).execute(new Integer[]{3});
        } else if (view.equals(fragment.shareWeiboButton)) {
            new ShareUrlTask(fragment, fragment.getActivity()).execute(new Integer[]{4});
        } else if (view.equals(fragment.refreshLayout)) {
            // Replans with the current start point and endPois unchanged.
            fragment.startRoutePlan(fragment.startPoi, fragment.endPois);
        }
    }
}
