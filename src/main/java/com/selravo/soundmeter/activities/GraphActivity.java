/*
 * Live graph screen that adds one point per processed microphone frame to a scrolling line chart
 * of the smoothed level plus 20. It uses the same RMS, IIR smoothing and gain-to-dB conversion as
 * CalibrateActivity. It reads the stored "gain" and "diff" preferences once in onCreate, so a
 * calibration saved later applies only when this activity is created again. The chart is built in
 * code inside the graphView container, configured once by buildGraph and fed by addEntry on the UI
 * thread. The menu leads to calibration, settings, help and UtilInfos.searchMarketLink.
 */
package com.selravo.soundmeter.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.soundmeter.R;
import com.selravo.soundmeter.sound.MicrophoneInput;
import com.selravo.soundmeter.sound.MicrophoneInputListener;
import com.selravo.soundmeter.utils.UtilInfos;

public class GraphActivity extends AdActivity implements MicrophoneInputListener {

	/**
	 * Same default as in CalibrateActivity, about 0.0791, used when no "gain" preference exists.
	 */
	private static final double MGAIN = 2500 / Math.pow(10, 90.0 / 20);
	double mRmsSmoothed; // Temporally smoothed RMS.
	double mOffsetdB = 10; // Offset added to the dB value for the level bar.
	// Default gain, chosen so that 20 * log_10(2500 / mGain) = 90.

	double mGain = MGAIN;  // Calibrated gain.

	double mAlpha = 0.9; // Coefficient of IIR smoothing filter for RMS.
	private int mSampleRate;
	MicrophoneInput micInput;
	private int mAudioSource;
	private boolean micEnabled;
	/**
	 * Stays true from the start of a calculation until its chart entry has been added on the UI
	 * thread; frames in between are dropped and counted in mDrawingCollided.
	 */
	private volatile boolean mDrawing;
	private volatile int mDrawingCollided;

    private RelativeLayout graphLayout;
    private AdView adView;
	private LineChart mChart;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		micInput = new MicrophoneInput(this);

		// Set up user interface.
		setContentView(R.layout.graph);

        // action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init values
        initDbValues();

        // configure interstitial ad
        configureInterstitialAd();

