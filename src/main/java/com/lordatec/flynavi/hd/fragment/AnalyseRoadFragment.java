/*
 * Shows road-condition analysis for a route between two POIs. handleEvent reacts to
 * "action.route.analyse" by clearing old results and views. It then reads the start and end POI,
 * route type, length and time from the event extras, using the keys newArguments writes, and
 * starts AnalyseRoadTask and RouteQueryTask. showRoadResult takes a map of time ranges to speeds
 * and picks a chart state and advice text. showStartTimeResult fills in travel times for two
 * departure times. Views are looked up in onCreateView, which must run before handleEvent, and
 * onDetach cancels both tasks.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.common.http.result.RoadAnalyseResult;
import com.lordatec.flynavi.common.http.result.RouteDetailResponse;
import com.lordatec.flynavi.common.util.ColorSpanFactory;
import com.lordatec.flynavi.common.util.SizeSpanFactory;
import com.lordatec.flynavi.common.util.SpanFactory;
import com.lordatec.flynavi.common.util.StyleSpanFactory;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.view.widget.ChartRenderer;
import com.lordatec.flynavi.view.widget.ChartRenderer2;
import com.lordatec.flynavi.view.widget.ChartView;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.TextRadionGroup;
import com.lordatec.flynavi.view.widget.TimedScore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description 路况分析
 */
public class AnalyseRoadFragment extends AbsHandleEventFragment {

    private Poi startPoi = null;
    private Poi endPoi = null;
    /**
     * Default only; handleEvent overwrites it from the "key_type" extra.
     */
    int routeType = 4;

    private int roadLength = 0;
    /**
     * Derived in handleEvent from roadLength and the route time, and read by buildSegment.
     */
    private float averageSpeed = 0f;

    View rootView = null;
    private HeaderView headerView = null;

    ViewGroup waitLayout = null;
    ChartView chartView;
    TextRadionGroup routeTypeGroup;

    /**
     * Holds TimedScore items that showSpeedAdvice reads by index; it is set back to null at the
     * start of each analysis.
     */
    List segments = null;
    TimedScore selectedSegment = null;
    SettingsStore routeProvider = null;
    private RouteShareProvider travelAdviceProvider = null;

    Calendar calendar = Calendar.getInstance();

    /**
     * Both tasks are kept in fields so onDetach can cancel whichever is still running.
     */
    RouteQueryTask analyseTask = null;
    private AnalyseRoadTask loadingTask = null;

    /**
     * Keys are "HH:mm-HH:mm" ranges and values are Double speeds, the shape buildSegments casts
     * to.
     */
    Map speedByRange = null;

    ChartRenderer overlayFirst = null;
    ChartRenderer overlaySecond = null;
    ChartRenderer overlayThird = null;
    /**
     * Copied from the road result even when the result reports failure.
     */
    long totalTime = 0;

    /**
     * The item showRoadResult checks in routeTypeGroup on every outcome, success or failure.
     */
    private int timeRadioButtonId = R.id.analyseTimeRadionButton;
    /**
     * Used as exact keys into the result's departure table. Date keys match on their millisecond
     * value, and the Long looked up is unboxed, so the table must contain both.
     */
    Date firstDepartTime = null;
    Date secondDepartTime = null;
    private TextView suggestTextView;

    /**
     * The keys written here are the ones handleEvent reads from the event extras; change both
     * together.
     */
    public static Bundle newArguments(Poi start, Poi end, int routeType, int roadLength, int roadTime) {
        Bundle args = new Bundle();
        args.putParcelable("key_start", start);
        args.putParcelable("key_end", end);
        args.putInt("key_type", routeType);
        args.putInt("key_road_length", roadLength);
        args.putInt("key_road_time", roadTime);
        return args;
    }

    // 把"HH:mm-HH:mm"时段与车速的对应表转换为按时间排序的当天分段
    static List buildSegments(Map speedMap) {
        // Every key must contain "-" and every value must be a Double, or the split index or the
        // cast throws. An empty map gives an empty list.
        List list = new ArrayList();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        Calendar time = Calendar.getInstance();
        for (String range : (Set<String>) speedMap.keySet()) {
            TimedScore segment = new TimedScore();
            segment.setScore(((Double) speedMap.get(range)).floatValue());
            segment.setLabel(range);
            String[] parts = range.split("-");
            String start = parts[0];
            String end = parts[1];
            // Parses the "HH:mm" text; the set call below then replaces the date part with today's
            // while keeping hour and minute. For example, "07:30-08:00" mapped to 25.0 gives score
            // 25, start today 07:30 and end today 08:00.
            time.setTime(TimeUtils.parseDate(start, "HH:mm"));
            time.set(year, month, day);
            // One Calendar is reused safely because each time is copied out as milliseconds before
            // the next parse.
            segment.setStartTime(time.getTimeInMillis());
            time.setTime(TimeUtils.parseDate(end, "HH:mm"));
            time.set(year, month, day);
            segment.setEndTime(time.getTimeInMillis());
            list.add(segment);
        }
        // Ordering comes from TimedScore's own comparison, so index 0 is its first element in that
        // order.
        Collections.sort(list);
        return list;
    }

