/*
 * Base activity that manages one interstitial ad kept in the static UtilAds.INTERSTITIAL_AD, so
 * every subclass and AdPreferenceActivity share the same instance. Subclasses supply getContext
 * and getScreenName. configureInterstitialAd has to run before loadInterstitialAd or
 * manageInterstitialAd, because loading calls the shared ad directly. Each manageInterstitialAd
 * call bumps the UtilAds counter, may show a loaded ad and then requests a fresh load.
 * sendScreenView reports the screen name to the application's analytics tracker.
 */
package com.selravo.soundmeter.activities;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.soundmeter.utils.SoundMeterApplication;
import com.selravo.soundmeter.utils.UtilAds;

public abstract class AdActivity extends AppCompatActivity {

    // interstitial ad
    private void setInterstitialAd(InterstitialAd interstitialAd) {
        // Only the first ad handed in is stored; while the shared field is non-null, later
        // instances are discarded and the existing one is loaded if it is not ready yet.
        if(UtilAds.INTERSTITIAL_AD == null) {
            UtilAds.INTERSTITIAL_AD = interstitialAd;
        }

        if(!UtilAds.INTERSTITIAL_AD.isLoaded()) {
            loadInterstitialAd();
        }
    }

    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }

    public abstract Context getContext();
    public abstract String getScreenName();

    protected void loadInterstitialAd() {

        Context context = getContext();

        if(context != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            getInterstitialAd().loadAd(adRequest);
        }
    }

    protected void configureInterstitialAd() {
        Context context = getContext();

        if(context != null) {
            UtilAds.init(getContext(), false);
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            setInterstitialAd(interstitialAd);
        }
    }

    protected void resetAndLoadInterstitialAd() {
        resetInterstitialAd();
        loadInterstitialAd();
    }

    protected void resetInterstitialAd() {
        UtilAds.init(getContext(), true);
    }

    protected void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    /**
     * Showing needs UtilAds.mustBeDisplayed and UtilAds.isConnected to return true,
     * showEvenJustLoaded to be true and the ad to be loaded. With the flag false nothing is shown,
     * yet the counter still rises and a load is still requested.
     */
    protected void manageInterstitialAd(boolean showEvenJustLoaded) {

        Context context = getContext();

        if(context != null) {

            // inc counter
            UtilAds.incCounter(context);

            InterstitialAd interstitialAd = getInterstitialAd();

            if(UtilAds.mustBeDisplayed(context) && showEvenJustLoaded && UtilAds.isConnected(context)) {
                if(interstitialAd != null) {
                    if(interstitialAd.isLoaded()) {
                        // After showing, UtilAds.init runs with true and a new load starts on the
                        // same shared ad object.
                        interstitialAd.show();
                        // reload for the next
                        resetAndLoadInterstitialAd();
                    } else {
                        loadInterstitialAd();
                    }
                }
            }

            if(interstitialAd != null && !interstitialAd.isLoaded()) {
                loadInterstitialAd();
            }
        }
    }


    protected void sendScreenView(Activity context) {
        // The cast requires the application class to be SoundMeterApplication; any other class
        // throws ClassCastException.
        Tracker t = ((SoundMeterApplication)context.getApplication()).getTracker(SoundMeterApplication.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName(getScreenName());

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
