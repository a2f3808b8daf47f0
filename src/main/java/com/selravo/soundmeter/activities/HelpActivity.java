/*
 * Shows the help layout with an Up arrow that only finishes the screen. On every resume it passes
 * itself to sendScreenView, and getContext and getScreenName give the AdActivity base what it asks
 * for.
 */
package com.selravo.soundmeter.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.selravo.soundmeter.R;

/**
 * How to read the meter, calibrate it and choose the sample rate.
 */
public class HelpActivity extends AdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

        // action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
        sendScreenView(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Finishing instead of navigating returns the user to whichever screen opened help.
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
		return "Help";
	}
}
