/*
 * Runnable that scrolls RouteGuideFragment's list to its selection.
 */
package com.lordatec.flynavi.hd.fragment;

final class RouteGuideUpdater implements Runnable {

    final RouteGuideFragment fragment;

    RouteGuideUpdater(RouteGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Visibility is checked at run time because the runnable may be posted with a delay and
        // the fragment hidden in the meantime.
        if (fragment.isVisible()) {
            fragment.scrollToSelection();
        }
    }

}
