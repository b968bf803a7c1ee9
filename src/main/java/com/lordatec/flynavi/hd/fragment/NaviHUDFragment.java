/*
 * Builds and drives the heads-up navigation panel. onCreateView inflates the layout, finds every
 * widget and stores two sets of layout params on each view that moves (under the hud_layout_hor
 * and hud_layout_ver tag keys). It then calls applyOrientation to arrange the content for the
 * current screen orientation. After that the host pushes data in through showSegment,
 * updateRemain, updateTmcRoute and clearRemain, and configuration changes run applyOrientation
 * again. Clicks on the registered views become NaviCallbacks calls on the listener given to
 * setHudListener, while the toggle switches the HUD layout's mode. The update methods use views
 * found in onCreateView, so they must not run before it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.common.util.SizeSpanFactory;
import com.lordatec.flynavi.common.util.SpanFactory;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.TmcBarUtil;
import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RoutePoint;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.view.widget.CompassArrowImageView;
import com.lordatec.flynavi.view.widget.HUDLinearLayout;
import com.lordatec.flynavi.view.widget.NaviQuickenViewNew;
import com.lordatec.flynavi.view.widget.TMCBarNew;

public class NaviHUDFragment extends Fragment implements OnClickListener, OnCheckedChangeListener {

    private View rootView;

    private HUDLinearLayout hudLayout;
    private ToggleButton hudToggle;
    private Button exitButton;
    private TextView remainTimeView;
    private TextView remainDistanceView;
    private ImageView turnImageView;
    private TextView nextRoadNameView;
    private TextView nextSegDistanceView;
    private CompassArrowImageView compassArrowView;
    /**
     * Decoded turn bitmaps keyed by their index into turnImageResIds, so each resource is decoded
     * at most once per created view hierarchy; onCreateView replaces the cache each time.
     */
    private SparseArray turnBitmapCache = null;
    /**
     * Resource ids read from the navi_hud_route_turn_image array; showSegment only ever picks
     * entries from index 1 upward.
     */
    private int[] turnImageResIds = null;
    private View tmcBarLayout = null;
    private TMCBarNew tmcBarView = null;

    private NaviQuickenViewNew quickenView = null;

    private SettingsStore settingsProvider = null;
    private View tmcHelpTipView = null;

    /**
     * Starts as landscape because the inflated params are the ones stored under hud_layout_hor, so
     * the first applyOrientation call in onCreateView does nothing in landscape and only
     * rearranges in portrait.
     */
    private int currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private LinearLayout contentLayout = null;
    private LinearLayout infoLayout = null;
    private FrameLayout directionLayout = null;
    private View split1View = null;
    private View split2View = null;
    private View compassContainerView = null;

    /**
     * Optional; onClick checks it for null, so before setHudListener a click only dismisses a
     * showing help tip.
     */
    private NaviCallbacks hudListener = null;

    // Swaps the layout params stored in the view tags and re-adds the info and direction blocks
    private void applyOrientation(int orientation) {
        // The early return keeps views from being removed and re-added when nothing changed;
        // orientations other than landscape or portrait match neither branch and leave
        // currentOrientation unchanged.
        if (orientation == currentOrientation) {
            return;
        }

        // Children are detached with removeAllViews before being re-added, because adding a view
        // that still has a parent throws; the tags read here are set in onCreateView, which must
        // have run. Landscape places info before direction in a horizontal row, with info stacked
        // vertically.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.removeAllViews();
            split1View.setLayoutParams((ViewGroup.LayoutParams) split1View.getTag(R.id.hud_layout_hor));
            split2View.setLayoutParams((ViewGroup.LayoutParams) split2View.getTag(R.id.hud_layout_hor));
            compassContainerView.setLayoutParams((ViewGroup.LayoutParams) compassContainerView.getTag(R.id.hud_layout_hor));
            remainTimeView.setLayoutParams((ViewGroup.LayoutParams) remainTimeView.getTag(R.id.hud_layout_hor));
            remainDistanceView.setLayoutParams((ViewGroup.LayoutParams) remainDistanceView.getTag(R.id.hud_layout_hor));
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.addView(infoLayout, (ViewGroup.LayoutParams) infoLayout.getTag(R.id.hud_layout_hor));
            infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(directionLayout, (ViewGroup.LayoutParams) directionLayout.getTag(R.id.hud_layout_hor));
            currentOrientation = orientation;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait stacks the direction block above the info block, and the info block becomes
            // a horizontal row whose items share its width.
            contentLayout.removeAllViews();
            split1View.setLayoutParams((ViewGroup.LayoutParams) split1View.getTag(R.id.hud_layout_ver));
            split2View.setLayoutParams((ViewGroup.LayoutParams) split2View.getTag(R.id.hud_layout_ver));
            compassContainerView.setLayoutParams((ViewGroup.LayoutParams) compassContainerView.getTag(R.id.hud_layout_ver));
            remainTimeView.setLayoutParams((ViewGroup.LayoutParams) remainTimeView.getTag(R.id.hud_layout_ver));
            remainDistanceView.setLayoutParams((ViewGroup.LayoutParams) remainDistanceView.getTag(R.id.hud_layout_ver));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(directionLayout, (ViewGroup.LayoutParams) directionLayout.getTag(R.id.hud_layout_ver));
            infoLayout.setGravity(Gravity.CENTER_VERTICAL);
            infoLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.addView(infoLayout, (ViewGroup.LayoutParams) infoLayout.getTag(R.id.hud_layout_ver));
            currentOrientation = orientation;
        }
    }

    public final NaviQuickenViewNew getQuickenView() {
        return this.quickenView;
    }

    public final void setHudListener(NaviCallbacks hudListener) {
        this.hudListener = hudListener;
    }

    /**
     * Fills the next-segment views: the arrow angle from getFerryCount, the road name from
     * getEndName, the turn icon index from getRemainTime and the distance text from
     * getBridgeCount. A null argument leaves every view unchanged.
     */
    public final void showSegment(RouteStatistics stats) {
        if (stats != null) {
            compassArrowView.setArrowAngle(stats.getFerryCount());
            nextRoadNameView.setText(stats.getEndName());
            ImageView imageView = turnImageView;
            // The activity supplies the resources for decoding, so the fragment must be attached
            // when this runs.
            Context context = getActivity();
            int iniconId = stats.getRemainTime();
            // Indexes whose index + 1 lies outside the array fall back to 0.
            if (iniconId < 0 || iniconId >= turnImageResIds.length - 1) {
                iniconId = 0;
            }
            // Decoded turn images are cached by their index
            Bitmap pic = (Bitmap) turnBitmapCache.get(iniconId + 1);
            if (pic == null) {
                // Example with a five-entry id array: index 2 loads entry 3 and caches it under
                // key 3, while 4 or -1 become 0 and load entry 1.
                pic = BitmapFactory.decodeResource(context.getResources(), this.turnImageResIds[iniconId + 1]);
                turnBitmapCache.put(iniconId + 1, pic);
            }
            imageView.setImageBitmap(pic);
            nextSegDistanceView.setText(DistanceFormatter.format(stats.getBridgeCount()));
        }
    }

    /**
     * chasing selects one of two time formats and also sets the time view's selected state, which
     * its drawables or colors can react to; the distance text is built the same way in both cases.
     */
    public final void updateRemain(boolean chasing, int remainDis, int remainTime) {
        remainTimeView.setSelected(chasing);
        CharSequence text;
        if (chasing) {
            // remainTime is in seconds and is multiplied by 1000 in int arithmetic, so it must
            // stay below 2,147,484 for the millisecond value to fit.
            text = TimeUtils.formatRelativeDate(remainTime * 1000);
            int index = TextUtils.indexOf(text, " ");
            if (index != -1) {
                // The size span covers only the text before the first space; without a space the
                // text stays unspanned.
                text = ViewUtils.setPrefixSpans(text, new SpanFactory[] { new SizeSpanFactory(0.2f) }, index);
            }
        } else {
            // In the non-chasing case the duration string gets the size span through
            // setChineseSpans instead of a prefix span.
            text = ViewUtils.setChineseSpans(TimeUtils.formatDuration(remainTime),
                    new SpanFactory[] { new SizeSpanFactory(0.2f) });
        }
        remainTimeView.setText(text);
        remainDistanceView.setText(ViewUtils.setChineseSpans(DistanceFormatter.format(remainDis),
                new SpanFactory[] { new SizeSpanFactory(0.2f) }));
    }

    /**
     * Hands the route points to the bar for drawing, then applies the given width to the bar's
     * container through TmcBarUtil.
     */
    public final void updateTmcRoute(RoutePoint[] routePoints, int width) {
        tmcBarView.setSegments(routePoints);
        TmcBarUtil.applyWidth(tmcBarLayout, width);
    }

    public final void clearRemain() {
        remainTimeView.setText("");
        remainDistanceView.setText("");
    }

    /**
     * Only hudToggle registers this callback, so its checked state directly sets the mode of
     * hudLayout.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        hudLayout.setHudMode(isChecked);
    }

    /**
     * Handles the four views registered at the end of onCreateView; hudToggle goes through
     * onCheckedChanged instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.naviTmcBarLayout:
            // The tip is hidden and its shown flag saved only when it is visible, so later taps
            // skip straight to the listener call.
            if (tmcHelpTipView.getVisibility() == View.VISIBLE) {
                tmcHelpTipView.setVisibility(View.GONE);
                settingsProvider.markTmcBarTipShown();
            }
            if (hudListener != null) {
                hudListener.onNaviStart();
            }
            break;

        // Same pattern for the quicken view's own help tip, after which the listener gets
        // onNaviStop.
        case R.id.naviQuickenView:
            if (quickenView.isHelpTipShowing()) {
                quickenView.hideHelpTip();
                settingsProvider.markQuickenTipShown();
            }
            if (hudListener != null) {
                hudListener.onNaviStop();
            }
            break;

        case R.id.hudRemainTimeTextView:
            if (hudListener != null) {
                hudListener.onRefresh();
            }
            break;

        case R.id.exitHudButton:
            if (hudListener != null) {
                hudListener.onRouteChange();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Runs when the configuration changes without the fragment being recreated; applyOrientation
     * skips the work when only other settings changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * Each call inflates a new hierarchy and replaces every view field and the bitmap cache.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_navi_hud, null);
        settingsProvider = new SettingsStore(getActivity());
        contentLayout = (LinearLayout) rootView.findViewById(R.id.hudContentLinearLayout);
        infoLayout = (LinearLayout) rootView
                .findViewById(R.id.hudInfoLinearLayout);
        // The inflated params become the landscape set; the portrait set for infoLayout is full
        // width and dp_hud_info_w tall.
        infoLayout.setTag(R.id.hud_layout_hor, infoLayout
                .getLayoutParams());
        infoLayout.setTag(R.id.hud_layout_ver,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(
                                R.dimen.dp_hud_info_w)));
        directionLayout = (FrameLayout) rootView
                .findViewById(R.id.hudDirectionFrameLayout);
        directionLayout.setTag(R.id.hud_layout_hor, directionLayout
                .getLayoutParams());
        // Zero height with weight 1 lets the direction block take all height left over after the
        // info block in portrait.
        directionLayout.setTag(R.id.hud_layout_ver,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        compassContainerView = rootView.findViewById(R.id.compassView);
        compassContainerView.setTag(R.id.hud_layout_hor, compassContainerView
                .getLayoutParams());
        // In the portrait info row the compass, remaining time and remaining distance each get
        // zero width and weight 1, so they split the row width equally.
        compassContainerView.setTag(R.id.hud_layout_ver,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        remainTimeView = (TextView) rootView
                .findViewById(R.id.hudRemainTimeTextView);
        remainTimeView.setTag(R.id.hud_layout_hor, remainTimeView
                .getLayoutParams());
        remainTimeView.setTag(R.id.hud_layout_ver,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        remainDistanceView = (TextView) rootView.findViewById(R.id.hudRemainDistanceTextView);
        remainDistanceView.setTag(R.id.hud_layout_hor,
                remainDistanceView.getLayoutParams());
        remainDistanceView.setTag(R.id.hud_layout_ver,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        split1View = rootView
                .findViewById(R.id.hudInforSplit1View);
        split1View.setTag(R.id.hud_layout_hor, split1View
                .getLayoutParams());
        // Portrait separators are dp_hud_split_w wide and as tall as the row.
        split1View.setTag(
                R.id.hud_layout_ver,
                new LinearLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.dp_hud_split_w),
                        LayoutParams.MATCH_PARENT));

        split2View = rootView.findViewById(R.id.hudInforSplit2View);
        split2View.setTag(R.id.hud_layout_hor, split2View.getLayoutParams());
        split2View.setTag(
                R.id.hud_layout_ver,
                new LinearLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.dp_hud_split_w),
                        LayoutParams.MATCH_PARENT));

        hudLayout = (HUDLinearLayout) rootView.findViewById(R.id.hudLayout);
        tmcHelpTipView = rootView
                .findViewById(R.id.naviHelpTipTmcBarImageView);
        quickenView = (NaviQuickenViewNew) rootView
                .findViewById(R.id.naviQuickenView);
        tmcBarLayout = rootView.findViewById(R.id.naviTmcBarLayout);
        tmcBarView = (TMCBarNew) rootView.findViewById(R.id.naviTmcBarView);
        compassArrowView = (CompassArrowImageView) rootView
                .findViewById(R.id.hudCarImageView);
        exitButton = (Button) rootView.findViewById(R.id.exitHudButton);
        hudToggle = (ToggleButton) rootView
                .findViewById(R.id.hudButtonToggle);
        nextSegDistanceView = (TextView) rootView
                .findViewById(R.id.hudNextSegDistanceTextView);
        nextRoadNameView = (TextView) rootView
                .findViewById(R.id.hudNextRoadNameTextView);
        turnImageView = (ImageView) rootView
                .findViewById(R.id.hudTurnImageView);

        // Must be loaded before any showSegment call indexes into it.
        turnImageResIds = ResourceUtils.getResourceIds(getActivity(),
                R.array.navi_hud_route_turn_image);
        turnBitmapCache = new SparseArray();

        if (!this.settingsProvider.isTmcBarTipShown()) {
            this.tmcHelpTipView.setVisibility(View.GONE);
        }
        if (this.settingsProvider.isQuickenTipShown()) {
            this.quickenView.showHelpTip();
        } else {
            this.quickenView.hideHelpTip();
        }

        // Must follow all the setTag calls above, since applyOrientation reads those tags.
        applyOrientation(getResources().getConfiguration().orientation);

        exitButton.setOnClickListener(this);
        hudToggle.setOnCheckedChangeListener(this);
        this.quickenView.setOnClickListener(this);
        this.tmcBarLayout.setOnClickListener(this);
        this.remainTimeView.setOnClickListener(this);

        return rootView;
    }
}
