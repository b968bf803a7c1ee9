/*
 * Wraps the native turn-by-turn engine as one lazily created instance, and most methods do nothing
 * until init has built and configured the engine. Route planning goes through submitRouteRequest,
 * which allows one request in flight and queues only the newest extra one until
 * processPendingRequest sends it or marks the queue idle. loadRoutes then selects each route ID
 * the engine reports, reads its segments, links and location codes, and builds NaviRoute objects
 * with shape points for every zoom level. Only the strategy 0 and strategy 4 routes are kept.
 * startNavi, restoreRoutes and refreshTraffic later reach those routes through weak references.
 * Engine reads act on whichever route was selected last, so selectedRouteId must track every
 * selection made through selectRoute.
 */
package com.lordatec.flynavi.navi.tbt;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import com.autonavi.tbt.LocationCode;
import com.autonavi.tbt.NaviGuideItem;
import com.autonavi.tbt.RoadStatus;
import com.autonavi.tbt.TBT;
import com.autonavi.tbt.TmcBarItem;
import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.map.ZoomLevels;
import com.lordatec.flynavi.common.util.DeviceInfo;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.NaviDirectories;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.GuideStep;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.NavigationRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RoadCamera;
import com.lordatec.flynavi.model.RouteSegment;
import com.lordatec.flynavi.model.ShapePoint;
import com.lordatec.flynavi.model.SubSection;
import com.lordatec.flynavi.provider.AppStateProvider;
import com.lordatec.flynavi.provider.LocationStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TbtNavigator {

    /**
     * Guards only the creation of the single instance in getInstance.
     */
    private static Object LOCK = new Object();
    private static TbtNavigator instance = null;

    /**
     * Created in init and passed to the engine; submitRouteRequest calls it when requestRoute
     * returns 0.
     */
    private TbtCallback callback;
    Context context;
    /**
     * Native engine; null before init and after release.
     */
    TBT tbt;
    /**
     * Set as the last step of init and cleared by release; almost every engine call is skipped
     * while it is false.
     */
    private boolean initialized;
    /**
     * The traffic flags mirror what the engine was last told, so the set*Enabled methods call the
     * engine only when the state changes; init opens TMC, radio and panel, which matches their
     * initial true.
     */
    private boolean tmcEnabled;
    private boolean trafficRadioEnabled;
    private boolean trafficPanelEnabled;
    private boolean cameraEnabled;
    /**
     * Guarded by synchronizing on the list itself; getListeners hands out an array copy.
     */
    private ArrayList<NaviListener> listeners;
    /**
     * The request last sent to the engine; loadRoutes copies its start and destinations into every
     * route it builds.
     */
    private NavigationRoute currentRequest;
    /**
     * Holds only the newest request submitted while another is in flight, so earlier queued
     * requests are replaced and never sent.
     */
    private NavigationRoute pendingRequest;
    /**
     * True from the first submission until processPendingRequest finds nothing queued.
     */
    private boolean routeRequestPending;
    private boolean routesLoaded;
    /**
     * The strong references keep the loaded routes alive; stopNavi, clearRoutes and release drop
     * them, after which the weak references may return null once the routes are collected.
     */
    private NaviRoute route4;
    private NaviRoute route0;
    private WeakReference<NaviRoute> route4Ref;
    private WeakReference<NaviRoute> route0Ref;
    /**
     * The last value passed to setRouteType; reroute sends 4 when it is 4 and 0 for any other
     * value.
     */
    private int routeType;
    private boolean naviStarted;
    /**
     * Route ID last passed to the engine's selectRoute, or -1 when none is known; selectRoute
     * skips the engine call when the ID is unchanged.
     */
    int selectedRouteId;
    /**
     * Registered with AppStateProvider in init and removed in release.
     */
    private LocationStatusListener gpsListener;

    static {
        // Loads the native library once, when the class is first initialized.
        System.loadLibrary("tbt");
    }

    private TbtNavigator(Context context) {
        super();
        this.callback = null;
        this.context = null;
        this.tbt = null;
        this.initialized = false;
        this.tmcEnabled = true;
        this.trafficRadioEnabled = true;
        this.trafficPanelEnabled = true;
        this.cameraEnabled = true;
        this.listeners = new ArrayList<>();
        this.currentRequest = null;
        this.pendingRequest = null;
        this.routeRequestPending = false;
        this.routesLoaded = false;
        this.route4 = null;
        this.route0 = null;
        this.route4Ref = null;
        this.route0Ref = null;
        this.routeType = 0;
        this.naviStarted = false;
        this.selectedRouteId = -1;
        // Only created here; it is not registered until init.
        this.gpsListener = new TrafficRefreshListener(this);
        this.context = context;
    }

    /**
     * Double-checked creation keeps the application context rather than the caller's; the context
     * argument is ignored after the first call.
     */
    public static TbtNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TbtNavigator(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Point types: 0 middle, 2 route start, 3 route end, 4 segment start, 5 segment end.
    private List<ShapePoint> buildSegmentPoints(int segIndex, int segCount, List<SubSection> subSections) {
        // Returns null when not initialized or when the engine gives no coordinates for the
        // segment; otherwise it returns one point per lon/lat pair. Each point carries its
        // distance to the route end and the sub section it falls in.
        List<ShapePoint> points;
        if (this.initialized) {
            points = null;
            double[] segCoor;
            if (this.initialized) {
                segCoor = this.tbt.getSegCoor(segIndex);
            } else {
                segCoor = null;
            }

            if (segCoor != null) {
                points = new ArrayList<>();
                // Only needed for the segment's last point, to get the distance left where the
                // next segment begins.
                int segLength = this.tbt.getSegLength(segIndex);
                int[] sectionEnds;
                if (subSections != null && !subSections.isEmpty()) {
                    // Cumulative end distance of each sub section within the segment
                    sectionEnds = new int[subSections.size()];
                    // Example: sub sections 100, 250 and 50 long give ends 100, 350 and 400.
                    for (int index = 0; index < subSections.size(); index++) {
                        if (index == 0) {
                            sectionEnds[index] = subSections.get(index).getLength();
                        } else {
                            int previousEnd = sectionEnds[index - 1];
                            sectionEnds[index] = subSections.get(index).getLength() + previousEnd;
                        }
                    }
                } else {
                    sectionEnds = null;
                }

                double travelled = 0.0;
                // segCoor is a flat lon,lat array, so 10 values give 5 points and an odd trailing
                // value is ignored.
                int pointCount = segCoor.length / 2;
                int pointIndex = 0;
                ShapePoint previous = null;
                while (pointIndex < pointCount) {
                    ShapePoint point = new ShapePoint((float) segCoor[pointIndex * 2], (float) segCoor[pointIndex * 2 + 1]);
                    int pointType;
                    SubSection section;
                    int remainDistance;
                    // The first point's remaining distance is the route length minus all earlier
                    // segments: with a 5000 m route and earlier segments of 1200 and 800, segment
                    // 2 starts at 3000. A single-point segment is treated only as a start.
                    if (pointIndex == 0) {
                        if (segIndex == 0) {
                            pointType = 2;
                            remainDistance = this.tbt.getRouteLength();
                        } else {
                            pointType = 4;
                            remainDistance = this.tbt.getRouteLength() - this.sumSegLengths(segIndex);
                        }

                        if (subSections != null && !subSections.isEmpty()) {
                            section = subSections.get(0);
                        } else {
                            section = null;
                        }
                    } else if (pointIndex != pointCount - 1) {
                        // Interior points subtract the distance in meters from the previous point.
                        // The int cast truncates at each step, so rounding adds up along the
                        // segment.
                        double step = GeoUtils.getDistanceMeters(previous.getLon(), previous.getLat(), point.getLon(),
                                point.getLat());
                        pointType = 0;
                        remainDistance = (int) (previous.getRemainDistance() - step);
                        travelled = step + travelled;
                        section = null;
                        // Picks the first sub section whose cumulative end is not below the
                        // distance travelled. With ends 100 and 350, travelled 120 picks the
                        // second. Past the last end the point gets no section.
                        if (subSections != null && !subSections.isEmpty()) {
                            for (int index = 0; index < subSections.size(); index++) {
                                if (travelled <= sectionEnds[index]) {
                                    section = subSections.get(index);
                                    break;
                                }
                            }
                        }
                    } else {
                        // The last point is the route end (type 3, 0 left) on the final segment;
                        // otherwise it is where the next segment starts. With a 5000 m route, 2000
                        // m of earlier segments and this segment 600 m long, 2400 is left.
                        if (segIndex + 1 == segCount) {
                            pointType = 3;
                            remainDistance = 0;
                        } else {
                            pointType = 5;
                            remainDistance = this.tbt.getRouteLength() - this.sumSegLengths(segIndex) - segLength;
                        }

                        if (subSections != null && !subSections.isEmpty()) {
                            section = subSections.get(subSections.size() - 1);
                        } else {
                            section = null;
                        }
                    }

                    point.setSegIndex(segIndex);
                    point.setPointIndex(pointIndex);
                    point.setPointType(pointType);
                    point.setRemainDistance(remainDistance);
                    point.setSubSection(section);
                    points.add(point);
                    pointIndex++;
                    previous = point;
                }
            }
        } else {
            points = null;
        }

        return points;
    }

    // Keeps the first and last point and drops points closer than the level's minimum spacing.
    private static List<ShapePoint> filterShapePoints(int level, List<ShapePoint> points) {
        // Null input gives null. Spacing is measured as the drop in remaining distance since the
        // last kept point, so points must arrive with decreasing remaining distance, as
        // buildSegmentPoints produces them.
        List<ShapePoint> filtered = null;
        if (points != null) {
            filtered = new ArrayList<>();
            int size = points.size();
            int index = 0;
            ShapePoint lastKept = null;
            while (index < size) {
                ShapePoint point = points.get(index);
                if (index == 0) {
                    filtered.add(point);
                } else if (index == size - 1) {
                    filtered.add(point);
                    point = lastKept;
                } else if ((double) (lastKept.getRemainDistance() - point.getRemainDistance()) >= ZoomLevels.getMinPointSpacing(level)) {
                    filtered.add(point);
                } else {
                    // Dropped points leave lastKept unchanged, so the spacing is always measured
                    // from the last point actually kept.
                    point = lastKept;
                }

                index++;
                lastKept = point;
            }
        }

        return filtered;
    }

    /**
     * naviProto 0 or 4 picks the matching route through its weak reference. Any other value, or a
     * route already collected, starts nothing. The route is selected in the engine before
     * navigation starts.
     */
    private void startNavi(int naviProto, boolean isSimulate) {
        String logMessage = "INTBT: startNavi" + naviProto + "-isSimulate:" + isSimulate;
        NaviDirectories.init();
        if (this.initialized) {
            NaviRoute route = null;
            switch (naviProto) {
                case 0: {
                    route = this.route0Ref != null ? this.route0Ref.get() : null;
                    break;
                }
                case 4: {
                    route = this.route4Ref != null ? this.route4Ref.get() : null;
                    break;
                }
                default:
                    break;
            }

            if (route != null) {
                this.selectRoute(route.getRouteId());
                // Set before navigation starts; from then on updateGps stops passing offset fixes.
                this.naviStarted = true;
                if (isSimulate) {
                    // The emulator starts on the calling thread, while GPS navigation runs
                    // startGPSNavi on a new GpsNaviThread and sends the local start broadcast.
                    this.tbt.startEmulatorNavi();
                } else {
                    new GpsNaviThread(this).start();
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.lordatec.startNavi"));
                }
            }
        }
    }

    /**
     * Reads route and segment times from the engine, so the route must be the selected one first,
     * as restoreRoutes ensures. Times of 0 or less become 1.
     */
    private void refreshTraffic(NaviRoute route) {
        if (this.initialized) {
            int routeTime = this.tbt.getRouteTime();
            route.setTime(routeTime <= 0 ? 1 : routeTime);
            for (GuideStep step : (List<GuideStep>) route.getGuideSteps()) {
                int segTime = this.tbt.getSegTime(step.getSegIndex());
                if (segTime <= 0) {
                    segTime = 1;
                }

                step.setTime(segTime);
                List sections = step.getSubSections();
                if (sections != null && !sections.isEmpty()) {
                    for (SubSection section : (List<SubSection>) sections) {
                        if (this.initialized) {
                            RoadStatus status = this.tbt.getRoadStatus(section.getCode());
                            if (status != null) {
                                // Status codes outside 0..3 are stored as 0, and a null status
                                // leaves the section unchanged.
                                if (status.m_Status >= 0 && status.m_Status <= 3) {
                                    section.setStatus(status.m_Status);
                                } else {
                                    section.setStatus(0);
                                }

                                section.setSpeed(status.m_Speed);
                                section.setPassTime(status.m_PassTime);
                            }
                        }
                    }
                }
            }
        }
    }

    // Counts links per road class, skipping consecutive links of the same named road and class.
    private static int[] countRoadClasses(List links) {
        // One slot for each road class 0..10. Classes outside that range are not counted, but they
        // still update the last name and class. Example: links A/2, A/2, B/2 give counts[2] = 2.
        // An empty name never merges with the link before it.
        int[] counts = new int[11];
        if (links != null && !links.isEmpty()) {
            String lastName = null;
            int lastClass = -1;
            for (RouteSegment link : (List<RouteSegment>) links) {
                String name = link.getRoadName();
                int roadClass = link.getRoadClass();
                if (!StringUtil.isEmpty((CharSequence) name) && name.equals(lastName) && roadClass == lastClass) {
                    continue;
                }

                int classIndex = link.getRoadClass();
                if (classIndex >= 0 && classIndex <= 10) {
                    counts[classIndex]++;
                }

                lastClass = roadClass;
                lastName = name;
            }
        }

        return counts;
    }

    /**
     * Returns 0 without calling the engine when not initialized or the target is null. Otherwise
     * it returns the engine's result, and currentRequest is recorded whatever that result is.
     */
    private int requestRoute(NavigationRoute targetRoute) {
        int result = 0;
        if (this.initialized && targetRoute != null) {
            int naviType;
            // Strategies 0..5 pass through unchanged, and any other value becomes -1.
            switch (targetRoute.getStrategy()) {
                case 0: {
                    naviType = 0;
                    break;
                }
                case 1: {
                    naviType = 1;
                    break;
                }
                case 2: {
                    naviType = 2;
                    break;
                }
                case 3: {
                    naviType = 3;
                    break;
                }
                case 4: {
                    naviType = 4;
                    break;
                }
                case 5: {
                    naviType = 5;
                    break;
                }
                default:
                    naviType = -1;
                    break;
            }

            Poi src = targetRoute.getStart();
            Poi[] destinations = targetRoute.getDestinations();
            // Destinations are flattened to lon,lat pairs, so 2 destinations give 4 values and a
            // count of 2.
            double[] destCoords = new double[destinations.length * 2];
            for (int destIndex = 0; destIndex < destinations.length; ++destIndex) {
                destCoords[destIndex * 2] = destinations[destIndex].getLon();
                destCoords[destIndex * 2 + 1] = destinations[destIndex].getLat();
            }

            // The car location is set to the start point before either request form is used.
            this.tbt.setCarLocation(1, src.getLon(), src.getLat());
            // A start of type 1 plans from the car location. Any other type sends the start as an
            // explicit single point.
            if (src.getType() == 1) {
                result = this.tbt.requestRoute(naviType, 0, destCoords.length / 2, destCoords);
            } else {
                result = this.tbt.requestRouteWithStart(naviType, 0, 1, new double[]{
                        src.getLon(),
                        src.getLat()
                }, destCoords.length / 2, destCoords);
            }

            this.currentRequest = targetRoute;
        }

        return result;
    }

    /**
     * Lengths of 0 or less count as 0, and a null or empty list gives 0.
     */
    private static int sumLinkLength(List linkList) {
        int totalLength;
        if (linkList != null && !linkList.isEmpty()) {
            totalLength = 0;
            for (RouteSegment link : (List<RouteSegment>) linkList) {
                int routeValue = link.getLength();
                if (routeValue <= 0) {
                    routeValue = 0;
                }

                totalLength = routeValue + totalLength;
            }
        } else {
            totalLength = 0;
        }

        return totalLength;
    }

    /**
     * Returns -1 both when not initialized and when the ID is already selected. loadRoutes treats
     * -1 as "skip this route", and it clears selectedRouteId first so the first selection always
     * reaches the engine.
     */
    private int selectRoute(int targetId) {
        int result;
        if (this.initialized && this.selectedRouteId != targetId) {
            result = this.tbt.selectRoute(targetId);
            this.selectedRouteId = targetId;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Returns null, not an empty list, when the engine reports no location codes for the segment;
     * each code becomes a SubSection of code, length and time.
     */
    private List<SubSection> getSegLocationCodes(int segIndex) {
        List<SubSection> codes = null;
        if (this.initialized) {
            int codeNum = this.tbt.getSegLocationCodeNum(segIndex);
            if (codeNum > 0) {
                codes = new ArrayList<>();
                for (int codeIndex = 0; codeIndex < codeNum; codeIndex++) {
                    LocationCode locationCode = this.tbt.getSegLocationCode(segIndex, codeIndex);
                    codes.add(new SubSection(locationCode.m_Code, locationCode.m_Length, locationCode.m_Time));
                }
            }
        }

        return codes;
    }

    /**
     * Adds the lengths of the segments before segIndex, so segment 0 gives 0; it gives 0 as well
     * when not initialized.
     */
    private int sumSegLengths(int segIndex) {
        int total = 0;
        if (this.initialized) {
            for (int index = 0; index < segIndex; index++) {
                total = this.tbt.getSegLength(index) + total;
            }
        }

        return total;
    }

    /**
     * Reads the engine directly without checking initialized. Link times of 0 or less become 1.
     * Unnamed roads get the no-name string, and the branched and in/out flags are true only for 1.
     */
    private List<RouteSegment> listLinks(int segIndex) {
        int linkNum = this.tbt.getSegLinkNum(segIndex);
        ArrayList<RouteSegment> linksList = new ArrayList<>();
        for (int i = 0; i < linkNum; ++i) {
            RouteSegment link = new RouteSegment();
            link.setSegIndex(segIndex);
            link.setLinkIndex(i);
            link.setLength(this.tbt.getLinkLength(segIndex, i));
            int linkTime = this.tbt.getLinkTime(segIndex, i);
            if (linkTime <= 0) {
                linkTime = 1;
            }

            link.setTime(linkTime);
            link.setRoadName(StringUtil.isNotEmpty(this.tbt.getLinkRoadName(segIndex, i)) ? this.tbt.getLinkRoadName(segIndex, i) : this.context.getString(R.string.route_no_name));
            link.setTrafficLights(this.tbt.haveTrafficLights(segIndex, i));
            link.setRoadClass(this.tbt.getLinkRoadClass(segIndex, i));
            link.setLinkType(this.tbt.getLinkType(segIndex, i));
            link.setFormWay(this.tbt.getLinkFormWay(segIndex, i));
            link.setBranched(this.tbt.getLinkIsBranched(segIndex, i) == 1);
            link.setInOut(this.tbt.getLinkIOFlag(segIndex, i) == 1);
            double[] linkCoor = this.tbt.getLinkCoor(segIndex, i);
            // The end points come from the first and last lon,lat pair, so at least two values are
            // needed.
            if (linkCoor != null && linkCoor.length > 1) {
                // Point type 6 marks a link start, 7 a link end
                ShapePoint startPoint = new ShapePoint((float) linkCoor[0], (float) linkCoor[1]);
                startPoint.setPointType(6);
                startPoint.setSegIndex(segIndex);
                link.setStartPoint(startPoint);
                ShapePoint endPoint = new ShapePoint((float) linkCoor[linkCoor.length - 2],
                        (float) linkCoor[linkCoor.length - 1]);
                endPoint.setPointType(7);
                endPoint.setSegIndex(segIndex);
                link.setEndPoint(endPoint);
            }

            linksList.add(link);
        }
        return linksList;
    }

    public int isLinkBranched(int segIndex, int linkIndex) {
        // Returns the engine's raw flag; listLinks treats only 1 as branched.
        return this.tbt.getLinkIsBranched(segIndex, linkIndex);
    }

    /**
     * Does nothing if already initialized. A missing device ID is sent as "0". The engine gets the
     * callback and data path, then TMC, radio and panel are opened and the camera closed. The
     * connection listener is registered, and the initialized flag is set last.
     */
    public void init() {
        if (!this.initialized)
        {
            this.tbt = new TBT();
            String deviceId = DeviceInfo.getDeviceId(this.context);
            if (deviceId == null)
            {
                deviceId = "0";
            }

            this.callback = new TbtCallback(this);
            this.tbt.init(this.callback, RTApplication.getDataPath(this.context), "Rxt_Ncis_ADR_FC", "0", deviceId);
            this.tbt.setTimeForOneWord(50);
            this.tbt.openTMC();
            this.tbt.openTrafficRadio();
            this.tbt.openTrafficPanel();
            this.tbt.closeCamera();
            AppStateProvider.getInstance(this.context).addListener(this.gpsListener);
            this.initialized = true;
        }
        return;
    }

    public void setEmulatorSpeed(int speed) {
        if (this.initialized)
        {
            this.tbt.setEmulatorSpeed(speed);
        }

        return;
    }

    void setNetRequestState(int moduleId, int connectId, int state) {
        if (this.initialized)
        {
            this.tbt.setNetRequestState(moduleId, connectId, state);
        }

        return;
    }

    void receiveNetData(int moduleId, int connectId, byte[] data, int length) {
        if (this.initialized)
        {
            this.tbt.receiveNetData(moduleId, connectId, data, length);
        }

        return;
    }

    /**
     * Ignored before init. Offset fixes (type 2) are passed only while navigation has not started,
     * while plain fixes (type 1) are always passed.
     */
    public void updateGps(Location location, boolean isOffsetted) {
        if (this.initialized)
        {
            // The fix time is split in the default time zone. Calendar field 2 is the 0-based
            // month, hence the +1, and field 11 is the 24-hour hour.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(location.getTime()));
            int year = calendar.get(1);
            int month = calendar.get(2) + 1;
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            int second = calendar.get(13);

            if (isOffsetted)
            {
                if (!this.naviStarted)
                {
                    this.tbt.setGPSInfo(2, location.getLongitude(), location.getLatitude(), location.getSpeed(), location.getBearing(), year, month, day, hour, minute, second);
                }
            }
            else
            {
                this.tbt.setGPSInfo(1, location.getLongitude(), location.getLatitude(), location.getSpeed(), location.getBearing(), year, month, day, hour, minute, second);
            }
        }

    }

    public void addListener(NaviListener listener) {
        synchronized (this.listeners) {
            if(!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Synchronized so that checking the in-flight flag and queuing are one step. While a request
     * is in flight, the new one only replaces the queued one. Otherwise it is sent at once, and
     * the flag is set whatever the result.
     */
    public synchronized void submitRouteRequest(NavigationRoute targetRoute) {
        if(this.routeRequestPending) {
            this.pendingRequest = targetRoute;
            return;
        }

        // A result of 0 is reported to the callback with state 0, which also covers calls made
        // before init.
        if(this.requestRoute(targetRoute) == 0) {
            this.callback.setRouteRequestState(0);
        }

        this.routeRequestPending = true;
    }

    /**
     * Opens or closes TMC only on a real change, and does nothing before init.
     */
    public void setTmcEnabled(boolean enabled) {
        if(this.initialized) {
            if(enabled && !this.tmcEnabled) {
                this.tbt.openTMC();
                this.tmcEnabled = true;
            }
            else if(!enabled && this.tmcEnabled) {
                this.tbt.closeTMC();
                this.tmcEnabled = false;
            }
        }
    }

    public int getLinkIOFlag(int segIndex, int linkIndex) {
        return this.tbt.getLinkIOFlag(segIndex, linkIndex);
    }

    /**
     * Drops requests, strong route references and listeners, unregisters the connection listener,
     * then closes TMC and radio before destroying the engine.
     */
    public void release() {
        if(!this.initialized) {
            return;
        }

        this.currentRequest = null;
        this.routeRequestPending = false;
        this.pendingRequest = null;
        this.route4 = null;
        this.route0 = null;
        if(this.listeners != null) {
            this.listeners.clear();
        }

        AppStateProvider.getInstance(this.context).removeListener(this.gpsListener);
        if(this.tbt != null) {
            this.tbt.closeTMC();
            this.tbt.closeTrafficRadio();
            this.tbt.destroy();
            this.tbt = null;
        }

        this.initialized = false;
    }

    /**
     * Uses the same route choice as setRouteType, but runs the engine's emulator instead of GPS
     * navigation.
     */
    public void startSimulation(int protocolType) {
        this.startNavi(protocolType, true);
    }

    public void removeListener(NaviListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public void setTrafficRadioEnabled(boolean enabled) {
        if(this.initialized) {
            if(enabled && !this.trafficRadioEnabled) {
                this.tbt.openTrafficRadio();
                this.trafficRadioEnabled = true;
            }
            else if(!enabled && this.trafficRadioEnabled) {
                this.tbt.closeTrafficRadio();
                this.trafficRadioEnabled = false;
            }
        }
    }

    public String getRoadName(int segIndex, int linkIndex) {
        String roadName = this.tbt.getLinkRoadName(segIndex, linkIndex);
        if(StringUtil.isEmpty(((CharSequence)roadName))) {
            roadName = this.context.getString(R.string.route_no_name);
        }

        return roadName;
    }

    /**
     * Starts real navigation for the type before recording it for reroute.
     */
    public void setRouteType(int routeType) {
        this.startNavi(routeType, false);
        this.routeType = routeType;
    }

    public void setTrafficPanelEnabled(boolean enabled) {
        if(this.initialized) {
            if(enabled && !this.trafficPanelEnabled) {
                this.tbt.openTrafficPanel();
                this.trafficPanelEnabled = true;
            }
            else if(!enabled && this.trafficPanelEnabled) {
                this.tbt.closeTrafficPanel();
                this.trafficPanelEnabled = false;
            }
        }
    }

    /**
     * Returns a snapshot, so callers can iterate without holding the lock while listeners are
     * added or removed.
     */
    NaviListener[] getListeners() {
        NaviListener[] result;
        synchronized (this.listeners) {
            NaviListener[] buffer = new NaviListener[this.listeners.size()];
            result = this.listeners.toArray(buffer);
        }
        return result;
    }

    public int getLinkRoadClass(int segIndex, int linkIndex) {
        return this.tbt.getLinkRoadClass(segIndex, linkIndex);
    }

    /**
     * Uses the strong references only, so it returns null after stopNavi, clearRoutes or release,
     * and for any strategy other than 0 or 4.
     */
    NaviRoute getRoute(int strategy) {
        NaviRoute route = null;
        switch(strategy) {
            case 0: {
                route = this.route0;
                break;
            }
            case 4: {
                route = this.route4;
                break;
            }
            default:
                break;
        }

        return route;
    }

    public void stopEmulator() {
        if(this.initialized) {
            this.tbt.stopEmulatorNavi();
        }
    }

    /**
     * Sends the end broadcast and drops the strong route references. Clearing naviStarted lets
     * updateGps pass offset fixes again.
     */
    public void stopNavi() {
        NaviDirectories.init();
        if(this.initialized) {
            this.tbt.stopNavi();
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.lordatec.endNavi"));
            this.route4 = null;
            this.route0 = null;
            this.naviStarted = false;
        }
    }

    public TmcBarItem[] createTmcBar(int start, int length) {
        return this.tbt.createTmcBar(start, length);
    }

    /**
     * Asks the engine to plan again with strategy 4 when the stored route type is 4, and strategy
     * 0 otherwise.
     */
    public void reroute() {
        NaviDirectories.init();
        if(!this.initialized) {
            return;
        }

        int strategy = 0;
        switch(this.routeType) {
            case 0: {
                strategy = 0;
                break;
            }
            case 4: {
                strategy = 4;
                break;
            }
        }

        this.tbt.reroute(strategy);
    }

    public void switchParallelRoad() {
        if(this.initialized) {
            this.tbt.switchParallelRoad();
        }
    }

    public void playNaviManual() {
        if(this.initialized) {
            this.tbt.playNaviManual();
        }
    }

    void clearRoutes() {
        if(this.initialized) {
            this.route4 = null;
            this.route0 = null;
        }
    }

    /**
     * Synchronized with submitRouteRequest, which writes the queued request.
     */
    synchronized boolean hasPendingRequest() {
        return this.pendingRequest != null ? true : false;
    }

    /**
     * Returns true and clears the in-flight flag when nothing is queued. Otherwise it sends the
     * queued request, ignores its result, and keeps the flag set.
     */
    boolean processPendingRequest() {
        boolean idle = false;
        if(this.pendingRequest != null) {
            this.requestRoute(this.pendingRequest);
            this.pendingRequest = null;
        }
        else {
            this.routeRequestPending = false;
            idle = true;
        }

        return idle;
    }

    /**
     * Selects each held route before refreshing its traffic, because refreshTraffic reads the
     * selected route. The strategy 0 route is done last and stays selected.
     */
    void restoreRoutes() {
        NaviRoute route = this.route4Ref != null ? this.route4Ref.get() : null;
        if(route != null) {
            this.selectRoute(route.getRouteId());
            this.refreshTraffic(route);
        }

        NaviRoute otherRoute = this.route0Ref != null ? this.route0Ref.get() : null;
        if(otherRoute != null) {
            this.selectRoute(otherRoute.getRouteId());
            this.refreshTraffic(otherRoute);
        }
    }

    /**
     * Clears routesLoaded and the selection, then builds a route for each ID the engine reports.
     * routesLoaded becomes true at the end even when no IDs come back.
     */
    void loadRoutes() {
        this.routesLoaded = false;
        this.selectedRouteId = -1;
        int[] routeIdList = this.tbt.getAllRouteID();
        if(routeIdList != null && routeIdList.length > 0) {
            for (int routeId : routeIdList) {
                int selectResult;
                NaviRoute route;
                // Every route is selected before its segments are read; a -1 from selectRoute
                // skips the ID.
                if (this.initialized && (selectResult = this.selectRoute(routeId)) != -1) {
                    NaviGuideItem[] guideItems = this.tbt.getNaviGuideList();
                    List steps = new ArrayList();
                    int segNum = this.tbt.getSegNum();
                    for (int segmentId = 0; segmentId < segNum; segmentId++) {
                        List<SubSection> locationCodes = getSegLocationCodes(segmentId);
                        Map pointMap = new HashMap();
                        // Each coarser level filters the points already kept for the next finer level
                        for (int level = 21; level > 0; level--) {
                            // Level 21 finds nothing at 22 and builds the full point list. Every
                            // coarser level then filters the list kept for the level above, so the
                            // full list is built only once per segment.
                            List<ShapePoint> pointList = (List<ShapePoint>) pointMap.get(level + 1);
                            if (pointList == null) {
                                pointList = buildSegmentPoints(segmentId, segNum, locationCodes);
                            }
                            pointMap.put(level, filterShapePoints(level, pointList));
                        }
                        GuideStep step = new GuideStep();
                        step.setSegIndex(segmentId);
                        step.setLength(this.tbt.getSegLength(segmentId));
                        // The guide list is indexed by segment, so it needs one item per segment.
                        step.setIcon(guideItems[segmentId].m_Icon);
                        step.setName(StringUtil.isNotEmpty(guideItems[segmentId].m_Name) ? guideItems[segmentId].m_Name
                                : this.context.getString(R.string.route_no_name));
                        step.setSubSections(locationCodes);
                        step.setShapePoints(pointMap);
                        int segTime = this.tbt.getSegTime(segmentId);
                        if (segTime <= 0) {
                            segTime = 1;
                        }
                        step.setTime(segTime);
                        step.setLinks(listLinks(segmentId));
                        steps.add(step);
                    }
                    route = new NaviRoute(routeId);
                    // Requires currentRequest, set by requestRoute; the start and destinations
                    // come from that request, not from the engine.
                    route.setStart(this.currentRequest.getStart());
                    route.setDestinations(this.currentRequest.getDestinations());
                    route.setLength(this.tbt.getRouteLength());
                    int routeTime = this.tbt.getRouteTime();
                    if (routeTime <= 0) {
                        routeTime = 1;
                    }
                    route.setTime(routeTime);
                    route.setGuideSteps(steps);
                    // The value returned by selectRoute is stored as the route's strategy, and
                    // that value decides below which slot keeps the route.
                    route.setStrategy(selectResult);
                    route.setCameras(RoadCamera.convert(this.tbt.getAllCamera()));
                    route.setLinkLengthSum(sumLinkLength(route.getLinks()));
                    route.setRoadClassCounts(countRoadClasses(route.getLinks()));
                } else {
                    route = null;
                }

                if (route != null) {
                    // Only strategies 0 and 4 are kept, and a later route with the same strategy
                    // replaces the earlier one.
                    switch (route.getStrategy()) {
                        case 0:
                            this.route0 = route;
                            this.route0Ref = new WeakReference<>(this.route0);
                            break;
                        case 4:
                            this.route4 = route;
                            this.route4Ref = new WeakReference<>(this.route4);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        this.routesLoaded = true;
    }

    boolean isRoutesLoaded() {
        return this.routesLoaded;
    }
}
