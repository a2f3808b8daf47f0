/*
 * Tests the graph screen. A tone must produce a first plotted point at the level expected after
 * one smoothing step, with one x label per entry. The menu items must start settings, help and the
 * store search, and the search must fall back to the web store when no store app answers.
 */
package com.selravo.soundmeter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.selravo.soundmeter.R;
import com.selravo.soundmeter.Tone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

    /** The first frame moves the smoothed RMS a tenth of the way: its point is that level's dB + 20. */
    @Test
    public void tonePlotsPointsAtItsLevel() throws Exception {
        Tone.feed(3000);
        ActivityController<GraphActivity> controller = Robolectric.buildActivity(GraphActivity.class).setup();
        // The chart is the first child inside graphView.
        LineChart chart = (LineChart) ((ViewGroup) controller.get().findViewById(R.id.graphView)).getChildAt(0);
        // Waits only for the first data set to appear, because the assertion below checks the
        // first point, not a settled value.
        assertTrue(Tone.await(() -> chart.getData().getDataSetByIndex(0) != null));
        controller.pause();
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        // Smoothing the RMS a tenth of the way gives a tenth of the settled RMS, which is the RMS
        // of a tenth of the amplitude. settledDb(300) is about 24.49 dB, so the point should be
        // about 44.49.
        assertEquals(Tone.settledDb(3000 * 0.1, Tone.MGAIN) + 20, set.getYVals().get(0).getVal(), 0.01);
        // Each entry has its own x label, so the number of x values equals the number of points.
        assertEquals(set.getEntryCount(), chart.getData().getXValCount());
    }

    @Test
    public void menuLeadsToSettingsHelpAndTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<GraphActivity> controller = Robolectric.buildActivity(GraphActivity.class).setup();
        ShadowActivity graph = shadowOf(controller.get());
        // Before checkActivities is switched on, Robolectric records started intents without
        // needing a handler, so the market link starts and is recorded here.
        graph.clickMenuItem(R.id.settings);
        assertEquals(PreferencesActivity.class.getName(), graph.getNextStartedActivity().getComponent().getClassName());
        graph.clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class.getName(), graph.getNextStartedActivity().getComponent().getClassName());
        graph.clickMenuItem(R.id.other_apps);
        assertEquals("market://search?q=pub:Selravo", graph.getNextStartedActivity().getDataString());

        // with no store app, the same search opens on the web
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Selravo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web intent lets the fallback start succeed and be
        // recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        graph.clickMenuItem(R.id.other_apps);
        // Only the data URIs are compared, since the started intent names no component.
        assertEquals(web.getData(), graph.getNextStartedActivity().getData());
        controller.pause();
    }
}
