/*
 * Runs a route-overview request off the UI thread for AnalyseRoadFragment, as a LoadingTask that
 * uses the query string as its cache key. doInBackground takes the first two Poi values and asks
 * RouteServiceClient for an overview of fragment.routeType. onSuccess hands the result to
 * showRoadResult. A FlynaviException or CodedException makes the request return null and leaves a
 * localized message in errorMessage, which onEmpty shows.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lordatec.flynavi.common.http.result.RoadAnalyseResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.RouteServiceClient;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class AnalyseRoadTask extends LoadingTask {

    final AnalyseRoadFragment fragment;

    private Context context = null;

    /**
     * Stays null unless the request threw, so onEmpty can tell a failed request from an empty
     * result.
     */
    private String errorMessage = null;

    public AnalyseRoadTask(AnalyseRoadFragment fragment, Activity activity,
            String queryString) {
        super(activity);
        this.fragment = fragment;
        setCacheKey(queryString);
        context = activity;
    }

    @Override
    public Object doInBackground(Object... params) {
        // The caller must pass a Poi[] array, because the cast throws ClassCastException for any
        // other array type.
        return queryRoad((Poi[]) params);
    }

    private RoadAnalyseResult queryRoad(Poi... params) {
        RouteServiceClient client = new RouteServiceClient(context);
        try {
            return client.requestRouteOverview(params[0], params[1], "", "",
                    fragment.routeType);
        } catch (FlynaviException e) {
            e.printStackTrace();
            // A FlynaviException maps to the network-error text, and a CodedException below maps
            // to the service-error text.
            errorMessage = fragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            errorMessage = fragment.getString(R.string.analyse_road_service_error);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        RoadAnalyseResult analyseResult = (RoadAnalyseResult) result;
        fragment.showRoadResult(analyseResult);
    }

    @Override
    public void onEmpty() {
        // The wait layout is hidden only when there is an error to show. Otherwise it is left as
        // it is.
        if (errorMessage != null) {
            fragment.showErrorMessage(errorMessage);
            fragment.waitLayout.setVisibility(View.GONE);
        }
        // Runs whether or not an error message was set, so every empty result puts the route type
        // group back on analyseSpeedRadionButton.
        fragment.routeTypeGroup.checkItem(R.id.analyseSpeedRadionButton);
    }
}
