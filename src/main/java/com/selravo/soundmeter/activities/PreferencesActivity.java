/*
 * Inflates the preference screen from XML under the support action bar, whose Up arrow finishes
 * the activity. The interstitial is configured once in onCreate. Each resume then calls
 * manageInterstitialAd before sendScreenView, both from the AdPreferenceActivity base.
 */
package com.selravo.soundmeter.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.selravo.soundmeter.R;

/**
 * The sample rate setting, read by both meters on their next resume.
 */
public class PreferencesActivity extends AdPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

        // action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configure interstitial ad
        configureInterstitialAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every resume, not only the first. UtilAdsTest shows that five resumes of this
        // screen make the interstitial due.
        manageInterstitialAd();
        sendScreenView(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public String getScreenName() {
		return "Preferences";
	}
}