    void showAnalyseFailed(String msg) {
        rootView.findViewById(R.id.analyseRoadFailedLayout).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.analyseFailedTextView)).setText(msg);
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        // Any other action is ignored.
        if ("action.route.analyse".equals(event.getAction())) {
            // -1 clears the selection before new results arrive.
            routeTypeGroup.checkItem(-1);
            rootView.findViewById(R.id.startTimeFailedViewLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.analyseRoadFailedLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.startTimeResultViewStub).setVisibility(View.GONE);
            // The cast picks the ChartRenderer2 overload of setDataSource when clearing the chart.
            chartView.setDataSource((ChartRenderer2) null);
            suggestTextView.setText("");
            speedByRange = null;
            segments = null;
            selectedSegment = null;
            overlayFirst = null;
            overlaySecond = null;
            overlayThird = null;
            Bundle args = event.getExtras();
            // Providers are rebuilt on each analysis from the application context, not the
            // activity.
            travelAdviceProvider = new RouteShareProvider(getActivity().getApplicationContext());
            routeProvider = new SettingsStore(getActivity().getApplicationContext());
            startPoi = args.getParcelable("key_start");
            endPoi = args.getParcelable("key_end");
            routeType = args.getInt("key_type");
            roadLength = args.getInt("key_road_length");
            int roadTime = args.getInt("key_road_time");
            // averageSpeed is updated only when both inputs are non-negative; otherwise it keeps
            // its earlier value. The 3.6 factor turns a metres-per-second ratio into km/h; for
            // example, 12000 and 1200 give 12000 * 3.6 / 1200 = 36.
            if (roadLength >= 0 && roadTime >= 0) {
                averageSpeed = (roadLength * 3.6f) / roadTime;
            }
            // The loading task receives the analyse_road_loading text and the start and end POI as
            // its arguments.
            loadingTask = new AnalyseRoadTask(this, getActivity(),
                    getString(R.string.analyse_road_loading));
            loadingTask.execute(new Poi[]{startPoi, endPoi});

            analyseTask = new RouteQueryTask(this);
            analyseTask.execute(startPoi, endPoi);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root element of the layout are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_analyse_road, null);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.analyse_road_title);
        headerView.setLeftButtonVisibility(4);
        chartView = (ChartView) rootView.findViewById(R.id.analyseCharView);
        routeTypeGroup = (TextRadionGroup) rootView.findViewById(R.id.analyseRouteTypeRadioGroup);
        waitLayout = (ViewGroup) rootView.findViewById(R.id.analyseRoadWaitLayout);
        // Stays visible until showRoadResult hides it.
        waitLayout.setVisibility(View.VISIBLE);
        suggestTextView = (TextView) rootView.findViewById(R.id.travelSuggestTextView);

        headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
        routeTypeGroup.setCheckedListener(new AnalyseRoadCheckListener(this));
        chartView.setSelectListener(new AnalyseRoadListener(this));

        return rootView;
    }

    /**
     * cancel(true) also asks a running task to interrupt its thread; this happens before the
     * fragment loses its activity.
     */
    @Override
    public void onDetach() {
        if (loadingTask != null) {
            loadingTask.cancel(true);
        }
        if (analyseTask != null) {
            analyseTask.cancel(true);
        }
        super.onDetach();
    }

    /**
     * Requires segments to hold an item at position.
     */
    protected final void showSpeedAdvice(int position) {
        TimedScore segment = (TimedScore) segments.get(position);
        suggestTextView.setText(
                travelAdviceProvider.getTemplate(getAdviceTemplate(null, segment.getScore()))
        );
    }

    /**
     * The incoming t is overwritten by the matching range; upper bounds are inclusive. For
     * example, 35.5 maps to 30_40, exactly 40 also maps to 30_40, and 60.1 maps to 60. A NaN score
     * matches no branch, so the passed-in t, null from showSpeedAdvice, comes back.
     */
    private MessageTemplate getAdviceTemplate(MessageTemplate t, float score) {
        if (score <= 10) {
            t = MessageTemplate.TravelAdviceSpeed_0_10;
        } else if (score > 10 && score <= 20) {
            t = MessageTemplate.TravelAdviceSpeed_10_20;
        } else if (score > 20 && score <= 30) {
            t = MessageTemplate.TravelAdviceSpeed_20_30;
        } else if (score > 30 && score <= 40) {
            t = MessageTemplate.TravelAdviceSpeed_30_40;
        } else if (score > 40 && score <= 50) {
            t = MessageTemplate.TravelAdviceSpeed_40_50;
        } else if (score > 50 && score <= 60) {
            t = MessageTemplate.TravelAdviceSpeed_50_60;
        } else if (score > 60) {
            t = MessageTemplate.TravelAdviceSpeed_60;
        }
        return t;
    }

    public final void showRoadResult(RoadAnalyseResult result) {
        // The wait view is hidden on every path, including a null result.
        waitLayout.setVisibility(View.GONE);
        if (result != null) {
            speedByRange = result.getSpeedMap();
            totalTime = result.getTotalTime();
            // Success needs the result flag and a non-empty speed map; anything else falls through
            // to the "not supported" message.
            if (result.isSuccess() && speedByRange != null && speedByRange.size() > 0) {
                routeTypeGroup.checkItem(timeRadioButtonId);
                // When the provider reports the chart tip flag, the tip is shown and the advice
                // for segment 0 is filled in. Otherwise the chart only scrolls to its selection.
                if(routeProvider.isChartViewTipShown()){
                    chartView.showClickTip();
                    showSpeedAdvice(0);
                }else{
                    chartView.scrollToSelected();
                }
            } else {
                routeTypeGroup.checkItem(timeRadioButtonId);
                String msg = getString(R.string.analyse_road_not_support);
                rootView.findViewById(R.id.analyseRoadFailedLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.analyseFailedTextView)).setText(msg);
            }
        } else {
            routeTypeGroup.checkItem(timeRadioButtonId);
            String msg = getString(R.string.analyse_road_not_support);
            rootView.findViewById(R.id.analyseRoadFailedLayout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.analyseFailedTextView)).setText(msg);
        }
    }

    public final void showStartTimeResult(String failMessage, RouteDetailResponse result) {
        // Both departure rows are filled only when no failure message exists and the response
        // reports success.
        if (failMessage == null && result != null && result.isSuccess()) {
            rootView.findViewById(R.id.startTimeResultViewStub).setVisibility(View.VISIBLE);
            Map<Date, Long> departTimeTable = result.getDepartTimeTable();
            TextView dtTitle1 = (TextView) rootView.findViewById(R.id.travelStartTime1);
            TextView totalText1 = (TextView) rootView.findViewById(R.id.travelStartUseTime1);

            dtTitle1.setText("10分钟后出发");
            Long time1 = departTimeTable.get(firstDepartTime);
            totalText1.setText(
                    ViewUtils.setNumberSpans(
                            TimeUtils.formatDuration(time1.longValue()),
                            new SpanFactory[]{
                                    new ColorSpanFactory(getResources().getColor(R.color.black_level_deep)),
                                    new SizeSpanFactory(1.2f),
                                    new StyleSpanFactory(Typeface.BOLD)
                            }
                    )
            );

            TextView dtTitle2 = (TextView) rootView.findViewById(R.id.travelStartTime2);
            TextView totalText2 = (TextView) rootView.findViewById(R.id.travelStartUseTime2);
            dtTitle2.setText("20分钟后出发");
            Long time2 = departTimeTable.get(secondDepartTime);
            totalText2.setText(
                    ViewUtils.setNumberSpans(
                            TimeUtils.formatDuration(time2.longValue()),
                            new SpanFactory[]{
                                    new ColorSpanFactory(getResources().getColor(R.color.black_level_deep)),
                                    new SizeSpanFactory(1.2f),
                                    new StyleSpanFactory(Typeface.BOLD)
                            }
                    )
            );
        } else {
            // A failure message from the caller takes priority over the generic "not supported"
            // text.
            if (failMessage != null) {
                ((TextView) rootView.findViewById(R.id.startTimeFailedTextView)).setText(failMessage);
            } else {
                ((TextView) rootView.findViewById(R.id.startTimeFailedTextView)).setText(R.string.analyse_road_not_support);
            }
            rootView.findViewById(R.id.startTimeFailedViewLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a segment carrying only averageSpeed as its score, with no times or label, and only
     * when both speed and length are positive; otherwise null.
     */
    public final TimedScore buildSegment() {
        if (averageSpeed > 0 && roadLength > 0) {
            TimedScore result = new TimedScore();
            result.setScore(averageSpeed);
            return result;
        }
        return null;
    }

}
