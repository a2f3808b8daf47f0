/*
 * Tests UtilAds against real preferences and a shadowed connectivity manager. The settings screen
 * serves as the context, because its resumes are what advance the screen counter.
 */
package com.selravo.soundmeter.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selravo.soundmeter.activities.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilAdsTest {

    /** Every resume counts a screen; the fifth makes the interstitial due, and a reset starts again. */
    @Test
    public void interstitialIsDueEveryFifthScreen() {
        ActivityController<PreferencesActivity> screen = Robolectric.buildActivity(PreferencesActivity.class).setup();
        Context context = screen.get();
        // setup has already counted the first resume. Each pass checks that the count is still
        // under five, then adds one with a pause and resume, so after four passes the count
        // reaches five.
        for (int resumes = 1; resumes < 5; resumes++) {
            assertFalse(UtilAds.mustBeDisplayed(context));
            screen.pause().resume();
        }
        assertTrue(UtilAds.mustBeDisplayed(context));
        // init without reset writes nothing, so the ad stays due.
        UtilAds.init(context, false);
        assertTrue(UtilAds.mustBeDisplayed(context));
        // A reset writes 0, so the ad is no longer due.
        UtilAds.init(context, true);
        assertFalse(UtilAds.mustBeDisplayed(context));
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        Context context = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With a connected Wi-Fi network active, isConnected must be true.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(UtilAds.isConnected(context));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(UtilAds.isConnected(context));
        // No active network at all: getActiveNetworkInfo returns null, which must also read as
        // disconnected.
        network.setActiveNetworkInfo(null);
        assertFalse(UtilAds.isConnected(context));
    }
}
