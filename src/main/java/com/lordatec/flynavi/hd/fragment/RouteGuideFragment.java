/*
 * Shows the road-by-road guide list for a planned route, with three highlighted summary lines for
 * main-route distance, secondary-route distance and traffic-light count. handleEvent reacts to
 * action.route.plan.guide by choosing a route from RoutePlanFragment's static fields and filling
 * both the list and the summary. During guidance, updateSelection moves the adapter highlight and
 * recentres the list unless a touch scroll is in progress, and scrollToSelection reapplies the
 * last recorded row. setCloseListener switches the view into that mode by hiding the summary,
 * enabling highlighting and installing a touch listener.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.view.widget.CNStyleSpan;
import com.lordatec.flynavi.view.widget.adapter.RouteGuideAdapter;

import java.util.List;

public class RouteGuideFragment extends AbsHandleEventFragment {
    ListView listView = null;
    private RouteGuideAdapter adapter = null;

    private View infoContentView = null;
    private TextView mainRouteView;
    private TextView secondaryRouteView;
    private TextView trafficLightView;
    private View closeButton = null;
    /**
     * Package-visible flag; while it is true, updateSelection records the new row without moving
     * the list.
     */
    boolean isScrolling = false;
    /**
     * The last row passed to updateSelection as mode; -1 means no row has been recorded, and both
     * scrolling paths skip the list move in that case.
     */
    private int lastPosition = -1;
    Runnable scrollRunnable = new RouteGuideUpdater(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_route_guide, null);

        infoContentView = contentView.findViewById(R.id.layoutRGInfoContent);
        mainRouteView = (TextView) contentView.findViewById(R.id.tvRGMainRoute);
        secondaryRouteView = (TextView) contentView.findViewById(R.id.tvRGSecondaryRoute);
        trafficLightView = (TextView) contentView.findViewById(R.id.tvRGTrafficLight);

        listView = (ListView) contentView.findViewById(R.id.lvRouteGuide);
        adapter = new RouteGuideAdapter(getActivity());
        listView.setAdapter(adapter);

        closeButton = contentView.findViewById(R.id.ibRGClose);
        // Default close handler; setCloseListener replaces it.
        closeButton.setOnClickListener(new RouteGuideBackListener(this));
        return contentView;
    }

    @Override
    public final void handleEvent(ActionEvent actionEvent) {
        String action = actionEvent.getAction();
        if ("action.route.plan.guide".equals(action)) {
            Bundle bundle = actionEvent.getExtras();
            // Type 4 selects RoutePlanFragment.tmcRoute and any other value selects bestRoute. The
            // chosen static field must be set before this event arrives, and the event must carry
            // extras.
            int routeType = bundle.getInt("type");
            if (routeType == 4) {
                List roadNameList = RoutePlanFragment.tmcRoute.getRoadNames();
                adapter.setItems(roadNameList);
                listView.setSelection(0);
                showRouteInfo(RoutePlanFragment.tmcRoute);
            } else {
                List roadNameList = RoutePlanFragment.bestRoute.getRoadNames();
                adapter.setItems(roadNameList);
                listView.setSelection(0);
                showRouteInfo(RoutePlanFragment.bestRoute);
            }
        }
    }

    /**
     * Reloads the road list at the top, then formats each of the three numbers into its string
     * resource and highlights the number's digits.
     */
    private void showRouteInfo(NaviRoute naviRoute) {
        List roadNameList = naviRoute.getRoadNames();
        adapter.setItems(roadNameList);
        listView.setSelection(0);
        String distanceStr = String.valueOf(naviRoute.getMainRouteDistance());
        int distanceLength = distanceStr.length();
        setHighlightText(mainRouteView, distanceLength, getActivity().getString(R.string.route_guide_main_route, distanceStr));

        distanceStr = String.valueOf(naviRoute.getSecondaryRouteDistance());
        distanceLength = distanceStr.length();
        setHighlightText(secondaryRouteView, distanceLength, getActivity().getString(R.string.route_guide_secondary_route, distanceStr));

        distanceStr = String.valueOf(naviRoute.getTrafficLightCount());
        distanceLength = distanceStr.length();
        setHighlightText(trafficLightView, distanceLength, getActivity().getString(R.string.route_guide_traffic_light, distanceStr));
    }

    /**
     * Applies the custom style, a 22dp size and the green colour to characters 3 through 3 +
     * distanceLength, so each format string must place the number at index 3. For example, a
     * distance of 125 has length 3 and is styled over [3, 6).
     */
    private void setHighlightText(TextView textView, int distanceLength, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new CNStyleSpan(), 3, 3 + distanceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(22, true),
                3, 3 + distanceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.green)),
                3, 3 + distanceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    public final void updateSelection(int mode, int selectionIndex) {
        adapter.setSelection(mode, selectionIndex);
        // Scrolls only when no touch scroll is active, a row was recorded before, and the row has
        // changed. For example, lastPosition 2 and mode 5 puts row 5 half the list height from the
        // top. The first call, a repeated row or a touch scroll only records mode.
        if (!isScrolling && lastPosition != -1 && lastPosition != mode) {
            lastPosition = mode;
            // mode may itself be -1; that clears the record without scrolling.
            if (lastPosition != -1) listView.setSelectionFromTop(lastPosition, listView.getHeight() / 2);
        } else {
            lastPosition = mode;
        }

    }

    /**
     * Reapplies the last recorded row with the same half-height offset, for use after a scroll has
     * been skipped.
     */
    public final void scrollToSelection() {
        if (lastPosition != -1) listView.setSelectionFromTop(lastPosition, listView.getHeight() / 2);
    }

    public final void setRouteList(List roadNameList) {
        adapter.setItems(roadNameList);
        listView.setSelection(0);
    }

    /**
     * Redraws the rows after adapter data changes in place, without resetting the list to the top
     * the way setRouteList does.
     */
    public final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches the view into guidance mode: the summary block is hidden, the adapter starts
     * highlighting, the given listener replaces the default close handler, and touches on the list
     * go to RouteGuideTouchListener.
     */
    public final void setCloseListener(View.OnClickListener onClickListener) {
        infoContentView.setVisibility(View.GONE);
        adapter.enableHighlight();
        closeButton.setOnClickListener(onClickListener);
        listView.setOnTouchListener(new RouteGuideTouchListener(this));
    }
}
