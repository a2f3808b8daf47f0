/*
 * Calibration screen that turns each microphone frame into a smoothed dB level shown on a bar and
 * a gauge, and lets the user shift the gain in 1 or 5 dB steps. The gain and a user-facing offset
 * are saved under the "gain" and "diff" preference keys that GraphActivity also reads. They are
 * reloaded on every resume before the microphone restarts. Frames arrive through
 * MicrophoneInputListener.processAudioFrame, the level is posted to the UI, and the gauge calls
 * back into update, which writes the number into the text view. Ads and screen tracking come from
 * AdActivity.
 */
package com.selravo.soundmeter.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.soundmeter.R;
import com.selravo.soundmeter.sound.MicrophoneInput;
import com.selravo.soundmeter.sound.MicrophoneInputListener;
import com.selravo.soundmeter.views.BarLevelDrawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.codeandmagic.android.gauge.GaugeView;

public class CalibrateActivity extends AdActivity implements MicrophoneInputListener, GaugeView.GaugeValueListener {
	/**
	 * Works out to about 0.0791 (2500 / 31622.8); with it an RMS of 2500 gives 20 * log10(2500 *
	 * 0.0791), about 45.9 dB.
	 */
	private static final double MGAIN = 2500 / Math.pow(10, 90.0 / 20);
	BarLevelDrawable mBarLevel;
	private GaugeView mGaugeView;
	double mRmsSmoothed; // Temporally smoothed RMS.
	double mOffsetdB = 10; // Offset added to the dB value for the level bar.
	// Default gain, chosen so that 20 * log_10(2500 / mGain) = 90.
	private TextView dbTv;
	
	double mGain = MGAIN;  // Calibrated gain.
	
	double mAlpha = 0.9; // Coefficient of IIR smoothing filter for RMS.
	private int mSampleRate;
	MicrophoneInput micInput;
	private int mAudioSource;
	private boolean micEnabled;
	/**
	 * Set before a level is computed and cleared only inside the runnable posted to the bar view,
	 * so frames arriving in between are skipped and counted in mDrawingCollided. It is volatile
	 * because it is cleared on the UI thread.
	 */
	private volatile boolean mDrawing;
	private volatile int mDrawingCollided;
    private AdView adView;
	private TextView mGainTextView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		micInput = new MicrophoneInput(this);
		
		// Set up user interface.
		setContentView(R.layout.calibrate);

        // action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configure interstitial ad
        configureInterstitialAd();

