/*
 * Keeps analytics trackers on the application object, keyed by TrackerName, so that every screen
 * asking for the same name gets one shared instance.
 */
package com.selravo.soundmeter.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Holds one analytics Tracker for each TrackerName, made on first use.
 */
public class SoundMeterApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized, so two threads asking at once cannot both create a tracker. Every tracker is
     * built with the same tracking ID, whatever the name.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if(!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID"));
        }
        return mTrackers.get(trackerId);
    }
}
