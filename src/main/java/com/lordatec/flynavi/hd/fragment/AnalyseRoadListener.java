package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.ChartPageListener;

final class AnalyseRoadListener implements ChartPageListener {
    final AnalyseRoadFragment fragment;

    AnalyseRoadListener(AnalyseRoadFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onPageSelected(int position, boolean isLoading) {
        // Changing page while loading stops the running route request before the speed advice for
        // that page is shown.
        if (isLoading && this.fragment.analyseTask != null
                && this.fragment.analyseTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            this.fragment.analyseTask.cancel(true);
        }
        this.fragment.showSpeedAdvice(position);
    }
}
