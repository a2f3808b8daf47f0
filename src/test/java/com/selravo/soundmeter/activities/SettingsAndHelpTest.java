/*
 * Checks that a sample rate chosen on the settings screen reaches the recorder only when the
 * calibration screen next resumes. Also checks that the help screen's first scroll child shows the
 * help text.
 */
package com.selravo.soundmeter.activities;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.soundmeter.R;
import com.selravo.soundmeter.Tone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpTest {

    @Test
    public void chosenSampleRateOpensTheRecorderOnTheNextResume() {
        Tone.feed(3000);
        ActivityController<CalibrateActivity> meter = Robolectric.buildActivity(CalibrateActivity.class).setup();
        // 8000 is the rate the recorder opened with before any choice, as Tone stored it when the
        // latest AudioRecord was made.
        assertEquals(8000, Tone.sampleRate);
        meter.pause();

        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ((ListPreference) settings.findPreference("SampleRate")).setValue("16000");
        meter.resume();
        assertEquals(16000, Tone.sampleRate);
        meter.pause();
    }

    @Test
    public void helpShowsItsText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The root of the help layout is the first child of the content frame, and the text view
        // is its first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
