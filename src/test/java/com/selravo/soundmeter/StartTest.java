/*
 * Asks the package manager for this package's MAIN/LAUNCHER activities and expects exactly two.
 * Each is built through a full Robolectric lifecycle while Tone feeds the microphone. Every screen
 * must hold an AdView under adView. Within Tone.await's limit it must also show a reading, judged
 * by showsReading, before it is paused and the next one is built.
 */
package com.selravo.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Starts the app as a launcher does: each MAIN/LAUNCHER activity of the manifest, fed a steady tone. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachLauncherActivityShowsAReading() throws Exception {
        // Installed before any activity is built, so every AudioRecord these screens open reads
        // the tone.
        Tone.feed(3000);
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(2, launchers.size());
        for (ResolveInfo launcher : launchers) {
            Intent intent = new Intent(main).setClassName(app, launcher.activityInfo.name);
            // setup runs create, start, postCreate, resume and visible in turn, so the screen
            // reaches the state a launcher leaves it in.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
            assertTrue(launcher.activityInfo.name, Tone.await(() -> showsReading(activity)));
            // Paused before the next launcher activity is built, so only one screen is resumed at
            // a time.
            controller.pause();
        }
    }

    /** The calibrate screen's figures, or the graph screen's first point. */
    private static boolean showsReading(Activity activity) {
        TextView db = activity.findViewById(R.id.dbTv);
        if (db != null) {
            // Empty text means no figure has been shown yet. The threshold of 20 sits well below
            // the expected figure: amplitude 3000 settles near 44.49 dB, shown as about 64.49.
            return db.getText().length() > 0 && Double.parseDouble(db.getText().toString()) > 20;
        }
        ViewGroup graph = activity.findViewById(R.id.graphView);
        // The chart is the first child of graphView, and a reading counts once its first data set
        // holds at least one entry.
        LineDataSet set = ((LineChart) graph.getChildAt(0)).getData().getDataSetByIndex(0);
        return set != null && set.getEntryCount() > 0;
    }
}
