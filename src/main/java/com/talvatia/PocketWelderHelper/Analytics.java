package com.talvatia.PocketWelderHelper;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Analytics extends Application {

    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker}, creating it on first use.
     *
     * @return tracker
     */

    synchronized public Tracker getDefaultTracker() {
        // Synchronized so concurrent first calls create only one tracker; every later call returns
        // that same instance.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics_tracker);
        }
        return mTracker;
    }
}