        // condition to display adView
        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adView);
        // The banner exists only when the layout has an adView container that isn't GONE, which is
        // why the lifecycle methods null-check adView.
        if(adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // graph layout
        graphLayout = (RelativeLayout)findViewById(R.id.graphView);
        // The chart must exist before buildGraph, which configures it and attaches the empty
        // LineData that addEntry appends to.
        mChart = new LineChart(this);
        graphLayout.addView(mChart);
        buildGraph();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null) {
			adView.resume();
        }
		// startMic rereads the sample-rate and audio-source preferences each time the activity
		// resumes.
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
		// Pairs with startMic in onResume, so frames are only processed while the activity is
		// resumed.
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
	    inflater.inflate(R.menu.home_menu, menu);
	    
	    return super.onCreateOptionsMenu(menu);
	}

	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
               // Up leads to CalibrateActivity, rebuilding the back stack when it belongs to
               // another task.
               Intent upIntent = new Intent(this, CalibrateActivity.class);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    
                    TaskStackBuilder.from(this)
                            .addNextIntent(upIntent)
                            .startActivities();
                    finish();
                } else {
                    
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
            // Settings and help open on top of this activity. Returning resumes it, and the
            // microphone restarts with any changed preferences.
            case R.id.settings :
            	Intent toSettings = new Intent(this, PreferencesActivity.class);
            	startActivity(toSettings);
            	return true;
            case R.id.help :
               Intent toHelp = new Intent(this, HelpActivity.class);
               startActivity(toHelp);
               return true;
            case R.id.other_apps :
               	// redirect on google play
            	UtilInfos.searchMarketLink(this);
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
				// The square is an int product; the largest, 1073741824 for -32768, fits, and the
				// double sum cannot overflow on long frames.
				rms += audioFrame[i] * audioFrame[i];
			}

			// An empty frame yields NaN here. An all-zero frame keeps mRmsSmoothed at 0 while it
			// starts from 0, which makes the log negative infinity.
			rms = Math.sqrt(rms / audioFrame.length);
			
			// Smooth using a low-pass IIR filter.
			mRmsSmoothed = mRmsSmoothed * mAlpha + (1 - mAlpha) * rms;
			// Convert to dB.
			final double rmsdB = 20.0 * Math.log10(mGain * mRmsSmoothed);

			// Sleeping while mDrawing is still true means no new level is computed during the
			// wait, so chart points are at least 300 ms apart; an interrupt just ends the wait
			// early.
			try {
				Thread.sleep(300);
			} catch (InterruptedException exception) {
			}

			runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // Adds the level raised by 20, the same shift CalibrateActivity applies to its
                    // gauge.
                    addEntry(((float) rmsdB + 20));
                    mDrawing = false;
                }
            });
		} else {
			mDrawingCollided++;
		}
	}
	
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public String getScreenName() {
        return "Graph";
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

	/**
	 * Sets up an empty chart with white text on the app background. The left axis has its maximum
	 * at 140 and the right axis is hidden, so every value is drawn against the left scale that
	 * createSet binds to.
	 */
	private void buildGraph() {
		mChart.setDescription("");
		mChart.setNoDataTextDescription("No data for the moment");

		// disable value highlighting
		mChart.setHighlightEnabled(false);

		// enable touch gestures
		mChart.setTouchEnabled(true);

		// enable scaling and dragging
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDrawGridBackground(false);

		// if disabled, scaling can be done on x- and y-axis separately
		mChart.setPinchZoom(true);

		mChart.setBackgroundColor(getResources().getColor(R.color.background));

		LineData data = new LineData();
		data.setValueTextColor(Color.WHITE);

		// add empty data
		mChart.setData(data);

		// get the legend (only possible after setting data)
		Legend l = mChart.getLegend();

		// modify the legend ...
		l.setForm(Legend.LegendForm.LINE);
		l.setTextColor(Color.WHITE);

		XAxis xl = mChart.getXAxis();
		xl.setTextColor(Color.WHITE);
		xl.setAxisLineColor(Color.WHITE);
		xl.setDrawGridLines(false);
		xl.setAvoidFirstLastClipping(true);

		YAxis yl = mChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setAxisLineColor(Color.WHITE);
		yl.setAxisMaxValue(140);
		yl.setDrawGridLines(true);
        yl.setGridColor(Color.WHITE);

		YAxis rightYl = mChart.getAxisRight();
		rightYl.setEnabled(false);

		mChart.getLegend().setFormToTextSpace(5f);
	}



	private void addEntry(float dbValue) {

		LineData data = mChart.getData();

		// data is the LineData attached in buildGraph. The first call creates data set 0 lazily,
		// and later calls reuse it.
		if (data != null) {

			LineDataSet set = data.getDataSetByIndex(0);

			if (set == null) {
				set = createSet();
				data.addDataSet(set);
			}

			// Each point gets an empty x label, which keeps the x-value count equal to the entry
			// count. Its x index is the set's size before adding, so points are numbered 0, 1, 2
			// and so on.
			data.addXValue("");
			// After adding, the chart shows at most 10 x values and moves to x index count - 11.
			// With 25 points it moves to 14, keeping the newest points in view; with fewer than 11
			// points the index is negative.
			data.addEntry(new Entry(dbValue, set.getEntryCount()), 0);

			// let the chart know its data has changed
			mChart.notifyDataSetChanged();

			// limit the number of visible entries
			mChart.setVisibleXRange(10);

			// move to the latest entry; this refreshes the chart
			mChart.moveViewToX(data.getXValCount() - 11);

		}
	}

	/**
	 * Builds the single data set on first use: a smoothed cubic red line with circles, labelled
	 * "SPL dB" in the legend and bound to the left axis.
	 */
	private LineDataSet createSet() {

		LineDataSet set = new LineDataSet(null, "SPL dB");
		set.setDrawCubic(true);
		set.setCubicIntensity(0.2f);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		set.setColor(Color.rgb(252,18,30));
		set.setCircleColor(Color.rgb(252,18,30));
		set.setLineWidth(2f);
		set.setCircleSize(4f);
		set.setFillAlpha(65);
		set.setFillColor(ColorTemplate.getHoloBlue());
		set.setHighLightColor(Color.rgb(244, 117, 177));
		set.setValueTextColor(Color.WHITE);
		set.setValueTextSize(10f);

		return set;
	}

    double mDifferenceFromNominal = 0;
    /**
     * Called only from onCreate. mDifferenceFromNominal is loaded from the "diff" key that
     * CalibrateActivity writes.
     */
    private void initDbValues() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        mGain = pref.getFloat("gain", (float) MGAIN);
        mDifferenceFromNominal = pref.getFloat("diff", 0f);
    }
}
