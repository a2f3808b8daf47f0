/*
 * Robolectric tests of the calibration screen with native graphics, so the level bar can be drawn
 * into a real bitmap and its pixels counted. They check three things: the figures track the tone's
 * level, the gain buttons shift the reading and survive recreation through the default
 * preferences, and Up asks the system to go to the graph screen.
 */
package com.selravo.soundmeter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityClient;
import android.app.IActivityClientController;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.selravo.soundmeter.R;
import com.selravo.soundmeter.Tone;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrateActivityTest {

    /**
     * Empty text gives NaN, so the comparison in await fails and the wait goes on instead of
     * throwing on the parse.
     */
    private static double shown(CalibrateActivity activity) {
        CharSequence text = ((TextView) activity.findViewById(R.id.dbTv)).getText();
        return text.length() == 0 ? Double.NaN : Double.parseDouble(text.toString());
    }

    /** The gauge, and so the figures, show dB + 20; the bar is filled to (dB + 10) / 130. */
    @Test
    public void toneShowsItsLevelOnFiguresGaugeAndBar() throws Exception {
        Tone.feed(3000);
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        CalibrateActivity activity = controller.get();
        // About 44.49 dB for amplitude 3000 at the default gain, so the figures should settle near
        // 64.49.
        double db = Tone.settledDb(3000, Tone.MGAIN);
        // The tolerance lets the smoothed value approach the target without having to match it
        // exactly.
        assertTrue(Tone.await(() -> Math.abs(shown(activity) - (db + 20)) < 0.06));
        // Paused before drawing, so the bar is read after the figures have reached their level.
        controller.pause();

        // A one-pixel-high bitmap as wide as the bar is enough, because the green strip spans the
        // full height from the left edge.
        Bitmap bitmap = Bitmap.createBitmap(activity.mBarLevel.getWidth(), 1, Bitmap.Config.ARGB_8888);
        activity.mBarLevel.draw(new Canvas(bitmap));
        int filled = 0;
        // Counts green pixels from the left edge up to the first dark track pixel.
        while (filled < bitmap.getWidth() && bitmap.getPixel(filled, 0) == Color.GREEN) {
            filled++;
        }
        // For example, 44.49 dB gives (44.49 + 10) / 130, about 0.419 of the width. The two-pixel
        // tolerance covers rounding at the edge of the strip.
        assertEquals((db + 10) / 130, filled / (double) bitmap.getWidth(), 2.0 / bitmap.getWidth());
    }

    /** +5 then -1 raises the gain by 4 dB, shown as -4 dB; both stay in force after recreation. */
    @Test
    public void gainButtonsShiftTheReadingAndPersist() throws Exception {
        Tone.feed(3000);
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        controller.get().findViewById(R.id.plus_5_db_button).performClick();
        controller.get().findViewById(R.id.minus_1_db_button).performClick();
        assertEquals("-4 dB", ((TextView) controller.get().findViewById(R.id.gain)).getText().toString());
        // Both the dB offset and the resulting linear gain are stored in the default shared
        // preferences, under diff and gain.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(controller.get());
        assertEquals(-4f, pref.getFloat("diff", 0), 0);
        // The stored gain is the default multiplied by 10^(4/20), about 1.585; for example,
        // 0.07906 becomes about 0.1253.
        assertEquals(Tone.MGAIN * Math.pow(10, 4 / 20.0), pref.getFloat("gain", 0), 1e-6);

        // recreate destroys and rebuilds the activity, so the label and reading checked below can
        // only come from what was stored.
        controller.recreate();
        CalibrateActivity activity = controller.get();
        assertEquals("-4 dB", ((TextView) activity.findViewById(R.id.gain)).getText().toString());
        // 4 dB more gain raises the settled level to about 48.49, so the figures should approach
        // 68.49.
        double db = Tone.settledDb(3000, Tone.MGAIN) + 4;
        assertTrue(Tone.await(() -> Math.abs(shown(activity) - (db + 20)) < 0.06));
        controller.pause();
    }

    /** Up leaves calibration for the graph screen; the system's side of Up records where it goes. */
    @Test
    public void upLeadsToTheGraph() {
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        Intent[] up = new Intent[1];
        // Puts in a proxy for the system's activity controller. It records the intent passed as
        // the second argument of navigateUpTo and answers false, so no real navigation happens.
        // The finally block restores the previous controller, so later tests see the real one.
        IActivityClientController system = ActivityClient.setActivityClientController((IActivityClientController)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IActivityClientController.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("navigateUpTo")) {
                                up[0] = (Intent) args[1];
                            }
                            return false;
                        }));
        try {
            shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        } finally {
            ActivityClient.setActivityClientController(system);
        }
        // The recorded intent must name GraphActivity, the screen that Up leads to.
        assertEquals(GraphActivity.class.getName(), up[0].getComponent().getClassName());
        controller.pause();
    }
}
