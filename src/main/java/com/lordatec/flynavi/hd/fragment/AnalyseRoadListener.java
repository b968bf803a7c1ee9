package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.ChartPageListener;

final class AnalyseRoadListener implements ChartPageListener {
    final AnalyseRoadFragment fragment;

    AnalyseRoadListener(AnalyseRoadFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onPageSelected(int position, boolean isLoading) {
        // A bar the user taps while the click tip is still due marks the tip as seen, so later
        // analyses scroll to the current time instead of showing it again.
        if (isLoading && this.fragment.routeProvider.isChartViewTipShown()) {
            this.fragment.routeProvider.markChartViewTipShown();
        }
        this.fragment.showSpeedAdvice(position);
    }
}
