/*
 * Static helpers for ads. They count screens in a private "ads" preference file, decide from that
 * count when the interstitial is due, and report whether an active network is connected.
 */
package com.selravo.soundmeter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shared by all screens, and the screen counter that decides when it shows. The
 * counter is kept in SharedPreferences so that it carries across screens.
 */
public class UtilAds {
    /**
     * Static and public, so one ad object lives for the whole process and is shared by whichever
     * screens use it.
     */
    public static InterstitialAd INTERSTITIAL_AD;

    // screens shown between two interstitials
    private static final int SCREENS_BETWEEN_ADS = 5;
    private static final String COUNTER = "InterstitialCounter";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }

    /** A counter never set reads 0, so only a reset needs writing. */
    public static void init(Context context, boolean reset) {
        if(reset) {
            // commit writes synchronously, so a read made straight after sees 0.
            prefs(context).edit().putInt(COUNTER, 0).commit();
        }
    }

    public static void incCounter(Context context) {
        // Reads the stored count, 0 when absent, and writes it back one higher; for example, 4
        // becomes 5, which mustBeDisplayed then accepts.
        prefs(context).edit().putInt(COUNTER, prefs(context).getInt(COUNTER, 0) + 1).commit();
    }

    public static boolean mustBeDisplayed(Context context) {
        // The test is at least five rather than exactly five, so the ad stays due on every later
        // screen until init resets the counter.
        return prefs(context).getInt(COUNTER, 0) >= SCREENS_BETWEEN_ADS;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