        // condition to display adView
        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adView);
        // The banner is built in code only when the layout has an adView container that isn't
        // GONE; otherwise adView stays null, which is why the lifecycle methods check it.
        if(adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

		mBarLevel = (BarLevelDrawable) findViewById(R.id.bar_level_drawable_view);
		dbTv = (TextView)findViewById(R.id.dbTv);
		mGaugeView = (GaugeView)findViewById(R.id.gauge_view);
		mGaugeView.addListener(this);
		mGaugeView.setTargetValue(0);
		mGainTextView = (TextView)findViewById(R.id.gain);
		
		
		Button minus5dbButton = (Button)findViewById(R.id.minus_5_db_button);
		Button.OnClickListener minus5dBButtonListener = new DbClickListener(-5);
		minus5dbButton.setOnClickListener(minus5dBButtonListener);
		
		Button minus1dbButton = (Button)findViewById(R.id.minus_1_db_button);
		Button.OnClickListener minus1dBButtonListener = new DbClickListener(-1);
		minus1dbButton.setOnClickListener(minus1dBButtonListener);
		
		Button plus1dbButton = (Button)findViewById(R.id.plus_1_db_button);
		Button.OnClickListener plus1dBButtonListener = new DbClickListener(+1);
		plus1dbButton.setOnClickListener(plus1dBButtonListener);
		
		Button plus5dbButton = (Button)findViewById(R.id.plus_5_db_button);
		Button.OnClickListener plus5dBButtonListener = new DbClickListener(+5);
		plus5dbButton.setOnClickListener(plus5dBButtonListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Gain and offset are reloaded before startMic, so the first frames after a resume already
		// use the stored calibration.
		initDbValues();
        if(adView != null) {
            adView.resume();
        }
		// startMic rereads the sample-rate and audio-source preferences, so changes made in
		// settings apply on each resume.
		startMic();
        manageInterstitialAd();
        sendScreenView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        if(adView != null) {
            adView.pause();
        }
		// Pairs with startMic in onResume, so input only runs while the activity is resumed.
		stopMic();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(adView != null) {
            adView.destroy();
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.empty_menu, menu);
	    
	    return super.onCreateOptionsMenu(menu);
	}

	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
               // Up leads to GraphActivity. When it belongs to another task, a new back stack is
               // built and this activity finishes; otherwise the existing instance is navigated
               // to.
               Intent upIntent = new Intent(this, GraphActivity.class);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    
                    TaskStackBuilder.from(this)
                            .addNextIntent(upIntent)
                            .startActivities();
                    finish();
                } else {
                    
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
      
    }
	
	/**
	 * A missing or unparseable "SampleRate" string leaves 8000. "AudioSource" is read as an int,
	 * defaulting to VOICE_RECOGNITION.
	 */
	private void readPreferences() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);	
		mSampleRate = 8000;
		try {
			mSampleRate = Integer.parseInt(pref.getString("SampleRate", "8000"));
		} catch (Exception e) {
		}	
		mAudioSource = pref.getInt("AudioSource", MediaRecorder.AudioSource.VOICE_RECOGNITION);
	}



	@Override
	public void processAudioFrame(short[] audioFrame) {
		// Get the audio frame's RMS (root of mean of squares).

		if (!mDrawing) {

			mDrawing = true; // Lock out another calculation until current
			// one finishes.
			
			
			// Sum of squares, accumulated as a double.
			double rms = 0.0;
			for (int i = 0; i < audioFrame.length; i++) {
				// The product is computed as an int: the largest square, (-32768)^2 = 1073741824,
				// still fits, and the sum is kept in a double so long frames don't overflow.
				rms += audioFrame[i] * audioFrame[i];
			}

			// An empty frame divides 0 by 0 and yields NaN. An all-zero frame yields 0, and while
			// mRmsSmoothed is still 0 the log below gives negative infinity.
			rms = Math.sqrt(rms / audioFrame.length);
			
			// Smooth using a low-pass IIR filter.
			mRmsSmoothed = mRmsSmoothed * mAlpha + (1 - mAlpha) * rms;
			// Convert to dB.
			final double rmsdB = 20.0 * Math.log10(mGain * mRmsSmoothed);
			
			// With alpha 0.9, each frame contributes 10%: starting from 0, a steady RMS of 1000
			// gives 100 after one frame and about 651 after ten. The bar and gauge updates then
			// run on the UI thread via post.
			mBarLevel.post(new Runnable(){
				@Override
				public void run() {
					// The bar takes a 0 to 1 fraction: 45.9 dB plus the 10 dB offset, divided by
					// 130, gives about 0.43. The gauge shows the level raised by 20, so 45.9
					// becomes 65.9.
					mBarLevel.setLevel((mOffsetdB + rmsdB) / 130);
					mGaugeView.setTargetValue(((float)rmsdB + 20));
					mDrawing = false;				
				}				
			});
		} else {
			mDrawingCollided++;
		}
	}

	@Override
	public void update(float value) {
		// Called by the gauge with its displayed value. US symbols force a '.' decimal separator
		// in any locale, so 65.93 shows as 65.9.
		DecimalFormat df = new DecimalFormat("0.0");
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		df.setDecimalFormatSymbols(otherSymbols);
		dbTv.setText(df.format(value));
	}
	
	
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public String getScreenName() {
        return "Calibrate";
    }
	
	/**
	 * Toggles the microphone on or off according to micEnabled.
	 */
	private void manageMic() {
		if(!micEnabled) {
			startMic();
		} else {
			stopMic();
		}
	}
	
	private void startMic() {
		
		if(micInput != null) {
			readPreferences();
			
			micInput.setSampleRate(mSampleRate);
			micInput.setAudioSource(mAudioSource);
			micInput.start();
			micEnabled = true;
		}
	}
	
	private void stopMic() {
		if(micInput != null) {
			micInput.stop();
			micEnabled = false;
		}
	}
	
	private void storeDbValues() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);	
		// commit writes synchronously. Both values are stored as floats, so the double gain loses
		// precision on each save and reload.
		pref.edit().putFloat("diff", (float)mDifferenceFromNominal).putFloat("gain", (float) mGain).commit();
		
		
	}

	double mDifferenceFromNominal = 0;
	/**
	 * Defaults to MGAIN and a 0 offset when nothing has been stored yet.
	 */
	private void initDbValues() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		mGain = pref.getFloat("gain", (float) MGAIN);
		mDifferenceFromNominal = pref.getFloat("diff", 0f);
		updateGainTextView(mDifferenceFromNominal);
	}
	
	/**
	 * Steps the calibration by a fixed number of dB per click and saves the result at once.
	 */
	private class DbClickListener implements Button.OnClickListener {
		public DbClickListener(double gainIncrement) {
			super();
			this.gainIncrement = gainIncrement;
		}

		private double gainIncrement;
		@Override
		public void onClick(View v) {
			
			// Pow for incrementing gain in dB
			mGain *= Math.pow(10.0, gainIncrement / 20.0);
			// Multiplying the gain by 10^(inc/20) raises every later reading by exactly inc dB; a
			// +5 click multiplies it by about 1.778. The stored difference moves the opposite way,
			// so +5 shows as -5 dB.
			mDifferenceFromNominal -= gainIncrement;
			
			storeDbValues();
			updateGainTextView(mDifferenceFromNominal);
			
		}
		
	}
	
	private void updateGainTextView(double differenceFromNominal) {
		// Uses the default locale's symbols, unlike update, and whole numbers drop the decimal, so
		// -5 shows as "-5 dB".
		DecimalFormat df = new DecimalFormat("##.# dB");
		mGainTextView.setText(df.format(differenceFromNominal));
		
	}

}
